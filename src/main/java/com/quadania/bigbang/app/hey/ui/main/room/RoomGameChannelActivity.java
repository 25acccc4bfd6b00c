/*
 * Shows one game-room channel: a collapsing header with the channel's name, background image and
 * member count, above a tab strip and a pager with one room-list fragment per sub-channel. start
 * opens it with a RoomChannelInfo and a flag. onCreate reads them and wires the views, then
 * updateChannels builds the tab list and setupPagerAndIndicator creates the pager and indicator
 * once and afterwards only swaps the channel list in. Pull-to-refresh asks the presenter to reload
 * channel info, and onChannelInfoLoaded re-runs updateChannels. The activity, its pager adapter
 * and the indicator all read the one channels list.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.main.room.channel.RoomChannelMemberActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.BImageView;
import com.quadania.bigbang.app.hey.ui.widget.e.TabPagerAdapter;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 游戏房二级频道
 */
public class RoomGameChannelActivity extends BaseActivity<RoomGameChannelContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RoomGameChannelContract.View {

    private FrameLayout startLayout;
    private FrameLayout createLayout;
    private FrameLayout emptyLayout;

    private SwipeRefreshLayout swipeRefreshLayout = null;
    private ViewPager viewPager = null;
    /**
     * When true, updateChannels adds no tabs at all, not even the server's sub-channels, so the
     * empty layout is shown.
     */
    private boolean newestEmpty;
    private View titleLayout;
    private View countLayout;
    private LinearLayout backLayout;
    private LinearLayout backLayout2;
    private TextView countView;
    /**
     * Holds the full header height in pixels (action bar plus the assumed status bar height on
     * KitKat and later), not just the status bar.
     */
    private int statusBarHeight = 0;
    private ImageView bgImage;
    private TextView titleView = null;
    private BImageView findIcon;
    private BImageView backIcon;
    private CommonNavigatorAdapter indicatorAdapter;

    /**
     * Tab labels in the same order as channels; the indicator adapter reads its count and texts
     * from here.
     */
    private ArrayList<String> titles;
    private ArrayList<IDValue> channels;
    private MagicIndicator magicIndicator;
    private ChannelPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private View spaView;

    private RoomChannelInfo channelInfo;
    private int channelId = 0;
    /**
     * Channel ids of the tabs at the last build, kept only to tell whether the pager must be
     * rebuilt.
     */
    private ArrayList<Integer> channelIds = new ArrayList<>();

    /**
     * Checks connectivity first and only toasts when offline; the two extras are read back under
     * the same keys in onCreate.
     */
    public static void start(final Context context, RoomChannelInfo info, boolean newestEmpty) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, RoomGameChannelActivity.class);
            intent.putExtra("ROOMCARDITEMINFO", info);
            intent.putExtra("ISNEWESTEMPTY", newestEmpty);
            context.startActivity(intent);
        }
    }


    /**
     * Rebuilds the labels from channels and then notifies the indicator so it re-reads the count
     * and texts.
     */
    private void refreshTitles(ArrayList<String> titles) {
        if (this.titles != null) {
            this.titles.clear();
        }
        this.titles = new ArrayList<>();
        for (IDValue gameChannel : channels)
            this.titles.add(gameChannel.getValue());
        if (indicatorAdapter != null)
            indicatorAdapter.notifyDataSetChanged();
    }

    /**
     * channels is cleared and refilled in place, so the pager adapter holding the same list sees
     * the new contents.
     */
    private void updateChannels() {
        channels.clear();
        if (!newestEmpty) {
            // Id 0, labelled "最新" as it stands, is always the first tab when present.
            channels.add(new IDValue(0, "最新"));
            channels.addAll(channelInfo.getChannels());
        }
        ArrayList<Integer> newids = new ArrayList<>();
        for (IDValue gameChannel : channels) {
            newids.add(gameChannel.getId());
        }

        // Order is ignored and only membership counts: old [0,5,7] and new [7,5,0] is unchanged,
        // while new [0,5,9] is changed because 9 is missing from the old ids. An empty list is
        // always treated as changed.
        boolean changed = newids.size() != channelIds.size() || newids.isEmpty();
        if (!changed) {
            for (Integer id : newids) {
                if (!channelIds.contains(id)) {
                    changed = true;
                    break;
                }
            }
        }
        // Stored before the rebuild so the next call compares against this set.
        channelIds = newids;
        if (changed) {
            setupPagerAndIndicator();
        }

        // With no tabs, the pager and its separator are hidden and the empty layout is shown
        // instead.
        if (channels.size() < 1) {
            viewPager.setVisibility(View.GONE);
            spaView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            spaView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        countView.setText(channelInfo.getTotal() + "");
    }

    /**
     * Makes one RoomChannelFragment per entry in channels, so the page count always follows that
     * list's size.
     */
    static class ChannelPagerAdapter extends TabPagerAdapter {

        int channelId = 0;
        ArrayList<IDValue> channels;

        /**
         * Keeps the caller's list reference rather than a copy, so changes the activity makes to
         * that list show up here.
         */
        public ChannelPagerAdapter(FragmentManager fm, int channelId, ArrayList<IDValue> channels) {
            super(fm);
            this.channelId = channelId;
            this.channels = channels;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its sub-channel id plus the parent channel id given at construction.
            return RoomChannelFragment.newInstance(channels.get(position).getId(), channelId);
        }

        /**
         * Notifies the pager so it re-reads getCount and pages after the list is replaced.
         */
        public void setChannels(ArrayList<IDValue> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "SECTION " + position;
        }
    }

    /**
     * Makes the status bar translucent and grows the header views so their content sits below it.
     */
    private void applyStatusBarPadding() {// 状态栏处理
        int actionBarHeight = UiUtils.getAttrDimension(RoomGameChannelActivity.this, R.attr.actionBarSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Assumes a 25 dp status bar; at density 2 with a 112 px action bar this gives a 162
            // px header with 50 px top padding.
            int statusBarHeight = UiUtils.dpToPx(RoomGameChannelActivity.this, 25.0);
            this.statusBarHeight = actionBarHeight + statusBarHeight;

            titleLayout.getLayoutParams().height = this.statusBarHeight;
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
            backLayout.getLayoutParams().height = this.statusBarHeight;
            backLayout.setPadding(0, statusBarHeight, 0, 0);
            backLayout2.getLayoutParams().height = this.statusBarHeight;
            backLayout2.setPadding(0, statusBarHeight, 0, 0);
        } else {
            this.statusBarHeight = actionBarHeight;
        }
        // Uses the field set above, so the padding differs between the two branches.
        countLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Fills the header from channelInfo and hides the member count when it is below 1.
     */
    private void bindHeader() {// 标题绑定
        titles = new ArrayList<>();
        for (IDValue gameChannel : channels)
            titles.add(gameChannel.getValue());
        titleView.setText(channelInfo.getName());

        final View coordinatorLayout = findViewById(R.id.coordinator_layout);
        ImageLoader.load(this, channelInfo.getBig(), bgImage, null);
        int num = channelInfo.getTotal();
        if (num < 1) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            countView.setText(num + "");
        }
        // Selecting a page reloads that page's list at once.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshCurrentPage();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the find and back icon backgrounds fully transparent past the offset threshold and
        // opaque otherwise; mutate keeps the alpha change from affecting other views that share
        // the drawable.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // hide the icon backgrounds once the header is scrolled far enough
                if (verticalOffset < -466) {
                    findIcon.getBackground().mutate().setAlpha(0);
                    backIcon.getBackground().mutate().setAlpha(0);
                } else {
                    findIcon.getBackground().mutate().setAlpha(255);
                    backIcon.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * Must run before updateChannels and bindHeader, which both touch these views.
     */
    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        titleLayout = findViewById(R.id.title_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout2 = (LinearLayout) findViewById(R.id.back_layout2);
        countLayout = findViewById(R.id.count_layout);
        countView = (TextView) findViewById(R.id.count);
        titleView = (TextView) findViewById(R.id.title_view);
        findIcon = (BImageView) findViewById(R.id.find_icon);
        backIcon = (BImageView) findViewById(R.id.back_icon);
        startLayout = (FrameLayout) findViewById(R.id.fl_start);
        createLayout = (FrameLayout) findViewById(R.id.fl_creat);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_empty);
        bgImage = (ImageView) findViewById(R.id.bg);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        spaView = findViewById(R.id.view_spa);
        magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        backLayout.setOnClickListener(this);
        backLayout2.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
    }

    /**
     * Finds the visible page's fragment by the "android:switcher:<pager id>:<position>" tag. If no
     * fragment is found, nothing is reloaded, but the refresh spinner is still stopped.
     */
    private void refreshCurrentPage() {
        int pos = viewPager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos);
        if (fragment != null && fragment instanceof RoomChannelFragment) {

            RoomChannelFragment cellListFragment = (RoomChannelFragment)
                    fragment;
            cellListFragment.refresh(channelId);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    //开房间
    private void joinRoom() {
        // Opens a room using the current user's room id under this channel.
        RoomJoinActivity.start(this, AppContext.getInstance().getUser().getRoomId(), getChannelId());
    }

    /**
     * The first call creates the adapter, the indicator and their binding; later calls only hand
     * the current list to the existing adapter. Both paths end by rebuilding the titles.
     */
    private void setupPagerAndIndicator() {
        if (pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), channelId, channels);
            viewPager.setAdapter(pagerAdapter);
            final CommonNavigator commonNavigator = new CommonNavigator(this);
            this.indicatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // A null titles list is reported as zero tabs rather than failing.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setColors(UiUtils.getAccentColor(context));
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView =
                            new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));// 标题文本
                    simplePagerTitleView.setNormalColor(0xFF727272);
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(context));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the tab that is already selected reloads its fragment with 0
                            // instead of switching pages.
                            if (viewPager.getCurrentItem() == index) {
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
                                if (fragment != null && fragment instanceof RoomChannelFragment) {

                                    RoomChannelFragment cellListFragment = (RoomChannelFragment)fragment;

                                    cellListFragment.refresh(0);
                                }

                            } else {
                                viewPager.setCurrentItem(index);
                            }
                            viewPager.setCurrentItem(index);
                        }
                    });

                    return simplePagerTitleView;
                }
            };

            commonNavigator.setAdapter(indicatorAdapter);
            magicIndicator.setNavigator(commonNavigator);

            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            pagerAdapter.setChannels(channels);
        }
        refreshTitles(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_game_channel);
        // A missing channel info closes the activity before any view work, because the later steps
        // all dereference it.
        channelInfo = getIntent().getParcelableExtra("ROOMCARDITEMINFO");
        newestEmpty = getIntent().getBooleanExtra("ISNEWESTEMPTY", false);
        if (channelInfo == null) {
            finish();
            return;
        }
        // channels must exist before updateChannels runs, and initViews must come first since
        // updateChannels changes view visibility.
        channelId = channelInfo.getId();
        channels = new ArrayList<>();
        initViews();
        setPresenter(new RoomGameChannelPresenter(this));
        applyStatusBarPadding();
        // The first call always rebuilds, because channelIds starts empty and so differs in size
        // or is empty.
        updateChannels();
        bindHeader();
        // By now the adapter exists, so this only re-sets the channel list and titles.
        setupPagerAndIndicator();// 此处刷新出二级频道界面
        // Waits 200 ms so the page fragments have a chance to be attached before the tag lookup in
        // refreshCurrentPage, and shows the spinner while the first list loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                refreshCurrentPage();//此处初始化房间列表数据
            }
        }, 200);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * Shows the count only when it is 1 or more, like bindHeader.
     */
    public void setCount(int count) {
        if (count < 1) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            countView.setText(count + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity, and back_layout2 opens room search. Create uses the user's own
        // room, start joins by channel id, and the count opens the member list titled with the
        // header text.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.back_layout2: {
                RoomSearchActivity.start(this);
            }
            break;
            case R.id.fl_creat:
                joinRoom();
                break;
            case R.id.fl_start: {
                RoomJoinActivity.start(this, channelId);
            }
            break;
            case R.id.count_layout: {
                RoomChannelMemberActivity.start(this, titleView.getText().toString(), channelId);
            }
            break;
        }
    }

    @Override
    public void onChannelInfoLoaded(RoomChannelInfo info, List<Integer> roomInfo) {
        // Keeps only the server channels whose ids appear in roomInfo, in the server's order. For
        // example, channels [3,5,8] with roomInfo [0,5] give [5]. Since 0 is present, the "最新" tab
        // is kept, so the tabs become [0,5].
        ArrayList<IDValue> allchannels = info.getChannels();
        ArrayList<IDValue> roomChannels = new ArrayList<>();
        for (IDValue channel : allchannels) {
            if (roomInfo.contains(channel.getId())) {
                roomChannels.add(channel);
            }
        }
        newestEmpty = !roomInfo.contains(0);
        info.setChannels(roomChannels);
        // The filtered list replaces the info's channels before updateChannels reads it.
        channelInfo = info;
        updateChannels();
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh() {
        // Asks for fresh channel info and reloads the visible page right away, without waiting for
        // the reply.
        presenter.refreshChannelInfo(channelId);
        refreshCurrentPage();
    }

    @Override
    public void hideLoading() {

    }

    int getChannelId() {
        return channelId;
    }
}
