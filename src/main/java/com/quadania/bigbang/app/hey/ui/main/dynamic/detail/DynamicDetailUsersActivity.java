/*
 * Shows a full-screen activity listing the users tied to one DynamicInfo. start passes the
 * DynamicInfo in, and getDynamic reads it back from the launching Intent. onCreate installs a
 * one-page ViewPager whose only page is a DynamicUsersFragment for the dynamic's id.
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

import com.quadania.bigbang.lib.base.util.CountFormatter;
import com.quadania.bigbang.lib.ui.theme.ResourceUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.AppBaseActivity;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicInfo;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 动态浏览用户列表
 */

public class DynamicDetailUsersActivity extends AppBaseActivity {
    private ViewPager viewPager = null;
    /**
     * Each pair holds a drawable resource id for the title icon and the count shown as the title
     * text; refreshTabs rebuilds the list and the navigator adapter reads its size and entries.
     */
    private ArrayList<Pair<Integer, Integer>> tabs = new ArrayList<>();
    private net.lucode.hackware.magicindicator.b.a.a.a_2 navigatorAdapter;

    public static void start(Context context, DynamicInfo dynamic) {
        Intent intent = new Intent(context, DynamicDetailUsersActivity.class);
        intent.putExtra("extra", dynamic);
        context.startActivity(intent);
    }

    /**
     * Reads back the DynamicInfo that start stored under the key "extra"; without that extra
     * getParcelableExtra returns null, and refreshTabs and the pager adapter dereference the
     * result.
     */
    private DynamicInfo getDynamic() {
        return getIntent().getParcelableExtra("extra");
    }

    private void refreshTabs() {
        if (navigatorAdapter != null) {
            navigatorAdapter.b();
        }

        // Clearing first means repeated calls never stack duplicate tabs, and the view count is
        // read from the Intent's DynamicInfo each time.
        tabs.clear();
        tabs.add(new Pair<>(R.mipmap.ic_dynamic_views, getDynamic().getViewCount()));
    }

    private void setupIndicator() {
        refreshTabs();
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.b.a.a_2 commonNavigator = new net.lucode.hackware.magicindicator.b.a.a_2(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter = new net.lucode.hackware.magicindicator.b.a.a.a_2() {

            // The number of titles comes from tabs, and with refreshTabs as written that is always
            // one, matching the pager's single page.
            @Override
            public int a() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.b.a.a.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
                indicator.setColors(ResourceUtil.getThemeColor(context));
                indicator.setMode(0);
                return indicator;
            }

            // The title text is the count passed through CountFormatter.formatCount, with the icon
            // drawn to the right of it; normal and selected colors are both color_sub, so
            // selection never changes the title color, and a tap moves the pager to this position.
            @Override
            public net.lucode.hackware.magicindicator.b.a.a.d_2 a(Context context, final int position) {
                net.lucode.hackware.magicindicator.b.a.d.b_2 simplePagerTitleView = new net.lucode.hackware.magicindicator.b.a.d.a_2(context);
                simplePagerTitleView.setText(CountFormatter.formatCount(tabs.get(position).second));
                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, tabs.get(position).first, 0);
                simplePagerTitleView.setNormalColor(ResourceUtil.getAttrColor(context, R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getAttrColor(context, R.attr.color_sub));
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
        net.lucode.hackware.magicindicator.d_2.a(magicIndicator, viewPager);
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
        private DynamicInfo dynamic;

        public UsersPagerAdapter(FragmentManager fm, DynamicInfo dynamic) {
            super(fm);
            this.dynamic = dynamic;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is ignored: the only page is a DynamicUsersFragment for the stored
            // dynamic's id, consistent with getCount returning one.
            return DynamicUsersFragment.newInstance(dynamic.getDynamicId());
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
