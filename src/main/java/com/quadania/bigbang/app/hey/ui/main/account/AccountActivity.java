/*
 * Shows a user's profile page, either the signed-in user's own or another user's, with a header,
 * relation buttons, a room entry, a game card and two swipeable tabs. onCreate wires the views and
 * the presenter, builds the tabs, announces itself so that other open instances close, and then
 * calls loadData. loadData sends presenter requests whose results come back through the
 * AccountView callbacks below and are bound into the views. Which user is shown is decided by
 * getTargetInfo, so once userInfo is loaded it takes the place of the intent extra. The signal
 * handler and onResume share needsReload and selfUpdatePending to decide when to reload.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.BadgeHelper;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.chat.ChatActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftFragment;
import com.quadania.bigbang.app.hey.ui.error.FreezeUserActivity;
import com.quadania.bigbang.app.hey.ui.main.account.headerwidget.AccountUserWidgetActivity;
import com.quadania.bigbang.app.hey.ui.main.account.level.MyLevelActivity;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikeActivity;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikeItem;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountContract;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountOptionView;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountPresenterImpl;
import com.quadania.bigbang.app.hey.ui.main.dynamic.other.DynamicOtherFragment;
import com.quadania.bigbang.app.hey.ui.media.preview.PreviewMediaActivity;
import com.quadania.bigbang.app.hey.ui.relation.fans.FansActivity;
import com.quadania.bigbang.app.hey.ui.relation.follow.FollowActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.settings.AccountEditActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingOtherAccountActivity;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindCardDialog;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AccountActivity extends BaseActivity<AccountContract.AccountPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AccountContract.AccountView {
    /**
     * Set only by showGameBindInfo with a non-null value; the game_detail click does nothing
     * while this is null.
     */
    private GameBindInfo gameBindInfo;
    private AccountDetailView detailView;
    /**
     * Last profile bound by bindUserInfo. Once it is non-null, getTargetInfo returns it instead of
     * the intent extra, so isSelf and getTargetUid follow the loaded data.
     */
    private UserInfo userInfo = null;
    /**
     * Stays null until a relation callback (showRelationType or setFriendStatus) runs, and the
     * follow and message buttons ignore clicks until then.
     */
    private FriendStatus friendStatus = null;
    private AccountOptionView optionView = null;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * Set by onSignal for changes noticed while this page is open; onResume runs loadData once and
     * then clears it.
     */
    private boolean needsReload = false;

    /**
     * Marks that this page itself has just published signal 8, after a profile load on the own
     * page or a preview upload, so onSignal swallows the echo of that signal once instead of
     * scheduling a reload.
     */
    private boolean selfUpdatePending = false;
    private ImageView iconView;
    private ImageView levelIconView;
    private TextView nameView;

    private void refreshFriendState() {
        updateOptionView();
    }

    /**
     * Passes the current friendStatus to the option view, including null on the own page before
     * any relation callback.
     */
    private void updateOptionView() {
        optionView.bindStatus(friendStatus);
    }

    /**
     * Tab labels in pager order: index 0 pairs with DynamicOtherFragment and index 1 with
     * GiftFragment in AccountPagerAdapter, so the order and the count of 2 must stay in step with
     * it.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ViewPager viewPager = null;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter tabAdapter;

    /**
     * On the first call, from setupViewPager, tabAdapter is still null because it is assigned
     * later in that method, so only the title list is refilled.
     */
    private void initTabs() {
        if (tabAdapter != null)
            tabAdapter.notifyDataSetChanged();

        tabTitles.clear();
        tabTitles.add("动态");
        tabTitles.add("礼物");
    }

    /**
     * Asks every pager page to refresh. A page whose fragment has not been created yet is not an
     * ActionCallback (a null lookup fails instanceof), so it is skipped.
     */
    private void refreshTabPages() {
        int cc = viewPager.getAdapter().getCount();
        for (int i = 0; i < cc; i++) {
            int position = i;
            // page fragments are looked up by the pager adapter's tag
            Fragment fragmentById = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
            if (fragmentById instanceof ActionCallback) {
                ((ActionCallback) fragmentById).onAction();
            }
        }
    }

    /**
     * The pager adapter captures getTargetInfo when it is created. In onCreate that is still the
     * intent extra or the signed-in user, so the tab fragments keep that info even after a fresh
     * profile loads.
     */
    private void setupViewPager() {
        final AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager(), getTargetInfo());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        initTabs();
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(tabAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from tabTitles, so the navigator shows as many tabs as
                // initTabs added.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context ctx) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(ctx);
                // The indicator line is drawn in the app's accent color.
                linePagerIndicator.setColors(UiUtils.getAccentColor(ctx));
                linePagerIndicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_MATCH_EDGE);
                return linePagerIndicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context ctx, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(ctx);
                // Each title is grey when unselected and in the accent color when selected; index
                // is captured so that the click handler knows its page.
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(0xffa6a4a5);
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(ctx));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already showing refreshes that page instead of
                        // switching; for example, tapping the first tab while on page 0 calls
                        // refresh on its fragment.
                        if (viewPager.getCurrentItem() == index) {
                            // 如果是当前page
                            Fragment fragmentById = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
                            if (fragmentById instanceof ActionCallback) {
                                ((ActionCallback) fragmentById).onAction();
                            }
                        } else {
                            viewPager.setCurrentItem(index);
                        }

                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);


        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, not at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Opens the page with only a uid, using BaseInfo.createEmpty; loadData then fetches the full
     * profile by that uid.
     */
    public static void startWithUid(Context context, long uid) {
        start(context, BaseInfo.createEmpty(uid));
    }

    /**
     * Opening another user's page is refused with a toast while the network is down, but the own
     * page always opens. The BaseInfo travels in the "extras" extra, which getTargetInfo and the
     * settings button read back.
     */
    public static void start(Context context, BaseInfo userInfo) {
        if (userInfo.getUid() != AppContext.getInstance().getUser().getUid() && !NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, AccountActivity.class);
            intent.putExtra("extras", userInfo);
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, BaseInfo userInfo) {
        start(context, userInfo);
    }

    public static void open(Context context, long uid) {
        startWithUid(context, uid);
    }


    /**
     * Badge helper attached to the toolbar menu view; it is created only on the own page, in
     * onCreate.
     */
    private q.rorbin.badgeview.Badge friendRefreshHelper;

    private void bindUserInfo(UserInfo userInfo) {
        // From here on, getTargetInfo returns this userInfo.
        this.userInfo = userInfo;
        ImageLoader.loadRoundedCorners(this, userInfo.getIcon(), iconView);
        detailView.setUserInfo(userInfo);
        // The level icon shows when the target has a level name, and always on the own page, where
        // clicking it opens MyLevelActivity. Other users without a level name get it hidden. The
        // level is read through getTargetInfo, which at this point is the userInfo just stored.
        if (!TextUtils.isEmpty((getTargetInfo().getLevel().getName()))) {
            levelIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadOrDefault(AccountActivity.this, getTargetInfo().getLevel().getIcon(), levelIconView);
        } else if (isSelf()) {
            levelIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadOrDefault(AccountActivity.this, getTargetInfo().getLevel().getIcon(), levelIconView);
        } else {
            levelIconView.setVisibility(View.GONE);
        }

        nameView.setText(userInfo.getName());
    }

    private void setFriendStatus(int status) {
        // Replaces the status and redraws the option view; the follow callbacks use it.
        friendStatus = new FriendStatus(status);
        updateOptionView();
    }

    /**
     * Every clickable view is routed to this activity's onClick, which switches on the view id.
     */
    private void bindViews() {
        optionView = (AccountOptionView) findViewById(R.id.option_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        detailView = (AccountDetailView) findViewById(R.id.account_detail_view);

        levelIconView = (ImageView) findViewById(R.id.level_icon);
        levelIconView.setOnClickListener(this);


        nameView = (TextView) findViewById(R.id.account_detail_name);
        iconView = (ImageView) findViewById(R.id.icon);
        iconView.setOnClickListener(this);
        findViewById(R.id.preview).setOnClickListener(this);


        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.option_view_message).setOnClickListener(this);
        findViewById(R.id.id_layout).setOnClickListener(this);

        findViewById(R.id.option_view_follow).setOnClickListener(this);

        roomEntryView = findViewById(R.id.option_view_room);
        roomEntryView.setOnClickListener(this);


        likeAnimationView = findViewById(R.id.like_animation_view);

        findViewById(R.id.do_like_layout).setOnClickListener(this);
        findViewById(R.id.game_detail).setOnClickListener(this);


        findViewById(R.id.like_count_layout).setOnClickListener(this);
        findViewById(R.id.follow_count_layout).setOnClickListener(this);
        findViewById(R.id.fans_count_layout).setOnClickListener(this);

        // The presenter is created last. It must exist before loadData, which onCreate calls after
        // bindViews.
        setPresenter(new AccountPresenterImpl(this));
    }

    private View likeAnimationView;

    /**
     * Pops the like view in and out: alpha and both scales go 0 → 1 → 0 over 800 ms, so the view
     * ends transparent and at zero size.
     */
    private void playLikeAnimation() {

        PropertyValuesHolder holderA1 = PropertyValuesHolder.ofFloat("Alpha", 0.0f, 1f, 0f);
        PropertyValuesHolder scaleXA1 = PropertyValuesHolder.ofFloat("scaleX", 0.f, 1f, 0f);
        PropertyValuesHolder scaleYA1 = PropertyValuesHolder.ofFloat("scaleY", 0.f, 1f, 0f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(likeAnimationView, holderA1, scaleXA1, scaleYA1);
        objectAnimator.setDuration(800L);
        objectAnimator.start();
    }

    private View roomEntryView;

    private void hideRoomEntry() {
        roomEntryView.setVisibility(View.GONE);
    }

    private void showRoomEntry() {
        roomEntryView.setVisibility(View.VISIBLE);
    }


    private long getTargetUid() {
        return getTargetInfo().getUid();
    }

    private boolean isSelf() {
        // Compares uids only, so a target opened with just a uid through startWithUid still counts
        // as self when it matches the signed-in user.
        return getTargetInfo().getUid() == AppContext.getInstance().getUser().getUid();
    }

    /**
     * Resolution order is the loaded userInfo, then the "extras" intent extra, then the signed-in
     * user from AppContext.
     */
    private BaseInfo getTargetInfo() {
        BaseInfo userInfo = null;
        if (this.userInfo != null) {
            userInfo = this.userInfo;
        } else {
            userInfo = getIntent().getParcelableExtra("extras");
            if (userInfo == null) {
                userInfo = AppContext.getInstance().getUser();
            }
        }
        return userInfo;
    }

    /**
     * Requests the profile, active level and game info for the target. Relation and room presence
     * are requested only for other users; the own page binds the cached current user at once. The
     * refresh spinner stays on until showUserInfo or showUserInfoError turns it off.
     */
    private void loadData() {
        presenter.loadUserInfo(getTargetUid());
        presenter.loadActiveLevel(getTargetUid());
        if (!isSelf()) {
            presenter.loadRelation(getTargetUid());
            presenter.loadUserInRoom(AppContext.getInstance().getUser().getUid(), getTargetUid());
        } else {
            bindUserInfo(AppContext.getInstance().getUser());
            updateOptionView();
        }
        presenter.loadUserGameInfo(getTargetUid());
        refreshLayout.setRefreshing(true);

        // The room entry is hidden on every load and shown again only by showRoomId with a positive
        // id.
        onDataLoaded();
        refreshTabPages();
    }

    private void onDataLoaded() {
        hideRoomEntry();
    }

    @Override
    public void showRoomId(long roomId) {
        // A zero or negative id leaves the entry hidden.
        if (roomId > 0)
            showRoomEntry();
    }

    @Override
    public void showUpdateError(ProgressListener listener) {
        dismissLoadingDialog();
        // The failed upload publishes no signal 8, so there is no echo left to ignore.
        selfUpdatePending = false;
        // A result that is not ready is reported by showing its tag as a toast.
        if (!listener.isReady())
            ToastUtil.show(listener.getMessage());
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // Reached through the do_like_layout click, which calls likeUser; the refreshed counts
        // are shown with the like animation.
        detailView.setUserInfo(info);
        playLikeAnimation();
    }

    @Override
    public void showUserInfo(UserInfo info, int status) {
        // Main profile result: the spinner stops and the profile becomes the target through
        // bindUserInfo.
        refreshLayout.setRefreshing(false);
        bindUserInfo(info);

        // On the own page the fresh profile replaces the cached current user and signal 8 is
        // published. selfUpdatePending makes this page ignore that same signal when it comes back.
        if (isSelf()) {
            AppContext.getInstance().setUser(info);
            ComponentSignalManager.sendSignal(8);
            selfUpdatePending = true;
        }

        // Any non-zero status closes this page and opens FreezeUserActivity for the target; for
        // example, status 1 ends here, while 0 keeps the page open.
        if (status != 0) {
            finish();
            FreezeUserActivity.start(AccountActivity.this, getTargetInfo());
        }
    }

    @Override
    public void showGameBindInfo(GameBindInfo info) {
        // Null results are ignored. The game card is shown if at least one of the three game infos
        // is present, and only showError hides it again.
        if (info != null) {
            this.gameBindInfo = info;
            if (gameBindInfo.getSrikeofKingsInfo() != null || gameBindInfo.getQiuqiuInfo() != null
                    || gameBindInfo.getBattleRoyaleInfo() != null) {
                View gameDetailView = findViewById(R.id.game_detail);
                gameDetailView.setVisibility(View.VISIBLE);
            }
        }
    }

    private HttpUser.RetActiveLevel levelInfo = null;
    @Override
    public void showActiveLevel(HttpUser.RetActiveLevel info) {
        // Kept for the id_layout popup, which does nothing until this has arrived.
        levelInfo = info;
    }

    @Override
    public void showLikeList(List<LikeItem> items, int cur, int total) {

    }

    @Override
    public void onStateChanged(int signalId) {
        super.onStateChanged(signalId);
        // Signal 0 is ignored after the base class has handled it.
        if (signalId == 0) {
            return;
        }

        if (isSelf()) {
            // The first signal 8 after this page's own publish only clears the flag; any other
            // signal 8 defers a reload to onResume.
            if (signalId == 8) {
                if (selfUpdatePending)
                    selfUpdatePending = false;
                else
                    needsReload = true;
            } else if (signalId == 9 || signalId == 1) {
                // Signals 9 and 1 reload the own page at once.
                loadData();
            }
        } else {
            // On another user's page, signals 3, 2 and 10 only defer a reload until onResume.
            if (signalId == 3 || signalId == 2 || signalId == 10) {
                needsReload = true;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        //don't care
    }

    @Override
    public void showUserInfoError(String msg) {
        // Stops the spinner started by loadData before showing the message.
        refreshLayout.setRefreshing(false);
        ToastUtil.show(msg);
    }

    @Override
    public void onCancelAttendFailed(String msg) {
        ToastUtil.show(msg);
        dismissLoadingDialog();
    }

    @Override
    public void showRelationType(int status) {
        // Same effect as setFriendStatus, going through refreshFriendState.
        friendStatus = new FriendStatus(status);
        refreshFriendState();
    }

    @Override
    public void onAddBlacklistFailed(String msg) {
        ToastUtil.show(msg);
        dismissLoadingDialog();
    }

    @Override
    public void onAttendSucceeded(int status) {
        // After a follow, the target's info is requested again and the returned status redraws the
        // follow button. The loading dialog opened by the follow click closes here or in
        // onAttendFailed.
        ToastUtil.show(R.string.follow_succ);
        presenter.loadUserInfo(getTargetUid());
        setFriendStatus(status);
        dismissLoadingDialog();
    }

    @Override
    public void onAttendFailed(String msg) {
        ToastUtil.show(msg);
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCancelAttendSucceeded(int status) {
        // Same sequence as onAttendSucceeded, without the toast.
        presenter.loadUserInfo(getTargetUid());
        setFriendStatus(status);
        dismissLoadingDialog();
    }

    @Override
    public void onCancelFansFailed(String msg) {
        //此页面不需要关心
    }


    @Override
    public void onAddBlacklistSucceeded(int status) {
        // The status is applied first, then the target's info is requested again.
        setFriendStatus(status);
        presenter.loadUserInfo(getTargetUid());
        dismissLoadingDialog();
    }

    @Override
    public void onRemoveBlacklistFailed(String str) {
        //Don't care;
    }

    @Override
    public void onCancelFansSucceeded(int status) {
        //don't care
    }

    @Override
    public void showRelationError(String tag) {
        // The entry stays hidden until a later showRoomId with a positive id.
        hideRoomEntry();
    }

    @Override
    public void onRemoveBlacklistSucceeded(int status) {
        //don't care
    }

    @Override
    public void showLikeError(String tag) {
        ToastUtil.show(tag);
    }

    @Override
    public void showListError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showError(String tag) {
        // Counterpart of showGameBindInfo: hides the game card.
        View gameDetailView = findViewById(R.id.game_detail);
        gameDetailView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Runs a full loadData. This activity is registered as refreshLayout's refresh listener.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon:
                // Tapping your own avatar opens the widget editor; tapping another user's avatar
                // opens a preview of their icon at index 0.
                if (isSelf()) {
                    AccountUserWidgetActivity.start(this);
                } else {
                    PreviewMediaActivity.start(this, 0, getTargetInfo().getIcon());
                }
                break;
            case R.id.level_icon:
                // Only the owner can open the level page; taps on another user's level icon do
                // nothing.
                if (isSelf()) {
                    MyLevelActivity.start(this, getTargetInfo());
                }
                break;
            case R.id.do_like_layout:
                presenter.likeUser(getTargetUid());
                break;
            case R.id.id_layout: {
                // Shows a popup anchored to the level icon with the score against the next
                // threshold; for example, score 120 and next 300 gives "当前分值：120 / 300". Nothing
                // happens for other users or before showActiveLevel.
                if (isSelf() && levelInfo != null) {
                    View rootView = LayoutInflater.from(AccountActivity.this).inflate(R.layout.account_level_detail_view, null);
                    TextView tvId = (TextView) rootView.findViewById(R.id.current);
                    tvId.setText("当前分值：" + levelInfo.getScore() + " / " + levelInfo.getNextScore());
                    final me.kareluo.ui.PopupMenuView popup = new me.kareluo.ui.PopupMenuView(AccountActivity.this);
                    popup.setContentView(rootView);
                    popup.setSites(me.kareluo.ui.PopupView.SITE_BOTTOM);
                    popup.show(levelIconView);
                }
            }
            break;

            case R.id.game_detail:
                // Does nothing until the game bind info has loaded.
                if (gameBindInfo != null) {
                    GameBindCardDialog gameBindCardDialog = new GameBindCardDialog();
                    gameBindCardDialog.show(getSupportFragmentManager(), gameBindInfo);
                }
                break;
            case R.id.follow_count_layout: {
                FollowActivity.start(this, getTargetInfo());
            }
            break;
            case R.id.fans_count_layout: {
                FansActivity.start(this, getTargetInfo());
            }
            break;

            case R.id.like_count_layout: {
                LikeActivity.start(this, getTargetInfo());
            }
            break;

            case R.id.option_view_room:
                RoomInfoActivity.launch(this, getTargetInfo());
                break;
            case R.id.option_view_follow:
                // Ignored until the relation status is known.
                if (friendStatus == null)
                    return;

                // If not yet following, attend is sent at once behind a loading dialog. If already
                // following, a confirmation titled with the target's name must be accepted before
                // cancelAttend.
                if (!friendStatus.isFollow()) {
                    presenter.attend(getTargetUid());
                    showLoadingDialog("");
                } else {
                    DialogUtils.showConfirm(this, getTargetInfo().getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.cancelAttend(getTargetUid());
                        }
                    });
                }
                break;
            case R.id.option_view_message:
                // Chat is available only once the relation status is known.
                if (friendStatus == null)
                    return;

                ChatActivity.start(this, getTargetInfo());
                break;
            case R.id.preview:
                PictureSelectorHelper.openMultiPicker(AccountActivity.this, new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                        // Builds a UserInfo through ProtoConverter.copyUserInfo from the current
                        // user, sets the picked media as its preview and sends it.
                        // selfUpdatePending is set so the resulting signal 8 does not cause a
                        // second reload.
                        UserInfo currentUser = ProtoConverter.copyUserInfo(AppContext.getInstance().getUser());
                        currentUser.setPreview(media.getPath());
                        presenter.updateUserInfo(currentUser);
                        selfUpdatePending = true;
                        showLoadingDialog("");
                    }

                    @Override
                    public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> medias) {
                        // A multi-pick forwards only its first item; an empty list does nothing.
                        if (medias.isEmpty())
                            return;
                        onSelectSuccess(medias.get(0));
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);
        setTitle("");
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        // isSelf depends only on the intent extra here, because no profile has loaded yet. The own
        // page gets an edit button and an unread badge; other users' pages get a settings button.
        if (isSelf()) {
            toolbar.setPrimaryMenuIcon(R.mipmap.account_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountEditActivity.start(AccountActivity.this);
                }
            });

            friendRefreshHelper = BadgeHelper.attach(toolbar.getMemuView());
            // The badge follows AccountStore.hasNewFriend, checked now and again on every IntBox
            // event.
            if (AccountStore.getInstance().hasNewFriend())
                friendRefreshHelper.setBadgeNumber(-1);
            else
                friendRefreshHelper.setBadgeNumber(0);

            addDisposable(EventBus.getInstance().observe(IntBox.class).subscribe(new rx.functions.Action1<IntBox>() {
                @Override
                public void call(IntBox event) {
                    if (AccountStore.getInstance().hasNewFriend())
                        friendRefreshHelper.setBadgeNumber(-1);
                    else
                        friendRefreshHelper.setBadgeNumber(0);
                }
            }));

        } else {
            toolbar.setPrimaryMenuIcon(R.mipmap.toolsbar_option, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the raw intent extra, not the loaded profile.
                    BaseInfo info = getIntent().getParcelableExtra("extras");
                    SettingOtherAccountActivity.start(AccountActivity.this, info);
                }
            });
        }
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Must run before setupViewPager and loadData, which use the views and the presenter that
        // it sets up.
        bindViews();

        // an older account page closes itself when a new one announces its start
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new rx.functions.Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue event) {
                // The subscription is registered before the publish below, so this page also
                // receives its own announcement; the toString comparison keeps it open.
                if (event.getKey().equals(AccountActivity.class.getName()) && !AccountActivity.this.toString().equals(event.getValue())) {
                    finish();
                }
            }
        }));

        setupViewPager();

        // Announces this instance, with the class name as the key and this instance's toString as
        // the value, for the observer above in every open AccountActivity.
        KeyedValue keyedValue = new KeyedValue(AccountActivity.class.getName());
        keyedValue.setValue(toString());
        EventBus.getInstance().publish(keyedValue);

        // The first load runs only after the views, presenter and pager exist.
        loadData();
    }


    /**
     * Supplies the two tab pages for the target given at construction; any position other than 0
     * or 1 yields null.
     */
    static class AccountPagerAdapter extends FragmentPagerAdapter {
        private BaseInfo info;

        public AccountPagerAdapter(FragmentManager fm, BaseInfo info) {
            super(fm);
            this.info = info;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = DynamicOtherFragment.newInstance(info);
                    break;
                case 1:
                    fragment = GiftFragment.newInstance(info);
                    break;
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getCount() {
            // Must equal the number of titles added by initTabs.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 2";
                case 1:
                    return "SECTION 1";
            }
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a deferred reload once, then clears the flag so that later resumes do not reload
        // again.
        if (needsReload) {
            loadData();
            needsReload = false;
        }
    }

    @Override
    public void onUpdateSuccess() {
        // Rebinds from the cached current user and closes the loading dialog shown by the preview
        // upload.
        bindUserInfo(AppContext.getInstance().getUser());
        dismissLoadingDialog();
    }
}
