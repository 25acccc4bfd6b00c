/*
 * Hosts the owner's two gift bill tabs. A ViewPager backed by GiftPagerAdapter pages
 * GiftReceivedFragment at position 0 and GiftSentFragment at position 1, while the MagicIndicator
 * strip built in initWindow labels them. onCreate must give the pager its adapter before calling
 * initWindow, because the tab click listeners and the final binding call both use the viewPager
 * field. The titles list is shared: loadTitles fills it and the navigator adapter reads its size
 * and entries. Selecting the toolbar home item finishes the activity.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GiftDetailOwnerActivity extends BaseActivity {

    private ViewPager viewPager = null;
    /**
     * Tab labels read by the navigator adapter; their order must match the page order in
     * GiftPagerAdapter, with index 0 received and index 1 sent.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept so loadTitles can call b() on it before refilling titles; it is still null during the
     * first loadTitles call, which runs before the adapter is created.
     */
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    public static final void start(Context context) {
        Intent starter = new Intent(context, GiftDetailOwnerActivity.class);
        context.startActivity(starter);
    }

    private void loadTitles() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
        titles.clear();
        titles.add(getResources().getString(R.string.gift_tab_received_title));
        titles.add(getResources().getString(R.string.gift_tab_send_title));
    }

    private void initWindow() {

        loadTitles();
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        final net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator
                = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Gives the number of tab views, 2 after loadTitles; the null check returns 0 even
                // though titles is initialised at its declaration.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator
                        = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setColors(UiUtils.getAccentColor(context));
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView
                        = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(context));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_detail_owner_activity);
        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        initWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, not only for home.
        return true;
    }

    static class GiftPagerAdapter extends FragmentPagerAdapter {
        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new GiftReceivedFragment();
                    break;
                case 1:
                    fragment = new GiftSentFragment();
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

        @Override
        public CharSequence getPageTitle(int position) {
            // The navigator tabs take their labels from titles, not from this method.
            String title = null;
            switch (position) {
                case 0:
                    title = "SECTION 2";
                    break;
                case 1:
                    title = "SECTION 1";
                    break;
                default:
                    break;
            }
            return title;
        }
    }
}
