package com.quadania.bigbang.app.hey.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.socket.push.PushManager;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.account.BlackListActivity;
import com.quadania.bigbang.app.hey.ui.relation.fans.FansActivity;
import com.quadania.bigbang.app.hey.ui.relation.follow.FollowActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.FriendAddActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.FriendQiuQiuActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.request.FriendRequestListActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.search.HeyIdSearchActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.settings.SettingOtherAccountActivity;
import com.quadania.bigbang.standin.Relations;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RelationJobTest extends StandInTest {

    /**
     * Builds a relation change toward one account; the acting user is whoever the device that
     * sends it is logged in as.
     */
    private static HttpRelation.ReqChangeRelation change(State.Account to, HttpRelation.RelationAction action) {
        return HttpRelation.ReqChangeRelation.newBuilder().setUid(to.uid).setAction(action).build();
    }

    private static List<HttpRelation.FanData> fans(Device device) throws Exception {
        // Asks for the device's own fans, page 1 of size 20, which holds every account these tests
        // create.
        return device.call("user/fetchfans/", HttpRelation.ReqGetFansList.newBuilder().setToUid(device.uid)
                .setPageSize(20).setPage(1).build(), HttpRelation.RetFansList.parser()).getFanListList();
    }

    @Test
    public void followFriendsRequestsSearchAndBlacklist() throws Exception {
        State.Account a = account(13900000001L, "阿甲");
        State.Account b = account(13900000002L, "阿乙");
        State.Account c = account(13900000003L, "阿丙");
        signIn(a);
        Device bPhone = Device.login(server, b);
        Device cPhone = Device.login(server, c);

        // the relation tab's add button -> Hey id search -> B's profile
        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
        // The search entry on the add screen leads to the Hey id search.
        add.findViewById(R.id.search_layout).performClick();
        HeyIdSearchActivity search = next(add, HeyIdSearchActivity.class);
        ((EditText) search.findViewById(R.id.search)).setText(Long.toString(b.heyId));
        search.findViewById(R.id.search_layout).performClick();
        waitFor("B found", () -> search.findViewById(R.id.content).isShown());
        // viewWithText makes the result show B's name before it is opened.
        viewWithText(search, "阿乙");
        search.findViewById(R.id.content).performClick();
        AccountActivity profile = next(search, AccountActivity.class);
        TextView follow = profile.findViewById(R.id.option_view_follow_text);

        // A follows B: B gets the pushes and has A among the fans that B's profile lists
        waitFor("relation", () -> "+ 关注".contentEquals(follow.getText()));
        profile.findViewById(R.id.option_view_follow).performClick();
        waitFor("followed", () -> "已关注".contentEquals(follow.getText()));
        // B's device waits for two pushes after A's follow.
        bPhone.await(22, 121);
        bPhone.await(22, 110);
        // The fans count on B's profile opens B's fans page, which must list A.
        profile.findViewById(R.id.fans_count_layout).performClick();
        FansActivity fansOfB = next(profile, FansActivity.class);
        waitFor("A among B's fans", () -> shows(fansOfB, "阿甲"));

        // B follows back: friends; A unfollows: B loses the fan
        bPhone.call("user/relation/", change(a, HttpRelation.RelationAction.DoAttention), HttpRelation.RetRelation.parser());
        // B's follow back is made from B's device, so the profile is refreshed by hand before its
        // label can read 相互关注.
        profile.onRefresh();
        waitFor("friends", () -> "相互关注".contentEquals(follow.getText()));
        profile.findViewById(R.id.follow_count_layout).performClick();
        FollowActivity followsOfB = next(profile, FollowActivity.class);
        waitFor("A among B's follows", () -> shows(followsOfB, "阿甲"));
        // Tapping the follow option while the two are friends asks for confirmation, and btn_p of
        // the latest dialog confirms the unfollow.
        profile.findViewById(R.id.option_view_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        waitFor("unfollowed", () -> "+ 关注".contentEquals(follow.getText()));
        // Checked on the server through B's device: A no longer counts among B's fans.
        assertTrue(fans(bPhone).isEmpty());

        // C's follow reaches A as a friend request, which A accepts
        cPhone.call("user/relation/", change(a, HttpRelation.RelationAction.DoAttention), HttpRelation.RetRelation.parser());
        // C following A reaches A's push manager as one pending request.
        waitFor("request push", () -> PushManager.getInstance().getRequestCount() == 1);
        FriendRequestListActivity requests = Robolectric.buildActivity(FriendRequestListActivity.class).setup().get();
        RecyclerView rows = requests.findViewById(R.id.recycler_view);
        // B, whose follow A no longer returns, stands there too
        waitFor("requests of B and C", () -> rows.getAdapter().getItemCount() == 2);
        ((View) viewWithText(requests, "阿丙").getParent()).findViewById(R.id.agree).performClick();
        // Agreeing to C's request takes C out of the list, so the adapter's count drops from 2 to
        // 1.
        waitFor("C accepted", () -> rows.getAdapter().getItemCount() == 1);
        // Accepting makes A follow C back: C gets a push and A is C's first fan.
        cPhone.await(22, 111);
        assertEquals(a.uid, fans(cPhone).get(0).getUser().getPhoneNumber());

        // A blacklists C from C's settings page, and B; the blacklist shows both
        BaseInfo cInfo = BaseInfo.createEmpty(c.uid);
        // C's settings page is opened from the profile screen with an empty BaseInfo that carries
        // only C's uid.
        SettingOtherAccountActivity.start(profile, cInfo);
        SettingOtherAccountActivity settings = next(profile, SettingOtherAccountActivity.class);
        SettingItem black = settings.findViewById(R.id.other_account_black);
        // The unfollow item shows while C's relation is loaded, and hides once the blacklist
        // switch has taken effect, which is what the next wait detects.
        waitFor("relation of C", () -> settings.findViewById(R.id.other_account_unfollow).isShown());
        black.setChecked(true);
        waitFor("blacklisted", () -> !settings.findViewById(R.id.other_account_unfollow).isShown());
        // A one-element array lets the subscribe callback flag completion from inside the lambda.
        boolean[] blocked = {false};
        // B is blacklisted through the app's API client instead of a screen, so the blacklist page
        // is the only place it shows in the app.
        HeyApiClient.getInstance().changeRelation(b.uid, HttpRelation.RelationAction.DoBlackList).subscribe(r -> blocked[0] = true);
        waitFor("B blacklisted too", () -> blocked[0]);
        BlackListActivity.start(settings);
        BlackListActivity blacklist = next(settings, BlackListActivity.class);
        // rows as high as their content: both are laid out on one screen
        waitFor("both rows shown", () -> shows(blacklist, "阿乙") && shows(blacklist, "阿丙"));
    }

    @Test
    public void qiuqiuFriendsOnHeyAreFollowedAndOthersInvited() throws Exception {
        State.Account a = account(13900000001L, "阿甲");
        State.Account b = account(13900000002L, "阿乙");
        Relations relations = server.relations();
        relations.qiuqiu(a.uid).card = card("qq-a", "球甲");
        relations.qiuqiu(b.uid).card = card("qq-b", "球乙");
        // A's QiuQiu friends are B, whose card matches B's own, and qq-x, which belongs to no
        // account.
        relations.qiuqiu(a.uid).friends.add(card("qq-b", "球乙"));
        relations.qiuqiu(a.uid).friends.add(card("qq-x", "球戊"));
        signIn(a);
        Device bPhone = Device.login(server, b);

        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
        LinearLayout avatars = add.findViewById(R.id.qiuqiu_friends);
        // Only one avatar shows on the add screen: the friend who has an account, B.
        waitFor("QiuQiu friends on Hey", () -> avatars.getChildCount() == 1);
        add.findViewById(R.id.add_friend_qiuqiu_layout).performClick();
        FriendQiuQiuActivity qiuqiu = next(add, FriendQiuQiuActivity.class);
        waitFor("B listed", () -> qiuqiu.findViewById(R.id.relation_button) != null);
        // The row is reached three parents above the name text, so this lookup follows the row's
        // nesting.
        View row = (View) viewWithText(qiuqiu, "球乙").getParent().getParent().getParent();
        ((TextView) row.findViewById(R.id.relation_button)).performClick();
        waitFor("B followed", () -> "已关注".contentEquals(((TextView) row.findViewById(R.id.relation_button)).getText()));
        bPhone.await(22, 121);
        // The follow is checked on the server's relations as well as on the button label.
        assertTrue(relations.follows(a.uid, b.uid));

        // The friend with no account is reached by tapping the section label and then its invite
        // button, and the invite is confirmed by the toast.
        viewWithText(qiuqiu, "未注册HeyHey").performClick();
        viewWithText(qiuqiu, "邀请").performClick();
        waitFor("X invited", () -> "已发起邀请".equals(lastToast()));
    }

    /** The relation bits from each side; a blacklist ends the follows both ways and refuses new ones. */
    @Test
    public void relationTypesAndTheBlacklist() throws Exception {
        State.Account a = account(13900000001L, "阿甲");
        State.Account b = account(13900000002L, "阿乙");
        Device aPhone = Device.login(server, a);
        Device bPhone = Device.login(server, b);
        // Each call answers the relation type as bit flags: A's follow gives 2, B's lookup then
        // reads 1, and B following back gives 1 | 2 | 4 = 7.
        assertEquals(2, type(aPhone, b, HttpRelation.RelationAction.DoAttention));
        assertEquals(1, type(bPhone, a, HttpRelation.RelationAction.GetRelation));
        assertEquals(1 | 2 | 4, type(bPhone, a, HttpRelation.RelationAction.DoAttention));
        // A's blacklist answers 64 to A and reads 16 from B's side; it also ends both follows,
        // leaving both fan lists empty.
        assertEquals(64, type(aPhone, b, HttpRelation.RelationAction.DoBlackList));
        assertEquals(16, type(bPhone, a, HttpRelation.RelationAction.GetRelation));
        assertTrue(fans(aPhone).isEmpty() && fans(bPhone).isEmpty());
        // While blacklisted, B's follow of A is refused with 20301; once A cancels, which answers
        // 0, B's follow goes through and reads 2 again.
        assertEquals(20301, bPhone.code("user/relation/", change(a, HttpRelation.RelationAction.DoAttention)));
        assertEquals(0, type(aPhone, b, HttpRelation.RelationAction.CancelBlackList));
        assertEquals(2, type(bPhone, a, HttpRelation.RelationAction.DoAttention));
        assertEquals(20109, aPhone.code("user/search/heyid/", HttpUser.ReqSearchByHeyId.newBuilder().setHeyId(1).build()));
    }

    private static int type(Device device, State.Account to, HttpRelation.RelationAction action) throws Exception {
        // Returns only the type field of the answer, so each assertion compares flags and nothing
        // else.
        return device.call("user/relation/", change(to, action), HttpRelation.RetRelation.parser()).getType();
    }

    private static HeyBase.QiuqiuInfo card(String openId, String name) {
        // The open id links a friend entry to an account's own card, as qq-b does for B.
        return HeyBase.QiuqiuInfo.newBuilder().setOpenId(openId).setNickName(name).setDoubleAttention(1).build();
    }
}
