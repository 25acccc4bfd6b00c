/*
 * Hosts the relation screen: a two-page ViewPager (follow list and fans list for the current user)
 * bound to a MagicIndicator tab strip, under a toolbar that opens the drawer and the friend-add
 * screen. Two badges are kept: a dot on the toolbar menu, driven by AccountStore.hasNewFriend() at
 * view creation and again on each IntBox event from EventBus, and an image badge on the second tab
 * title, shown while EventDispatcher's socket code is positive and refreshed when onSignal
 * receives 4 or 5. onViewCreated sets things up in a fixed order: pager, then indicator (which
 * binds to the pager), then toolbar and badge, then the event subscription that uses that badge.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.events.EventDispatcher;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.relation.fans.FansFragment;
import com.quadania.bigbang.app.hey.ui.relation.follow.FollowListFragment;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.FriendAddActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.BadgeHelper;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RelationFragment extends BaseFragment implements com.app.lib.life.signal.ComponentSignalListener {
    private ViewPager viewPager = null;
    private BToolBar toolBar = null;
    /**
     * Dot badge on the toolbar menu view; null until onViewCreated attaches it.
     */
    private q.rorbin.badgeview.Badge messageBadge;

    /**
     * Tab labels read by position in the indicator adapter; index 0 is the follow label and index
     * 1 the fans label, matching the pager's page order.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();

    /**
     * Kept so initTabTitles can notify it; null until initIndicator first assigns it.
     */
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter titleAdapter;

    /**
     * On every IntBox posted to EventBus the payload is ignored and the dot is recomputed from
     * AccountStore: -1 makes the Badge library draw a dot without a number, 0 hides it. Called
     * last in onViewCreated because the callback dereferences messageBadge.
     */
    private void subscribeRelationEvents() {
        addDisposable(EventBus.getInstance().observe(IntBox.class).subscribe(new rx.functions.Action1<IntBox>() {
            @Override
            public void call(IntBox intBox) {
                if (AccountStore.getInstance().hasNewFriend()) {
                    messageBadge.setBadgeNumber(-1);
                } else {
                    messageBadge.setBadgeNumber(0);
                }
            }
        }));
    }

    /**
     * Two fixed pages for the signed-in user, read from AppContext when each page is created; the
     * false flag goes unchanged to both list fragments.
     */
    static class RelationPagerAdapter extends FragmentPagerAdapter {
        public RelationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            BaseFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = FollowListFragment.newInstance(AppContext.getInstance().getUser(), false);
                    break;

                case 1:
                    fragment = FansFragment.newInstance(AppContext.getInstance().getUser(), false);
                    break;

                // Indices outside 0 and 1 return null; getCount keeps the pager from asking for
                // them.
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
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
            }
            return null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.relation_fragment, parent, false);
    }

    /**
     * Badge image on the second tab; created in getTitleView for position 1 and read by
     * refreshBadge, which does nothing while it is null.
     */
    private ImageView badgeView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager must exist before initIndicator, which binds the indicator to it and whose tab
        // clicks call viewPager.setCurrentItem.
        initViewPager(view);
        initIndicator(view);

        toolBar = (BToolBar) view.findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.relation_tab_title);
        toolBar.setNavigationIcon(R.mipmap.toolsbar_menu);
        // Assumes the host activity is MainActivity; any other host throws ClassCastException on
        // tap.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openDrawer(true);
            }
        });
        // Attached to the toolbar's menu view; this must happen before subscribeRelationEvents,
        // whose callback writes to it.
        messageBadge = BadgeHelper.attach(toolBar.getMemuView());
        toolBar.setPrimaryMenuIcon(R.mipmap.ic_add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendAddActivity.start(getActivity());
            }
        });

        // Initial state of the dot, using the same rule as the event callback: -1 shows a dot, 0
        // hides it.
        if (AccountStore.getInstance().hasNewFriend()) {
            messageBadge.setBadgeNumber(-1);
        } else {
            messageBadge.setBadgeNumber(0);
        }

        // Runs once for the starting page; after that the listener repeats it on each page change.
        onTabSelected(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        subscribeRelationEvents();
    }

    /**
     * Shows the second-tab badge while getSocketCode() is above zero, so 3 shows it and 0 or -1
     * hides it.
     */
    private void refreshBadge() {
        if (badgeView == null) {
            return;
        }
        if (EventDispatcher.getInstance().getSocketCode() > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    private void initViewPager(View view) {
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        RelationPagerAdapter adapter = new RelationPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
    }

    /**
     * Refills the two labels from string resources; on the first call, from initIndicator,
     * titleAdapter is still null, so only the list is filled.
     */
    private void initTabTitles() {
        if (titleAdapter != null) titleAdapter.notifyDataSetChanged();
        tabTitles.clear();
        tabTitles.add(getResources().getString(R.string.relation_tab_follow_label));
        tabTitles.add(getResources().getString(R.string.relation_tab_fans_label));
    }

    private void initIndicator(View view) {
        initTabTitles();
        MagicIndicator mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        // The adapter is assigned to titleAdapter inline so that initTabTitles can reach it later.
        commonNavigator.setAdapter(titleAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from tabTitles, which holds two labels after initTabTitles, so
                // one title view is built per pager page.
                return tabTitles == null ? 0 : tabTitles.size();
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
                // Each tab is a BadgePagerTitleView wrapping a colour-transition text view that
                // blends from color_sub to the accent colour as selection moves.
                final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView badgeTitle = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView(context);

                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setNormalColor(UiUtils.resolveThemeColor(RelationFragment.this.getContext(), R.attr.color_sub));
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(RelationFragment.this.getContext()));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a tab switches the page and removes that tab's badge view from
                        // its title.
                        viewPager.setCurrentItem(position);
                        badgeTitle.setBadgeView(null);
                    }
                });
                badgeTitle.setInnerPagerTitleView(simplePagerTitleView);
                // Only the second tab gets a badge, anchored to the right and top edges of the
                // title content with zero offset.
                if (position == 1) {
                    badgeView = (ImageView) LayoutInflater.from(context).inflate(R.layout.z_badge_count_layout, null);
                    badgeTitle.setBadgeView(badgeView);
                    badgeTitle.setXBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_RIGHT, 0));
                    badgeTitle.setYBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_TOP, 0));
                }
                // With auto-cancel off, selecting the tab by swiping leaves the badge in place;
                // only the click handler above removes it.
                badgeTitle.setAutoCancelBadge(false);
                // Runs for each position. On the first build badgeView is still null for position
                // 0, so the call returns early; for position 1 it sets the new badge's visibility.
                refreshBadge();
                return badgeTitle;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        final LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between tab titles, not at the outer ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Links pager scrolling and selection to the indicator so the line follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    private void onTabSelected(int position) {


    }

    @Override
    public void onSignal(int signal) {
        // Only signals 4 and 5 refresh the tab badge; all other values are ignored.
        if (signal == 4 || signal == 5) {
            refreshBadge();
        }
    }
}
