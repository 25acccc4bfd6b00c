/*
 * Shows a two-page music screen: a ViewPager whose adapter builds a my-music list page and an
 * online list page, with a MagicIndicator tab strip above it whose labels come from string
 * resources. onCreate sets the pager's adapter before calling initWindow, because initWindow binds
 * the strip to the viewPager field and the tab click listeners switch pages on it. A toolbar
 * search icon and a search menu item both open MusicSearchActivity. The bottom player widget found
 * in onCreate is released in onDestroy.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.ui.room.music.MusicPlayerBottomWidget;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.ui.UiUtils;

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

public class MusicActivity extends BaseActivity {

    /**
     * Launches the screen with a plain explicit intent that carries no extras, so the screen needs
     * nothing from its caller.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, MusicActivity.class);
        context.startActivity(intent);
    }

    private ViewPager viewPager = null;
    /**
     * Tab labels in page order; index 0 must match the my-music page and index 1 the online page
     * that MusicPagerAdapter.getItem builds.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private MusicPlayerBottomWidget bottomWidget;
    /**
     * Kept so resetTitles can ask the tab strip to rebuild; it stays null until initWindow creates
     * the adapter.
     */
    private CommonNavigatorAdapter indicatorAdapter;

    /**
     * Refills the two labels from resources. On the first call, from initWindow, the adapter does
     * not exist yet, so no notification is sent and only the list is filled.
     */
    private void resetTitles() {
        if (indicatorAdapter != null) {
            indicatorAdapter.notifyDataSetChanged();
        }
        titles.clear();
        titles.add(getResources().getString(R.string.music_my_title));
        titles.add(getResources().getString(R.string.music_server_title));
    }

    /**
     * Builds the tab strip with adjust mode on and one accent line indicator. Each title view
     * selects its page when tapped, and ViewPagerHelper.bind keeps the strip's selection in step
     * with pager swipes. viewPager must already be set.
     */
    private void initWindow() {
        resetTitles();

        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // titles is never reassigned in this class, so the count is the list size, which
                // is 2 after resetTitles.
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
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setNormalColor(UiUtils.resolveThemeColor(context,R.attr.color_sub));
                titleView.setSelectedColor(UiUtils.getAccentColor(context));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Dividers are shown only between the title views, not at the two ends of the container.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setPrimaryMenuIcon(R.mipmap.toolsbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicSearchActivity.start(MusicActivity.this);
            }
        });
        // FragmentPagerAdapter keeps each page fragment in the support fragment manager once it
        // has been created, so getItem normally runs once per page.
        MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        initWindow();

        bottomWidget = (MusicPlayerBottomWidget)findViewById(R.id.music_bottom_widget_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player widget when the screen goes away. The widget is looked up in onCreate,
        // so this assumes onCreate completed.
        bottomWidget.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method always returns true, so every item, including unknown ones, is reported as
        // handled. Home closes the screen and search opens the search screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.search:
                MusicSearchActivity.start(this);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * A static class, so it holds no reference to the activity. It creates the page fragments by
     * position and reports a fixed count of 2.
     */
    static class MusicPagerAdapter extends FragmentPagerAdapter {
        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyMusicListFragment();
                    break;

                case 1:
                    fragment = new OnlineMusicListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // The superclass uses the position as the id, so each page's fragment is found again
            // under its position.
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = "SECTION 1";
                    break;

                case 1:
                    title = "SECTION 2";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
