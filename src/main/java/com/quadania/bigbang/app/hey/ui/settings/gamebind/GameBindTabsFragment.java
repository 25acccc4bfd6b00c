/*
 * Shows one swipeable page for each game whose info is present in a GameBindInfo, with a tab strip
 * kept in step with the pager. setData must be called before the view is created, because
 * onCreateView builds everything from the stored info, initial tab and listeners. Tabs appear in a
 * fixed order, Qiuqiu, StrikeOfKings, then BattleRoyale, and absent ones are skipped. Back and
 * close are handed to the optional listeners given to setData.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.cards.BattleRoyaleInfoTab;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.cards.QiuqiuInfoTab;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.cards.StrikeOfKingsInfoTab;
import com.quadania.bigbang.app.hey.ui.widget.CustomViewPager;
import com.quadania.bigbang.app.hey.ui.widget.ViewPagerAdapter;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameBindTabsFragment extends BaseFragment {
    private GameBindInfo gameBindInfo;
    /**
     * Assigned in setupTabs; title clicks read it, so it is non-null once the tabs exist.
     */
    private CustomViewPager viewPager = null;
    private BackListener backListener;
    private CloseListener closeListener;
    /**
     * This is an index into the filtered tab list, not a fixed game. With only StrikeOfKings and
     * BattleRoyale info present, 1 opens BattleRoyale.
     */
    private int initialTab = 0;

    /**
     * titles and tabs are filled in step, so index i of one always matches index i of the other.
     * With no info present, both stay empty and the pager has no pages.
     */
    private void setupTabs(View root) {
        List<String> titles = new ArrayList<>();
        final List<View> tabs = new ArrayList<>();
        // gameBindInfo is dereferenced directly, so it must not be null here.
        if (gameBindInfo.getQiuqiuInfo() != null) {
            titles.add("球球");
            tabs.add(new QiuqiuInfoTab(getContext(), gameBindInfo.getQiuqiuInfo()));
        }

        if (gameBindInfo.getSrikeofKingsInfo() != null) {
            titles.add("王者");
            tabs.add(new StrikeOfKingsInfoTab(getContext(), gameBindInfo.getSrikeofKingsInfo()));
        }

        if (gameBindInfo.getBattleRoyaleInfo() != null) {
            titles.add("吃鸡");
            tabs.add(new BattleRoyaleInfoTab(getContext(), gameBindInfo.getBattleRoyaleInfo()));
        }


        final List<String> finalTitles = titles;
        net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter commonNavigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return finalTitles == null ? 0 : finalTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Draws a single line under the selected title, 1.5dp tall, in the theme's
                // default_black color and as wide as the title's content.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setColors(UiUtils.resolveThemeColor(GameBindTabsFragment.this.getContext(), R.attr.default_black));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                // The color-transition title is wrapped in a badge container, and the navigator
                // receives that container.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView commonPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView(context);
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(finalTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#927F00"));
                int p = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0);
                simplePagerTitleView.setPadding(p, 0, p, 0);
                simplePagerTitleView.setSelectedColor(UiUtils.resolveThemeColor(GameBindTabsFragment.this.getContext(), R.attr.default_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so tapping a title moves the pager to
                        // the matching page.
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return commonPagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return super.getTitleWeight(context, index);
            }
        };


        MagicIndicator magicIndicator = (MagicIndicator) root.findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(tabs);
        viewPager = (CustomViewPager) root.findViewById(R.id.view_pager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setViewPagerScrollSpeed(600);
        viewPager.setCurrentItem(initialTab);
        // The pager moved before ViewPagerHelper.bind attached its listener, so the indicator
        // would miss that change; this call syncs it by hand.
        magicIndicator.onPageSelected(initialTab);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);


        // The back button is shown only when a BackListener was given, and its click handler still
        // checks for null.
        View backButton = root.findViewById(R.id.back_button);
        if (backListener != null) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
        // A tap on the root background reports close, which in GameBindCardDialog dismisses the
        // dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // setupTabs runs on the newly inflated view before it is returned, so the pager and
        // indicator are ready when the view attaches.
        View view = inflater.inflate(R.layout.settings_bind_game_info_fragment_layout, container, false);
        setupTabs(view);
        return view;
    }

    /**
     * Only stores the values and redraws nothing, so calling it after onCreateView has no visible
     * effect until the view is rebuilt. Either listener may be null.
     */
    public void setData(GameBindInfo info, int initialTab, CloseListener closeListener, BackListener backListener) {
        this.gameBindInfo = info;
        this.initialTab = initialTab;
        this.backListener = backListener;
        this.closeListener = closeListener;
    }

    /**
     * Called when the back button is tapped; passing one also makes that button visible.
     */
    public interface BackListener {
        void onBack();
    }

    /**
     * Called when the fragment's root is tapped.
     */
    public interface CloseListener {
        void onClose();
    }
}
