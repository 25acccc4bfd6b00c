/*
 * Signs me in on the main screen's third tab, opens the fan's profile and taps its like button. It
 * checks on the fan's device that an interaction of type HDT_Like naming my uid arrived. The fan
 * then likes me back through user/likeu/, and the test follows that like from the conversation
 * list's interactions row to the likes icon and into the list of who liked me.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikeActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * I like another user's profile with its like button, and the other user likes mine back: the
 * like reaches my interactions (the conversation list's interactions row, then its likes count)
 * and the list of who liked me.
 */
public class ProfileLikeTest extends StandInTest {

    @Test
    public void aLikeOfMyProfileReachesMyInteractionsAndLikeList() throws Exception {
        State.Account me = account(13800000001L, "小明");
        State.Account fan = account(13800000002L, "小红");
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        try (Device other = Device.login(server, fan)) {
            BaseInfo fanInfo = new BaseInfo();
            fanInfo.setUid(fan.uid);
            fanInfo.setName(fan.name);
            AccountActivity.start(main, fanInfo);
            AccountActivity profile = next(main, AccountActivity.class);
            waitFor("the profile's buttons", () -> profile.findViewById(R.id.do_like_layout).isShown());
            profile.findViewById(R.id.do_like_layout).performClick();
            // Blocks on the fan's socket for a HuDongNode message; its first user carries my uid
            // in the phone number field.
            SocketChatPrivate.HuDongNode like = other.await(2, 81, SocketChatPrivate.HuDongNode.parser());
            assertEquals(SocketChatPrivate.HuDongType.HDT_Like, like.getT());
            assertEquals(me.uid, like.getUser(0).getPhoneNumber());
            profile.finish();

            // The fan's like of me goes over HTTP with my uid, and the fan's device is closed
            // right after, at the end of the block.
            other.call("user/likeu/", HttpRelation.ReqLikeU.newBuilder().setUid(me.uid).build(), HttpRelation.RetLikeU.parser());
        }
        waitFor("the like in the conversation list", () -> shows(main, "收到小红的新喜欢"));

        ((View) viewWithText(main, "互动消息").getParent()).performClick();
        InteractionActivity interactions = next(main, InteractionActivity.class);
        // The likes icon turning visible is taken as the sign the count has loaded, and the tap
        // below comes only after it.
        waitFor("the likes count", () -> interactions.findViewById(R.id.interaction_likes_user_icon).getVisibility() == View.VISIBLE);

        interactions.findViewById(R.id.interaction_likes_layout).performClick();
        LikeActivity likes = next(interactions, LikeActivity.class);
        waitFor("the fan in the like list", () -> shows(likes, "小红"));
    }
}
