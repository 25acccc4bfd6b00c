/*
 * Screen with three ways to add friends: the QiuQiu list, phone contacts and an id search, each
 * reached through onClick. onCreate attaches a QiuqiuFriendAddPresenter, sizes the QiuQiu banner
 * and shows a one-time corner marker, then asks the presenter to reload. The presenter's callbacks
 * then fill or clear a small avatar row and record the QiuQiuInfo that onClick checks.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.contact.FriendContactListActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.FriendAddContract;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.FriendQiuQiuActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.HeyFriendItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.InviteFriendItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuqiuFriendAddPresenter;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuqiuItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.search.HeyIdSearchActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.ui.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendAddActivity extends BaseActivity<FriendAddContract.FriendAddPresenter>
        implements View.OnClickListener, FriendAddContract.FriendAddView {

    /**
     * Launches this screen from any Context with no extras. onCreate reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FriendAddActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout avatarLayout;
    /**
     * Stays null until onProfileChanged supplies one. While it is null, the QiuQiu entry shows
     * DialogUtils instead of opening FriendQiuQiuActivity.
     */
    private QiuQiuInfo qiuqiuInfo;

    @Override
    public void onDataLoaded(boolean refresh, List<HeyFriendItem> heyFriendList,
                             List<InviteFriendItem> inviteFriendList, List<QiuqiuItem> qiuqiuItemList) {

        // Avatars are only appended here, and only onRefreshError clears the row. With 5 friends
        // and an empty row, three 30 dp circles are added and the fourth item breaks the loop.
        if (qiuqiuItemList != null) {
            boolean loadAvatar = true;
            int avatarSize = UiUtils.dpToPx(this, 30.0);
            int strokeWidth = UiUtils.dpToPx(this, 1.0);
            int margin = UiUtils.dpToPx(this, 1.0);
            // at most 3 avatars are shown
            for (HeyFriendItem item : heyFriendList) {
                if (loadAvatar) {
                    CircleImageView avatarView = new CircleImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                    layoutParams.rightMargin = margin;
                    layoutParams.leftMargin = margin;
                    avatarView.setLayoutParams(layoutParams);
                    avatarView.setBorderWidth(strokeWidth);
                    avatarView.setBorderColor(getResources().getColor(R.color.v_theme_yellow_black_main));
                    ImageLoader.loadWithPlaceholder(this, item.getProfile().getAvatar(), R.mipmap.default_pic, avatarView);
                    avatarLayout.addView(avatarView);
                    if (avatarLayout.getChildCount() >= 3) {
                        loadAvatar = false;
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onMoreDataLoaded(boolean refresh, List<HeyFriendItem> heyFriendList, List<InviteFriendItem> inviteFriendList, List<QiuqiuItem> qiuqiuItemList) {

    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onToast(String message) {

    }

    @Override
    public void onFollowed(HeyFriendItem... sendFriendRequest) {

    }

    @Override
    public void onInviteError(String message) {

    }

    @Override
    public void onProfileChanged(QiuQiuInfo qiuqiuInfo) {
        this.qiuqiuInfo = qiuqiuInfo;
    }

    @Override
    public void onInvited(InviteFriendItem item) {

    }

    @Override
    public void onRefreshError(String message) {
        // Empties the row so the next onDataLoaded counts its three-avatar cap from zero.
        avatarLayout.removeAllViews();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so only the three layouts registered in onCreate reach a case.
        // Any other id does nothing.
        switch (v.getId()) {
            case R.id.add_friend_qiuqiu_layout:
                if (qiuqiuInfo != null) {
                    FriendQiuQiuActivity.start(this);
                } else {
                    DialogUtils.show(this);
                }
                break;
            case R.id.add_friend_phone_layout:
                FriendContactListActivity.start(this);
                break;
            case R.id.search_layout:
                HeyIdSearchActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
        setPresenter(new QiuqiuFriendAddPresenter(this));
        findViewById(R.id.add_friend_phone_layout).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        View qiuqiuView = findViewById(R.id.add_friend_qiuqiu_layout);
        int width = UiUtils.getScreenWidth(this);
        // Keeps the banner at a 1125:300 ratio of the screen width, using integer division. For
        // example, a 1080 px screen gives 1080 * 300 / 1125 = 288 px.
        int height = width * 300 / 1125;
        qiuqiuView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        qiuqiuView.setOnClickListener(this);

        View chatlistAddFriendCornor = findViewById(R.id.cornor);
        // The flag is read here and cleared later in onCreate, so the marker shows only on the
        // first visit after the flag was set.
        if (AccountStore.getInstance().hasNewFriend()) {
            chatlistAddFriendCornor.setVisibility(View.VISIBLE);
        } else {
            chatlistAddFriendCornor.setVisibility(View.GONE);
        }
        // Assigned before reload, so the load callbacks that add to or clear it find it set.
        avatarLayout = (LinearLayout) findViewById(R.id.qiuqiu_friends);
        presenter.reload();
        UserInfo info = AppContext.getInstance().getUser();
        // getUid is called on the result directly, so AppContext must already hold a user here.
        presenter.removeUser(info.getUid());
        AccountStore.getInstance().setNewFriend(false);
        // Published after the flag is cleared, so a subscriber that reads AccountStore sees it as
        // false.
        EventBus.getInstance().publish(new IntBox(IntBox.EVENT_ID));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
