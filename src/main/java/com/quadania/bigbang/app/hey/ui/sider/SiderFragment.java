/*
 * Side panel that shows the current user's avatar, name, id, level icon and follow and fan counts,
 * with entries that open the charge, settings, gift, order and account screens. The profile is
 * drawn from the user cached in AppContext when the view is created. It is drawn again each time
 * onSignal receives signal 8. A badge mirrors AccountStore.isGuideBindGame: the flag is read once
 * at view creation and again on every IntBox event from the EventBus, with the subscription passed
 * to addDisposable. Every click goes through the one onClick switch on view id.
 */
package com.quadania.bigbang.app.hey.ui.sider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.life.signal.ComponentSignalListener;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.image.BadgeHelper;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.charge.ChargeAccountActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftDetailOwnerActivity;
import com.quadania.bigbang.app.hey.ui.charge.order.OrderActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingActivity;
import com.quadania.bigbang.app.hey.ui.widget.UserIcon;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;

import q.rorbin.badgeview.Badge;
import rx.functions.Action1;

public class SiderFragment extends BaseFragment implements View.OnClickListener, ComponentSignalListener {

    private TextView nameView;
    private TextView uidView;
    private ImageView levelIconView;
    private UserIcon userIcon;
    private TextView followCountView;
    private TextView fansCountView;

    private Badge badge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sider_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userIcon = (UserIcon) view.findViewById(R.id.icon);
        nameView = (TextView) view.findViewById(R.id.name);
        uidView = (TextView) view.findViewById(R.id.uid);
        followCountView = (TextView) view.findViewById(R.id.sider_follow_count);
        fansCountView = (TextView) view.findViewById(R.id.sider_fans_count);
        levelIconView = (ImageView) view.findViewById(R.id.level_icon);

        // Every clickable entry shares this fragment as its listener; onClick tells them apart by
        // view id.
        view.findViewById(R.id.dynamic).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.icon_layout).setOnClickListener(this);
        view.findViewById(R.id.charge).setOnClickListener(this);
        view.findViewById(R.id.gift).setOnClickListener(this);
        view.findViewById(R.id.order).setOnClickListener(this);
        levelIconView.setOnClickListener(this);

        // Needs only the views found above, so it can run before the badge is set up.
        refreshUserInfo();

        badge = BadgeHelper.create(view.findViewById(R.id.badge));

        // -1 shows the badge as a dot, 0 hides it
        if (AccountStore.getInstance().isGuideBindGame()) {
            badge.setBadgeNumber(-1);
        } else {
            badge.setBadgeNumber(0);
        }

        // Any IntBox event makes the flag be read again; the event's own value is not used.
        addDisposable(EventBus.getInstance().observe(IntBox.class).subscribe(new Action1<IntBox>() {
            @Override
            public void call(IntBox intBox) {
                if (AccountStore.getInstance().isGuideBindGame()) {
                    badge.setBadgeNumber(-1);
                } else {
                    badge.setBadgeNumber(0);
                }
            }
        }));
    }

    private void refreshUserInfo() {
        UserInfo userInfo = AppContext.getInstance().getUser();
        // With no cached user, every profile view keeps its layout default.
        if (userInfo != null) {
            // The level icon is hidden when the level is missing or its name is empty, even if an
            // icon is set; TextUtils.isEmpty treats null as empty.
            if (userInfo.getLevel() == null || TextUtils.isEmpty(userInfo.getLevel().getName())) {
                levelIconView.setVisibility(View.GONE);
            } else {
                levelIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadOrDefault(getContext(), userInfo.getLevel().getIcon(), levelIconView);
            }
            userIcon.setHeader(userInfo.getIcon());
            nameView.setText(userInfo.getName());
            // Concatenating with an empty string turns the id into text before it reaches setText.
            uidView.setText(userInfo.getHeyId() + "");
            followCountView.setText(ScreenInfo.formatCount(userInfo.getAttentionCount()));
            fansCountView.setText(ScreenInfo.formatCount(userInfo.getFansCount()));
        }
    }

    @Override
    public void onSignal(int signal) {
        // Every other signal is ignored.
        if (signal == 8) {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge:
                ChargeAccountActivity.start(getContext());
                break;
            case R.id.dynamic:
            // Both the dynamic entry and the avatar area open the account screen.
            case R.id.icon_layout:
                AccountLauncher.open(getContext());
                break;
            case R.id.setting:
                SettingActivity.start(getContext());
                break;
            case R.id.order:
                OrderActivity.start(getActivity());
                break;
            case R.id.gift:
                GiftDetailOwnerActivity.start(getContext());
                break;
            case R.id.level_icon:
                // The user cached in AppContext is passed as it is when the gift screen opens.
                GiftActivity.start(getActivity(), AppContext.getInstance().getUser());
                break;
        }
    }
}
