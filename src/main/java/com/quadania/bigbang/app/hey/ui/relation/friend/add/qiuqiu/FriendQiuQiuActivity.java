/*
 * Shows a two-page pager, friends then fans, under a MagicIndicator tab strip whose tabs follow
 * the pager. start opens the screen only when the network is available and otherwise shows a
 * toast. onCreate sets the layout and attaches SectionsPagerAdapter to the ViewPager before
 * initWindow builds the tab strip, because the strip and its tab clicks both use viewPager. The
 * titles list is shared by loadTitles and the navigator adapter, and its order has to match the
 * pager positions.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FriendQiuQiuActivity extends BaseActivity {

    private ViewPager viewPager = null;
    /**
     * Entry i labels pager page i, so its order must match SectionsPagerAdapter.getItem.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept in a field so loadTitles can tell the tab strip to redraw its tabs.
     */
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    public static void start(Context context) {
        // When there is no network, the activity is not started and only the bad_net_info toast
        // appears.
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        context.startActivity(new Intent(context, FriendQiuQiuActivity.class));
    }

    /**
     * Fills titles with the friend label and then the fans label, for positions 0 and 1. When
     * initWindow calls this, navigatorAdapter is still null, so no redraw is requested.
     */
    private void loadTitles() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
        titles.clear();
        titles.add(getResources().getString(R.string.friend));
        titles.add(getResources().getString(R.string.fans));
    }

    private void initWindow() {
        loadTitles();

        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        navigator.setAdjustMode(true);

        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when titles is null, so a missing list shows no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                linePagerIndicator.setColors(UiUtils.getAccentColor(context));
                linePagerIndicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_MATCH_EDGE);
                return linePagerIndicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                // The tab text shifts between the theme's color_sub and the accent color as the
                // pager moves between pages.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(context));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the position captured for this tab, so comparing it with the
                        // current item tells a tap on the shown page from a switch.
                        if (viewPager.getCurrentItem() == index) {
                            // Tapping the tab that is already shown is passed on to its fragment
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
                            // FragmentPagerAdapter tags each fragment with the pager's view id and
                            // getItemId, which equals the position here, so this finds the live
                            // page. It is null if that page has not been created yet.
                            if (fragment != null && fragment instanceof FollowListFragment) {
                                ((FollowListFragment) fragment).initDisposables();
                            }
                        } else {
                            // Tapping any other tab moves the pager to that page, and the bound
                            // indicator follows.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Binding makes the indicator line and the title colors follow the pager's scrolling and
        // page changes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_friend_qiuqiu_list_activity);

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set before initWindow binds the indicator to this pager.
        viewPager.setAdapter(mSectionsPagerAdapter);

        initWindow();
    }

    /**
     * Creates the page fragments: FriendsFragment at position 0 and FansFragment at position 1.
     * getCount is 2, so the pager asks only for those positions.
     */
    static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FollowListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FriendsFragment();
                    break;
                case 1:
                    fragment = new FansFragment();
                    break;
            }
            return fragment;
        }

        /**
         * The inherited id is the position, and the fragment tag lookup in the tab click handler
         * depends on that.
         */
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
            // The tab strip takes its labels from titles, not from this method.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
            }
            return null;
        }
    }
}
