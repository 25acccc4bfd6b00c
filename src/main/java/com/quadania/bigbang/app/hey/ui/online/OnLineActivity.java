/*
 * Shows one online event passed in as an OnLineInfo extra, with a background image, a countdown,
 * two ranking pages in a ViewPager, a gift filter popup and pull-to-refresh. onCreate reads the
 * info and then calls initViews, initToolbar and initPager in that order; initPager also builds
 * the gift menu. It then draws the countdown and, 200 ms later, selects the first gift (or none),
 * which reloads the pages. selectedGift is the shared filter that each page reload passes on as a
 * gift id. appBarOffset and scrollState together decide whether pull-to-refresh is enabled, and
 * the handler redraws the countdown every second. The pages are looked up through the tags that
 * FragmentPagerAdapter gives them, so only pages that already exist are reached.
 */
package com.quadania.bigbang.app.hey.ui.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.GiftInfo;
import com.quadania.bigbang.app.hey.model.OnLineInfo;
import com.quadania.bigbang.app.hey.ui.settings.WebViewActivity;
import com.quadania.bigbang.app.hey.ui.widget.BImageView;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OnLineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ViewPager viewPager = null;

    private BToolBar toolbar = null;

    private TextView timeKeyText, timeValueText;

    /**
     * Each message redraws the countdown. updateCountdown reposts itself every second while the
     * event is running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
        }
    };

    private OnLineInfo info;

    private BImageView backgroundImage;

    /**
     * Null means no gift filter; every reload then passes id 0 instead of a gift id.
     */
    private GiftInfo selectedGift = null;

    private ArrayList<String> tabTitles = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout = null;
    /**
     * Last offset reported by the AppBarLayout listener; together with scrollState it decides in
     * updateRefreshEnabled whether swipe refresh is allowed.
     */
    private int appBarOffset = 0;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private TextView giftMenuText;

    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * The key "extra" must match the one onCreate reads back with getParcelableExtra.
     */
    public static void start(Context context, OnLineInfo info) {
        Intent intent = new Intent(context, OnLineActivity.class);
        intent.putExtra("extra", info);
        context.startActivity(intent);
    }

    /**
     * Gifts are compared by reference, so choosing the gift that is already selected neither
     * relabels the menu nor reloads anything. It needs giftMenuText and viewPager to be assigned,
     * which only happens once initPager has run.
     */
    private void selectGift(GiftInfo gift) {
        if (gift != selectedGift) {
            selectedGift = gift;
            if (gift == null) {
                giftMenuText.setText("全部");
            } else {
                giftMenuText.setText(gift.getName());
            }
            refreshGiftFragments();
        }
    }

    /**
     * Pushes the same offset to every page the pager has already created; positions whose fragment
     * does not exist yet are skipped.
     */
    private void updateChildOffset(int offset) {
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // FragmentPagerAdapter tags its pages as "android:switcher:<container id>:<position>"
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (fragment != null && fragment instanceof OnLineFragment) {
                ((OnLineFragment) fragment).setOffset(offset);
            }
        }
    }

    private void initViews() {
        backgroundImage = (BImageView) findViewById(R.id.bg);
        timeKeyText = (TextView) findViewById(R.id.online_time_key);
        timeValueText = (TextView) findViewById(R.id.online_time_value);

        // Reads info, so it must be called after onCreate has taken the extra from the intent.
        backgroundImage.setAspectRatio(info.getAspectRatio());
        ImageLoader.load(this, info.getBackground(), backgroundImage);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initToolbar() {
        toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle(info.getName());
        final View coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar.setMenuText(R.string.on_line_web_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(), "", info.getUrl());
            }
        });

        int toolbarHeight = UiUtils.getAttrDimension(this, R.attr.actionBarSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar; the toolbar grows by the status bar height
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The status bar height is taken as a fixed 25 dp rather than read from the system.
            // The toolbar is made taller by that amount and padded at the top so its content sits
            // below the translucent bar.
            int statusBarHeight = UiUtils.dpToPx(this, 25.0);
            toolbar.getLayoutParams().height = toolbarHeight + statusBarHeight;
            toolbar.setPadding(0, statusBarHeight, 0, 0);
        }

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        final View parallax = findViewById(R.id.parallax);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                appBarOffset = offset;
                // Toolbar height minus parallax height. For example, a 200 px toolbar and a 600 px
                // parallax give -400. An offset of -400 gives a ratio of exactly 1 and an opaque
                // toolbar, while any other offset, such as -399, keeps the toolbar transparent.
                int scrollRang = toolbar.getHeight() - parallax.getHeight();
                if (scrollRang != 0) {
                    if (Math.abs(offset * 1.0f / scrollRang) == 1) {
                        toolbar.setTransparentTheme(false);
                    } else {
                        toolbar.setTransparentTheme(true);
                    }

                    // Space below the app bar plus how far the bar has collapsed. For example, a
                    // 1800 px coordinator and an 800 px app bar give 1000, and an offset of -400
                    // sends 1400 to the pages.
                    int listOffset = coordinatorLayout.getHeight() - appBarLayout.getHeight();
                    updateChildOffset(listOffset - offset);
                }
                // Runs even when scrollRang is 0, so the refresh switch always follows the latest
                // offset.
                updateRefreshEnabled();
            }
        });
    }

    private void initGiftMenu() {
        final ArrayList<GiftInfo> giftInfoList = info.getGiftInfoList();
        final View giftMenuLayout = findViewById(R.id.gift_menu_layout);
        final View arrow = findViewById(R.id.gift_menu_layout_arrow);
        giftMenuText = (TextView) findViewById(R.id.gift_menu_layout_text);
        // With no gifts the menu is hidden and no click listener is set, so the popup can only
        // open when at least one gift exists.
        giftMenuLayout.setVisibility(giftInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        if (!giftInfoList.isEmpty()) {
            giftMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup and a new item list are built on each click, so the items always
                    // follow giftInfoList.
                    final me.kareluo.ui.PopupView dialog = new me.kareluo.ui.PopupView(OnLineActivity.this);

                    LinearLayout menuLinearLayout = new LinearLayout(OnLineActivity.this);
                    menuLinearLayout.setBackgroundColor(UiUtils.resolveThemeColor(OnLineActivity.this, R.attr.default_black));
                    menuLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    // The loop variable shadows the info field; each item's listener captures its
                    // own gift and passes it to selectGift before closing the popup.
                    for (final GiftInfo info : giftInfoList) {
                        // Inflating with a root attaches the item to that root and returns the
                        // root itself, so the new TextView is fetched as its last child.
                        LayoutInflater.from(OnLineActivity.this).inflate(R.layout.online_gift_order_menu_item, menuLinearLayout);
                        TextView menuItem = (TextView) menuLinearLayout.getChildAt(menuLinearLayout.getChildCount() - 1);
                        menuItem.setText(info.getName());
                        menuItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectGift(info);
                                dialog.dismiss();
                            }
                        });
                    }
                    // A final "all" entry is appended after the gifts; it selects null, which
                    // clears the filter.
                    LayoutInflater.from(OnLineActivity.this).inflate(R.layout.online_gift_order_menu_item, menuLinearLayout);
                    TextView menuItem = (TextView) menuLinearLayout.getChildAt(menuLinearLayout.getChildCount() - 1);
                    menuItem.setText("全部");
                    menuItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGift(null);
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(menuLinearLayout);
                    dialog.setSites(me.kareluo.ui.PopupView.SITE_BOTTOM);
                    // While the popup is open, the arrow is rotated to 270 and the menu has a dark
                    // background; on dismiss both are set back to 90 and transparent.
                    dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (arrow != null) {
                                arrow.setRotation(90);
                            }
                            giftMenuLayout.setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
                    arrow.setRotation(270);
                    dialog.show(giftMenuLayout);
                    giftMenuLayout.setBackgroundColor(UiUtils.resolveThemeColor(v.getContext(), R.attr.default_black));
                }
            });
        }
    }

    /**
     * Reloads every created OnLineFragment page with the current gift filter, using id 0 when no
     * gift is selected.
     */
    private void refreshGiftFragments() {
        // Uses the same tag lookup as updateChildOffset, so pages the pager has not created yet
        // are not reloaded.
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (fragment != null && fragment instanceof OnLineFragment) {
                ((OnLineFragment) fragment).refreshByGift(selectedGift == null ? 0 : selectedGift.getId());
            }
        }
    }

    /**
     * Before the start, or after the stop, it only sets a status text and posts no message, so the
     * text stays until updateCountdown is called again. While running, every branch removes any
     * pending message 0 before posting one for a second later, so at most one redraw is queued.
     */
    private void updateCountdown() {
        if (!info.isStart()) {
            timeKeyText.setVisibility(View.GONE);
            timeValueText.setText("活动即将开启");
            return;
        }
        if (info.isStop()) {
            timeKeyText.setVisibility(View.GONE);
            timeValueText.setText("活动已结束");
            return;
        }

        timeKeyText.setVisibility(View.VISIBLE);
        timeKeyText.setText("剩余时间：");

        long nowTime = System.currentTimeMillis();
        long timeDiff = info.getStopTime() - nowTime;
        // Splits the remaining milliseconds into units and the branches below show the two largest
        // non-zero ones. For example, 3725000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds,
        // shown as "1小时2分钟"; 90061000 ms gives 1 day and 1 hour, shown as "1天1小时".
        long days = timeDiff / (1000 * 60 * 60 * 24);
        long hours = (timeDiff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long minutes = (timeDiff % (1000 * 60 * 60) / (1000 * 60));
        long seconds = (timeDiff % (1000 * 60) / 1000);
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days + "天");
            builder.append(hours + "小时");
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (hours > 0) {
            builder.append(hours + "小时");
            builder.append(minutes + "分钟");
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (minutes > 0) {
            builder.append(minutes + "分钟");
            builder.append(seconds + "秒");
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            builder.append(seconds + "秒");
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        timeValueText.setText(builder.toString());
    }

    /**
     * On the first call navigatorAdapter is still null, because initPager creates it afterwards.
     * The two titles match the two pages that OnLinePagerAdapter returns.
     */
    private void initTabTitles() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
        tabTitles.clear();
        tabTitles.add("人气榜");
        tabTitles.add("贡献榜");
    }

    private void initPager() {
        final OnLinePagerAdapter pagerAdapter = new OnLinePagerAdapter(getSupportFragmentManager(), info);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        initTabTitles();

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(false);
        navigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator takes its tab count from tabTitles, so the titles must be filled
                // before the navigator is set on the indicator.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(UiUtils.getAccentColor(context));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setNormalColor(0xffa6a4a5);
                colorTransitionPagerTitleView.setSelectedColor(UiUtils.getAccentColor(context));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager.getCurrentItem() == index) {
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
                            if (fragment != null && fragment instanceof OnLineFragment) {
                                ((OnLineFragment) fragment).refreshByGift(selectedGift == null ? 0 : selectedGift.getId());
                            }
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Binding makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Only the scroll state is used: any drag or settle between pages turns pull-to-refresh
        // off until the pager is idle again.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                updateRefreshEnabled();
            }
        });

        // Run last, so giftMenuText is assigned before the delayed selectGift call in onCreate
        // uses it.
        initGiftMenu();
    }

    /**
     * Refresh is enabled only when the app bar is fully expanded (offset 0 or more) and the pager
     * is idle. The current state is checked first, so setEnabled is called only when the value
     * actually changes.
     */
    private void updateRefreshEnabled() {
        if (appBarOffset >= 0 && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (!refreshLayout.isEnabled()) {
                refreshLayout.setEnabled(true);
            }
        } else {
            if (refreshLayout.isEnabled()) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.on_line_activity);

        Intent intent = getIntent();
        // Every init method below dereferences info, so this must come before them.
        info = intent.getParcelableExtra("extra");

        initViews();
        initToolbar();
        initPager();

        // Draws the countdown for the first time; while the event is running it then keeps
        // reposting itself through the handler.
        updateCountdown();

        // selectGift reloads only the pages the pager has already created, so it runs 200 ms after
        // onCreate rather than inside it. With no gifts, selectGift(null) matches the initial null
        // and does nothing, so neither the label nor the pages are touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<GiftInfo> giftInfoList = info.getGiftInfoList();
                if (!giftInfoList.isEmpty()) {
                    selectGift(giftInfoList.get(0));
                } else {
                    selectGift(null);
                }
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued countdown message so the handler stops reposting after the activity is
        // gone.
        handler.removeMessages(0);
    }

    @Override
    public void onRefresh() {
        // Hides the spinner at once and reloads the created pages with the current gift filter.
        refreshLayout.setRefreshing(false);
        refreshGiftFragments();
    }

    /**
     * Static, so it holds no reference to the activity; each page gets the same OnLineInfo.
     */
    static class OnLinePagerAdapter extends FragmentPagerAdapter {

        private OnLineInfo info = null;

        public OnLinePagerAdapter(FragmentManager fm, OnLineInfo info) {
            super(fm);
            this.info = info;
        }

        @Override
        public Fragment getItem(int position) {
            OnLineFragment fragment = null;
            // Position 0 builds a page with type 2 and the popularity label, and position 1 builds
            // one with type 1 and the contribution label. Any other position would return null,
            // but getCount keeps positions to 0 and 1.
            switch (position) {
                case 0:
                    fragment = OnLineFragment.newInstance(info, 2, "人气值");
                    break;
                case 1:
                    fragment = OnLineFragment.newInstance(info, 1, "贡献值");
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
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page title is empty; the tab texts come from tabTitles through the navigator
            // adapter.
            return "";
        }
    }
}
