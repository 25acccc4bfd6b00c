/*
 * Shows team members as horizontal pages of fixed-size rows, with a dot indicator when there is
 * more than one page. setMembers cuts the member list into pages of `columns` slots, pads empty
 * slots with null, hands the pages to the adapter, rebuilds the indicator, reattaches the adapter
 * and restores the previous page. The adapter builds one MemberRowLayout per page and sends row
 * clicks and close taps back through this layout to the OnMemberActionListener. The same `pages`
 * list object is held by both this layout and the adapter.
 */
package com.quadania.bigbang.app.hey.ui.widget.group;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GroupChooseLayout extends FrameLayout {
    /**
     * Slots per page; it sets the page count in pageCountFor and the visible slots on the last
     * page in the adapter.
     */
    static int columns = 5;
    public OnMemberActionListener callback = null;
    private ViewPager pager = null;
    /**
     * ViewPagerHelper.bind runs once per instance; later calls to setupIndicator only replace the
     * navigator.
     */
    private boolean indicatorBound = false;
    private List<List<TeamMember>> pages = new ArrayList<>();
    /**
     * Created during field initialisation, before the constructor body runs; the adapter reaches
     * this layout only through a SoftReference.
     */
    private GroupChooseLayout.GroupPagerAdapter adapter = new GroupChooseLayout.GroupPagerAdapter(this);

    public GroupChooseLayout(Context context) {
        this(context, null);
    }

    public GroupChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Counts whole pages, plus one when the remainder is greater than zero, and never returns less
     * than 1. With columns 5: 12 gives 3 and 0 gives 1.
     */
    private int pageCountFor(int members) {
        int pageCount = members / columns;

        if (members % columns > 0) {
            pageCount += 1;
        }
        return Math.max(pageCount, 1);
    }

    private void initViews() {
        // Inflates into this FrameLayout, so the layout must provide view_pager and
        // magic_indicator, which are looked up by id afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.group_choose_layout, this);
        pager = (ViewPager) findViewById(R.id.view_pager);

    }

    private void setupIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // With a single page the indicator is made INVISIBLE rather than GONE, so it keeps its
        // space.
        if (pages.size() > 1) {
            CircleNavigator navigator = new CircleNavigator(getContext());
            navigator.setCircleCount(pages.size());
            // Unselected dots are translucent white and the selected dot is opaque white.
            navigator.setNormalCircleColor(0x44FFFFFF);
            navigator.setSelectedCircleColor(Color.WHITE);
            magicIndicator.setNavigator(navigator);
            if (!indicatorBound) {
                ViewPagerHelper.bind(magicIndicator, pager);
                indicatorBound = true;
            }
            magicIndicator.setVisibility(VISIBLE);
        } else {
            magicIndicator.setVisibility(INVISIBLE);
        }
    }

    void onMemberSelected(TeamMember member) {
        if (null != callback) {
            callback.onMemberSelected(member);
        }
    }

    public void setMembers(boolean isAdmin, List<TeamMember> orignal, int maxCount) {
        // Read before the adapter is reset, because setAdapter below sends the pager back to its
        // first page.
        int currentItem = pager.getCurrentItem();
        // The page count comes from maxCount, not from the list size. With maxCount 7 there are 2
        // pages and 10 slots, and any slot past the end of the list holds null.
        int pageCount = pageCountFor(maxCount);
        pages.clear();
        int pos = 0;
        for (int i = 0; i < pageCount; ++i) {
            List<TeamMember> members = new ArrayList<>();
            for (int j = 0; j < columns; ++j) {
                // A slot gets a member only while pos is inside the list and not past maxCount.
                // With 3 members and maxCount 7, slots 0 to 2 hold members and slots 3 to 9 hold
                // null.
                if (pos <= orignal.size() - 1 && pos <= maxCount) {
                    members.add(orignal.get(pos));
                } else {
                    members.add(null);
                }
                pos += 1;
            }
            pages.add(members);
        }
        // The adapter gets the new pages and notifies before it is attached again, so getCount
        // matches the rebuilt list.
        adapter.setPages(pages, isAdmin, maxCount);
        setupIndicator();

        // Setting the adapter again makes the pager create every page view anew.
        pager.setAdapter(adapter);
        if (currentItem > 0) {
            // Clamps to the last page when the list shrank: if index 2 was showing and only 2
            // pages remain, index 1 is shown.
            if (currentItem > pages.size() - 1) {
                currentItem = pages.size() - 1;
            }
            pager.setCurrentItem(currentItem);
        }
    }

    void onMemberRemoved(TeamMember member) {
        if (null != callback) callback.onMemberRemoved(member);
    }

    /**
     * Read by the adapter's getItemPosition to decide which page view must be rebuilt.
     */
    int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCallBack(OnMemberActionListener callback) {
        this.callback = callback;
    }

    public interface OnMemberActionListener {
        void onMemberSelected(TeamMember member);

        void onMemberRemoved(TeamMember member);

    }

    /**
     * Turns each page of member slots into a MemberRowLayout and acts as that row's listener,
     * passing events up to the owning layout while it is still reachable.
     */
    private static class GroupPagerAdapter extends PagerAdapter implements MemberRowLayout.MemberRowListener {
        private List<List<TeamMember>> pages = new ArrayList<>();
        private SoftReference<GroupChooseLayout> layoutRef = null;
        private boolean isAdmin = false;
        /**
         * Stays at Integer.MAX_VALUE until setPages supplies the real limit.
         */
        private int maxMemberCount = Integer.MAX_VALUE;

        public GroupPagerAdapter(GroupChooseLayout layout) {
            layoutRef = new SoftReference<>(layout);
        }

        @Override
        public void onMemberClick(TeamMember member) {
            // If the soft reference was cleared, the tap is dropped.
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().onMemberSelected(member);
            }
        }

        public void setPages(List<List<TeamMember>> pages, boolean isAdmin, int maxMemberCount) {
            this.pages = pages;
            this.isAdmin = isAdmin;
            this.maxMemberCount = maxMemberCount;
            notifyDataSetChanged();
        }

        @Override
        public void onMemberClose(TeamMember member) {
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().onMemberRemoved(member);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // With no layout reachable, every page is reported as changed and is recreated.
            if (layoutRef == null || layoutRef.get() == null) {
                return POSITION_NONE;
            }

            View view = (View) object;
            // Only the page currently showing gets POSITION_NONE, so notifyDataSetChanged rebuilds
            // it. Other pages are kept. This depends on the position tag set in instantiateItem.
            return layoutRef.get().getCurrentItem() == (int) view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MemberRowLayout memberRowLayout = new MemberRowLayout(container.getContext());
            // Visible slots: `columns` on every page except the last, which shows maxMemberCount %
            // columns, or a full row when that remainder is 0. With maxMemberCount 7 the last page
            // shows 2 slots, and with 10 it shows 5.
            int last = position == pages.size() - 1 ? (maxMemberCount % columns == 0) ? columns : maxMemberCount % columns : columns;
            // Only the first slot of the first page is drawn in the owner style.
            memberRowLayout.bindMembers(position == 0, pages.get(position), isAdmin, last);
            memberRowLayout.setCallBack(this);
            // The tag holds the page index that getItemPosition compares with the current item.
            memberRowLayout.setTag(position);
            container.addView(memberRowLayout);
            return memberRowLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
