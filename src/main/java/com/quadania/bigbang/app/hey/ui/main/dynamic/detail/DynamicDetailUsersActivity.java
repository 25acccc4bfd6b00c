/*
 * Shows a full-screen activity listing the users tied to one DynamicComment. start passes the
 * DynamicComment in, and getDynamic reads it back from the launching Intent. onCreate installs a
 * one-page ViewPager whose only page is the ReadListFragment of the dynamic.
 * setupIndicator then fills the tabs list and builds a MagicIndicator navigator over it, whose
 * single title shows the formatted view count with an icon. viewPager must be assigned before
 * setupIndicator runs, because the title click handler and the final binding both use it.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 动态浏览用户列表
 */

public class DynamicDetailUsersActivity extends BaseActivity {
    private ViewPager viewPager = null;
    /**
     * Each pair holds a drawable resource id for the title icon and the count shown as the title
     * text; refreshTabs rebuilds the list and the navigator adapter reads its size and entries.
     */
    private ArrayList<Pair<Integer, Integer>> tabs = new ArrayList<>();
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    public static void start(Context context, DynamicComment dynamic) {
        Intent intent = new Intent(context, DynamicDetailUsersActivity.class);
        intent.putExtra("extra", dynamic);
        context.startActivity(intent);
    }

    /**
     * Reads back the DynamicComment that start stored under the key "extra"; without that extra
     * getParcelableExtra returns null, and refreshTabs and the pager adapter dereference the
     * result.
     */
    private DynamicComment getDynamic() {
        return getIntent().getParcelableExtra("extra");
    }

    private void refreshTabs() {
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }

        // Clearing first means repeated calls never stack duplicate tabs, and the view count is
        // read from the Intent's DynamicComment each time.
        tabs.clear();
        tabs.add(new Pair<>(R.mipmap.ic_dynamic_views, getDynamic().getReplyCount()));
    }

    private void setupIndicator() {
        refreshTabs();
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            // The number of titles comes from tabs, and with refreshTabs as written that is always
            // one, matching the pager's single page.
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setColors(UiUtils.getAccentColor(context));
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            // The title text is the count passed through ScreenInfo.formatCount, with the icon
            // drawn to the right of it; normal and selected colors are both color_sub, so
            // selection never changes the title color, and a tap moves the pager to this position.
            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(ScreenInfo.formatCount(tabs.get(position).second));
                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, tabs.get(position).first, 0);
                simplePagerTitleView.setNormalColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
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
        setContentView(R.layout.dynamic_detail_users_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The pager gets its adapter before setupIndicator, so the indicator is bound to a pager
        // that already has its one page.
        UsersPagerAdapter pagerAdapter = new UsersPagerAdapter(getSupportFragmentManager(), getDynamic());
        viewPager.setAdapter(pagerAdapter);

        setupIndicator();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the activity, but true is returned for every item, so every
        // selection counts as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    static class UsersPagerAdapter extends FragmentPagerAdapter {
        private DynamicComment dynamic;

        public UsersPagerAdapter(FragmentManager fm, DynamicComment dynamic) {
            super(fm);
            this.dynamic = dynamic;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is ignored: the only page is the read list of the stored dynamic,
            // consistent with getCount returning one.
            ReadListFragment fragment = new ReadListFragment();
            fragment.setData(dynamic, null);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "SECTION 1";
                    break;
            }
            return title;
        }
    }
}
