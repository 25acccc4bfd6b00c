/*
 * Hosts the room tabs of the main screen: a toolbar with drawer, search and my-room actions, a
 * two-page ViewPager holding the card list and the hot-room list, and a MagicIndicator tab strip
 * bound to that pager. onViewCreated builds the pager before the indicator because the tab click
 * listeners and ViewPagerHelper.bind both use the viewPager field. A network error banner is shown
 * or hidden from NetworkInfo2.isConnected() at startup and again on each EmptyEvent. Tapping the
 * already selected tab forwards an action to that page's fragment when it implements
 * ActionCallback.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.EmptyEvent;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import rx.functions.Action1;

public class RoomFragment extends BaseFragment {

    /**
     * Set in initViewPager; the tab click listeners read it to compare and change the current
     * page.
     */
    private ViewPager viewPager = null;

    private View networkErrorView;

    /**
     * Tab labels in page order: index 0 is the new-rooms label and index 1 the hot-rooms label,
     * matching the pages RoomPagerAdapter creates.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept so refreshTitles can notify the tab strip; it is null until initIndicator creates it.
     */
    private CommonNavigatorAdapter indicatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BToolBar toolBar = view.findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.room_voice_label);
        toolBar.setNavigationIcon(R.mipmap.toolsbar_menu);
        // The navigation button opens the drawer of the host activity, and the cast requires that
        // host to be MainActivity.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openDrawer(true);
            }
        });
        toolBar.setPrimaryMenuIcon(R.mipmap.toolsbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomSearchActivity.start(getActivity());
            }
        });
        toolBar.setSecondaryMenuIcon(R.mipmap.room_my_room, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's own room, using the room id held by AppContext.
                RoomJoinActivity.launch(v.getContext(), AppContext.getInstance().getUser().getRoomId());
            }
        });

        networkErrorView = view.findViewById(R.id.network_error_info);

        initViewPager(view);
        initIndicator(view);
        // The initial banner state comes from current connectivity rather than waiting for the
        // first event.
        setNetworkErrorVisible(NetworkInfo2.isConnected());

        bindEvents();
    }

    private void bindEvents() {
        // Each EmptyEvent re-checks connectivity. The subscription is passed to addDisposable,
        // which keeps it with the fragment's other disposables.
        addDisposable(EventBus.getInstance().observe(EmptyEvent.class).subscribe(new Action1<EmptyEvent>() {
            @Override
            public void call(EmptyEvent emptyEvent) {
                setNetworkErrorVisible(NetworkInfo2.isConnected());
            }
        }));
    }

    /**
     * The argument means "connected": true hides the banner and false shows it. Nothing happens
     * until networkErrorView has been looked up.
     */
    private void setNetworkErrorVisible(boolean visible) {
        if (networkErrorView != null) {
            if (visible) {
                networkErrorView.setVisibility(View.GONE);
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the labels as exactly two entries from string resources. It relies on getContext()
     * being available, as it is during onViewCreated.
     */
    private void refreshTitles() {
        if (indicatorAdapter != null)
            indicatorAdapter.notifyDataSetChanged();
        titles.clear();
        titles.add(getContext().getString(R.string.room_new_label));
        titles.add(getContext().getString(R.string.room_hot_label));
    }

    private void initViewPager(View rootView) {
        RoomPagerAdapter adapter = new RoomPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
    }

    private void initIndicator(View rootView) {
        refreshTitles();
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the available width.
        commonNavigator.setAdjustMode(true);
        indicatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows titles, which holds two entries after refreshTitles.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(UiUtils.getAccentColor(context));
                // MODE_MATCH_EDGE makes the underline as wide as its tab.
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(UiUtils.resolveThemeColor(getActivity(), R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(getActivity()));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected tab looks up its live page by the tag
                        // FragmentPagerAdapter gives it ("android:switcher:" + pager id + ":" +
                        // item id). It then calls onAction if that page implements ActionCallback.
                        // Tapping any other tab just switches pages.
                        if (viewPager.getCurrentItem() == index) {
                            Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
                            if (fragment != null && fragment instanceof ActionCallback) {
                                ((ActionCallback) fragment).onAction();
                            }
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                        badgePagerTitleView.setBadgeView(null); // 点击 tab 时去掉气泡提示
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }
        };
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Dividers appear only between tabs, not at the outer edges.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // Binding keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Creates pages on demand by position: 0 is CardListFragment and 1 is HotRoomListFragment,
     * both held in the child fragment manager passed in.
     */
    static class RoomPagerAdapter extends FragmentPagerAdapter {

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // Returning the default id, which is the position, keeps the page tags in the form the
            // tab click handler looks up.
            return super.getItemId(position);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CardListFragment();
                    break;
                case 1:
                    fragment = new HotRoomListFragment();
                    break;
            }
            // Any position other than 0 or 1 yields null, and getCount keeps positions within that
            // range.
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and the two labels in titles.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String label = null;
            switch (position) {
                case 0:
                    label = "SECTION 1";
                    break;
                case 1:
                    label = "SECTION 2";
                    break;
            }
            return label;
        }
    }
}
