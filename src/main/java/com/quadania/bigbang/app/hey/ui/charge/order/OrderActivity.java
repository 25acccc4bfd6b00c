/*
 * Leaderboard screen with two pages, a charm ranking and a fortune ranking, reached by the pager
 * or by tapping the title tabs above it. A popup menu chooses weekly (rankType 1) or monthly
 * (rankType 2) lists. Changing the type updates the menu label and calls onAction on every
 * already-created page that implements ActionCallback. onCreate sets up the pager and its adapter
 * before bindViews, because the tab click handlers and the indicator binding both use viewPager.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderActivity extends BaseActivity {
    /**
     * 1 means weekly and 2 means monthly. It starts at 1, so picking the weekly entry first
     * changes nothing.
     */
    private int rankType = 1;
    /**
     * Tab labels read by the navigator adapter; each index matches a pager position.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ViewPager viewPager = null;
    private TextView menuTextView;
    private ImageView menuArrowView;

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    /**
     * Fixed set of two pages: position 0 is CharmRankFragment and 1 is FortuneRankFragment. Any
     * other position yields null, and getCount keeps positions within 0..1.
     */
    static class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CharmRankFragment();
                    break;
                case 1:
                    fragment = new FortuneRankFragment();
                    break;
                default:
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

        /**
         * Titles stay empty here; the tab text comes from the titles list instead.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public static final void start(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    /**
     * Choosing the current type again does nothing, so pages are not refreshed needlessly.
     * Otherwise the label becomes "周榜" (weekly) for 1 and "月榜" (monthly) for any other value, and
     * every loaded page is notified.
     */
    private void switchRankType(int rank) {
        if (rankType != rank) {
            rankType = rank;
            if (rankType == 1) {
                menuTextView.setText("周榜");
            } else {
                menuTextView.setText("月榜");
            }
            refreshPages();
        }
    }

    /**
     * The list is cleared before adding, so repeated calls keep exactly two titles. On the first
     * call, from bindViews, navigatorAdapter is still null and b() is skipped.
     */
    private void loadTitles() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
        titles.clear();
        titles.add("魅力榜");
        titles.add("财富榜");
    }

    /**
     * Builds the tab strip. An adapter over titles supplies the tab count, an accent-colored
     * indicator and one title view per position; tapping a title moves the pager to that page.
     */
    private void bindViews() {
        loadTitles();

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setColors(UiUtils.getAccentColor(context));
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setNormalColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));
                titleView.setSelectedColor(UiUtils.getAccentColor(context));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final and captured per tab, so each tab opens its own page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Needs viewPager already assigned, which onCreate ensures by setting it before calling
        // bindViews.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Walks every pager position and looks up each page by the tag "android:switcher:<view_pager
     * id>:<i>". Positions whose page has not been created yet return null and are skipped. Pages
     * that don't implement ActionCallback are ignored.
     */
    private void refreshPages() {
        int num = viewPager.getAdapter().getCount();
        for (int i = 0; i < num; i++) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (f != null && f instanceof ActionCallback) {
                ((ActionCallback)f).onAction();
            }
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.order_activity);

        ImageView toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        menuTextView = (TextView) findViewById(R.id.menu_layout_text);
        menuArrowView = (ImageView) findViewById(R.id.menu_layout_arrow);
        TextView titleTextView = (TextView) findViewById(R.id.title_view);
        titleTextView.setText("排行榜");
        final View menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap. Its week and month entries switch to rank
                // type 1 or 2 and then dismiss it.
                final me.kareluo.ui.PopupMenuView menuPopup = new me.kareluo.ui.PopupMenuView(OrderActivity.this);
                View optionsLayout = LayoutInflater.from(v.getContext()).inflate(R.layout.order_menu_layout, null);
                optionsLayout.findViewById(R.id.week).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchRankType(1);
                        menuPopup.dismiss();
                    }
                });
                optionsLayout.findViewById(R.id.month).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchRankType(2);
                        menuPopup.dismiss();
                    }
                });
                menuPopup.setContentView(optionsLayout);
                menuPopup.setSites(me.kareluo.ui.PopupView.SITE_BOTTOM);
                menuPopup.show(menuLayout);
            }
        });
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager must be found and given its adapter before bindViews, which reads viewPager.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        bindViews();
    }

    /**
     * Returns true for every item, so all selections count as handled. Only Home acts, closing the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Current rank type: 1 for weekly or 2 for monthly, as set by switchRankType.
     */
    public int getRankType() {
        return rankType;
    }
}
