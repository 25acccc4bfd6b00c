/*
 * Runs the app's main screen: a three-tab host holding room, relation and conversation fragments
 * inside a drawer layout with a side menu fragment, plus badges on the relation and conversation
 * tab icons. onCreate builds the tabs and badges before it subscribes to event-bus updates,
 * because the event handlers write to those badge fields. Update checks, the login refetch and
 * friend-attention loading are handed to MainPresenterImpl, whose results come back through the
 * MainView callbacks. A positive room id in the launch intent opens the room join screen in place
 * of the login refetch, and a missing current user finishes the activity.
 */
package com.quadania.bigbang.app.hey.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.FlagState;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.events.EventDispatcher;
import com.quadania.bigbang.app.hey.monitor.NetworkMonitor;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.BadgeHelper;
import com.quadania.bigbang.app.hey.model.UpdateInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.network.ConnectivityReceiver;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.model.LocationCache;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.ui.main.conversation.ConversationFragment;
import com.quadania.bigbang.app.hey.ui.main.room.RoomFragment;
import com.quadania.bigbang.app.hey.ui.relation.RelationFragment;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendQiuQiuDialog;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.sider.SiderFragment;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostFlags;
import com.quadania.bigbang.app.hey.ui.update.UpdateDialog;
import com.quadania.bigbang.app.hey.ui.widget.BFragmentTabHostV4;

import java.util.List;

public class MainActivity extends BaseActivity<MainContract.MainPresenter> implements ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener, MainContract.MainView {

    private BFragmentTabHostV4 tabHost;
    private DrawerLayout drawerLayout = null;
    private View contentView;
    /**
     * Sends a heartbeat whenever connectivity becomes available and is released in onDestroy.
     */
    private NetworkMonitor updateChecker;
    private q.rorbin.badgeview.Badge messageBadge;
    private q.rorbin.badgeview.Badge contactBadge;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two must stay paired.
     */
    private ConnectivityReceiver eventRegistrar = new ConnectivityReceiver();
    /**
     * Starts at 0, so the first back press (current time minus 0 is far above 2000 ms) always
     * shows the exit toast instead of exiting.
     */
    private long lastBackPressTime;

    /**
     * Inflates one tab indicator with the given icon and registers the fragment class under tabId
     * with no arguments. It returns the icon view so initWindow can attach a badge to it.
     */
    private ImageView addTab(String tabId, int drawable, Class<?> fragment, int level) {
        View view = LayoutInflater.from(this).inflate(R.layout.main_activity_tab_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.tab_image_view);
        image.setImageResource(drawable);
        TabHost.TabSpec homeSpec = tabHost.newTabSpec(tabId).setIndicator(view);
        tabHost.addTab(homeSpec, fragment, null);
        return image;
    }

    public static void start(Context context, boolean shouldCheckLogin) {
        start(context, shouldCheckLogin, 0);
    }

    /**
     * Both extras steer onCreate: a roomId above 0 schedules the room join, and otherwise
     * shouldCheckLogin decides whether login info is refetched. The shorter overload passes 0,
     * meaning no room.
     */
    public static void start(Context context, boolean shouldCheckLogin, long roomId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHOULD_CHECK_LOGIN, shouldCheckLogin);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(intent);
    }

    /**
     * The dialog can't be dismissed by back or by touching outside, so only its own controls close
     * it.
     */
    private void showUpdateDialog(UpdateInfo info) {
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.setCancelable(false);
        dialog.setOwnerActivity(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setUpdateInfo(info);
        dialog.show();
    }

    /**
     * Acts only when the left-gravity check reports nothing to do and returns whether it acted;
     * closeDrawer mirrors this, and onBackPressed relies on that return value.
     */
    public boolean openDrawer(boolean isAnim) {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT, isAnim);
            return true;
        }
        return false;
    }

    protected boolean closeDrawer(boolean isAnim) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT, isAnim);
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        // nothing
    }

    @Override
    public void hideLoading() {
        // nothing
    }

    /**
     * Defaults to true, so an intent without the extra still asks onCreate to refetch login info.
     */
    public boolean shouldCheckLogin() {
        return getIntent().getBooleanExtra(EXTRA_SHOULD_CHECK_LOGIN, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * If the drawer was closed by this press, nothing else happens. Otherwise a press more than
     * 2000 ms after the stored time shows the exit hint and restarts the window, and a press
     * within 2000 ms exits. Example: presses at 10000 and 11500 ms; the first toasts and stores
     * 10000, and the second sees a gap of 1500, which is not above 2000, so it calls super.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawer(true)) {
            long detla = System.currentTimeMillis();
            // Math.abs turns a clock set backwards, e.g. a gap of -3000, into 3000, so it shows
            // the toast again rather than exiting.
            if (Math.abs(detla - lastBackPressTime) > 2000) {
                ToastUtil.show(R.string.app_exit);
                lastBackPressTime = detla;
            } else {
                com.app.lib.life.signal.ComponentSignalManager.sendSignal(0);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.main_activity);

        tabHost = (BFragmentTabHostV4) findViewById(android.R.id.tabhost);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        drawerLayout.addDrawerListener(this);
        contentView = findViewById(R.id.fragments_content);
        tabHost.setCurrentTab(0);
        initWindow();
        bindViews();

        LocationCache.init();
        FragmentManager fm = getSupportFragmentManager();
        // The side menu fragment is created only when there is no saved state, so a recreated
        // activity doesn't build a second one.
        if (savedInstanceState == null) {
            SiderFragment sideMenuFragment = new SiderFragment();
            fm.beginTransaction().add(R.id.main_sider_fragment_container, sideMenuFragment).commit();
        }
        // The presenter must exist before checkUpdate and loadUserInfo are called just below.
        setPresenter(new MainPresenterImpl(this));
        presenter.checkUpdate();
        // A positive room id wins: the join screen launches 500 ms later through the tab host, and
        // the login refetch is skipped even if it was requested.
        final long roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);
        if (roomId > 0) {
            tabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RoomJoinActivity.launch(MainActivity.this, roomId);
                }
            }, 500);
        } else if (shouldCheckLogin() && !SignpostFlags.getInstance().isReady()) {
            presenter.loadUserInfo();
        }

        UserInfo user = AppContext.getInstance().getUser();
        // The first time a uid is seen, a new friend is flagged, an IntBox event reaches the badge
        // observer set up in bindViews, the uid is marked initialized so this runs once per user,
        // and friend attention is loaded. With no user the activity finishes, but the rest of
        // onCreate still runs.
        if (null != user) {
            if (!AccountStore.getInstance().isUserInitialized(user.getUid())) {
                AccountStore.getInstance().setNewFriend(true);
                // 如果是新登录的用户，就刷新一下好友列表
                EventBus.getInstance().publish(new IntBox(IntBox.sequence));
                AccountStore.getInstance().setUserInitialized(user.getUid(), true);
                presenter.loadFriendAttention();
            }
        } else {
            finish();
        }

        // Sets the contact badge once from current counts, so it is right before any IntBox event
        // arrives.
        refreshBadges();
        eventRegistrar.register(this);

        updateChecker = new NetworkMonitor(this);
        updateChecker.setListener(new NetworkMonitor.Listener() {

            @Override
            public void onAvailable() {
                RequestManager.getInstance().sendHeartBeat();
            }

            @Override
            public void onLost() {

            }

            @Override
            public void onChanged() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventRegistrar.unregister(this);
        if (updateChecker != null) {
            updateChecker.release();
        }
    }

    /**
     * Tab ids "0", "1" and "2" are room, relation and conversation in that order. The message
     * badge sits on the conversation icon and the contact badge on the relation icon.
     */
    private void initWindow() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        addTab("0", R.drawable.main_tab_selector_room, RoomFragment.class, 0);
        ImageView relationIcon = addTab("1", R.drawable.main_tab_selector_contract, RelationFragment.class, 1);
        ImageView chatIcon = addTab("2", R.drawable.main_tab_selector_message, ConversationFragment.class, 2);

        messageBadge = BadgeHelper.create(chatIcon);
        messageBadge.setGravityOffset(4.0F, 4.0F, true);

        contactBadge = BadgeHelper.create(relationIcon);
        contactBadge.setGravityOffset(4.0F, 4.0F, true);
    }

    /**
     * Must run after initWindow, because both handlers use the badge fields it creates; each
     * subscription goes to addDisposable.
     */
    private void bindViews() {
        addDisposable(EventBus.getInstance().observe(FlagState.class).subscribe(new rx.functions.Action1<FlagState>() {
            @Override
            public void call(FlagState flagState) {
                // A message lights the badge only while no chat is open (ChatManager's flag).
                if (flagState.isActive()) {
                    messageBadge.setBadgeNumber(flagState.getValue());
                }
            }
        }));

        addDisposable(EventBus.getInstance().observe(IntBox.class).subscribe(new rx.functions.Action1<IntBox>() {
            @Override
            public void call(IntBox intBox) {
                refreshBadges();
            }
        }));
    }

    /**
     * Shows the dot when the two EventDispatcher counts sum above zero or a new friend is flagged.
     * For example, 0 + 2 gives the dot, while 0 + 0 with no new friend passes 0.
     */
    private void refreshBadges() {
        int notificationCount = EventDispatcher.getInstance().getSocketCode();
        int applyCount = EventDispatcher.getInstance().getSocketState();
        boolean newFriend = AccountStore.getInstance().hasNewFriend();
        if ((notificationCount + applyCount) > 0 || newFriend) {
            // -1 shows the badge as a dot
            contactBadge.setBadgeNumber(-1);
        } else {
            contactBadge.setBadgeNumber(0);
        }
    }

    /**
     * Only target states 4 and 5 recompute the badge; every state still goes on to the base class.
     */
    @Override
    public void onStateChanged(int targetState) {
        if (targetState == 4 || targetState == 5) {
            refreshBadges();
        }
        super.onStateChanged(targetState);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Moves the content with the drawer by drawer width times slide fraction; a 300 px drawer at
     * 0.5 shifts the content 150 px.
     */
    @Override
    public void onDrawerSlide(View v, float percent) {
        contentView.setTranslationX(v.getMeasuredWidth() * percent);
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    private static final String EXTRA_ROOM_ID = "extra_room_id";
    private static final String EXTRA_SHOULD_CHECK_LOGIN = "extra_should_check_login";

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shuts the left drawer without animation whenever the activity stops, so the screen comes
     * back with it closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        drawerLayout.closeDrawer(Gravity.LEFT, false);
        closeDrawer(false);
    }

    /**
     * Null info, or info marked abort, shows nothing; otherwise the non-cancelable update dialog
     * opens.
     */
    @Override
    public void showUpdate(UpdateInfo info) {
        if (null != info) {
            if (!info.isAbort()) {
                showUpdateDialog(info);
            }
        }
    }

    @Override
    public void showError(String tip) {

    }

    /**
     * The presenter calls this only with a non-empty list.
     */
    @Override
    public void showFriendAttention(List<QiuQiuInfo> list) {
        FriendQiuQiuDialog dialog = new FriendQiuQiuDialog();
        dialog.show(getSupportFragmentManager(), list);
    }
}
