/*
 * A tab bar with a drop-down panel: each tab carries filter data, and opening a tab shows its
 * content view in the container. MarginTabData gets a RangeChooserView and other tab data a
 * ChannelChooserView. PanelAnimator runs showing and hiding, and its callbacks fade the
 * background, set the panel's expand progress and swap content into the container. openTab is the
 * shared state, with -1 meaning closed. Touches are swallowed while an animation runs. When a
 * content view reports a filter change, PanelCallback is told and the panel closes. setTabs must
 * be called before any tab appears.
 */
package com.quadania.bigbang.app.hey.ui.widget.room.member;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.main.room.channel.PanelAnimator;
import com.quadania.bigbang.app.hey.ui.widget.d.ChannelChooserView;
import com.quadania.bigbang.app.hey.ui.widget.d.DataBindable;
import com.quadania.bigbang.app.hey.ui.widget.d.FilterCallback;
import com.quadania.bigbang.app.hey.ui.widget.d.RangeChooserView;

import java.util.ArrayList;
import java.util.List;

public class ChannelChooserPanel extends FrameLayout implements View.OnClickListener, PanelAnimator.Callback, FilterCallback {
    private View background = null;
    private PanelExpandLayout panel = null;
    private LinearLayout tabBar = null;
    private FrameLayout container = null;
    private PanelAnimator channelController = null;

    private PanelCallback panelCallback = null;
    private int padding = 0;
    private List<TabHolder> tabHolders = new ArrayList<>();
    private List<TabData> tabs = new ArrayList<>();
    /**
     * Index into tabHolders of the open tab, or -1 when the panel is closed.
     */
    private int openTab = -1;


    public ChannelChooserPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.channel_chooser_panel, this);
        background = findViewById(R.id.bg);
        background.setOnClickListener(this);
        panel = (PanelExpandLayout) findViewById(R.id.panel);
        tabBar = (LinearLayout) findViewById(R.id.tab);
        container = (FrameLayout) findViewById(R.id.container);
        channelController = new PanelAnimator();
        channelController.setCallback(this);

        // Starts hidden: the container is emptied and the background is GONE. padding is only read
        // later, when setTabs creates content views.
        hidePanel();
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_default_padding_lr);
    }

    private MemberTabView createTabView(ChannelChooserPanel.TabData tabData) {
        MemberTabView tab = new MemberTabView(getContext());
        tab.setTitle(tabData.getTitle());
        return tab;
    }

    private void switchTab(int pos) {
        if (openTab != pos) {
            setOpenTab(pos);
            // If the animator is already showing, switching tabs only calls setVisible(true);
            // otherwise show() is called.
            if (channelController.isShowing()) {
                channelController.setVisible(true);
            } else {
                channelController.show();
            }
        }
    }

    private void bindTabContent(final ChannelChooserPanel.TabHolder tabHolder) {
        // Only enabled tabs whose content view is DataBindable receive their TabData.
        if (null != tabHolder.contentView && tabHolder.contentView instanceof DataBindable && tabHolder.tabData.isEnabled()) {
            ((DataBindable) tabHolder.contentView).setData(tabHolder.tabData);
        }
    }

    private View createContentView(ChannelChooserPanel.TabData tabData) {
        // The range chooser is padded only left and right; the channel chooser is padded on all
        // four sides.
        if (tabData instanceof ChannelChooserPanel.MarginTabData) {
            RangeChooserView rangeChooserView = new RangeChooserView(getContext());
            rangeChooserView.setIFilterCallBack(this);
            rangeChooserView.setPadding(padding, 0, padding, 0);
            return rangeChooserView;
        } else {
            ChannelChooserView view = new ChannelChooserView(getContext());
            view.setIFilterCallBack(this);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }
    }

    private void notifyPanelDismissed() {
        if (null != panelCallback) {
            panelCallback.onPanelDismissed();
        }
    }

    private void showPanel() {
        refreshContent();
        background.setVisibility(VISIBLE);
    }

    private void hidePanel() {
        refreshContent();
        background.setVisibility(GONE);
    }

    private int getCurOpenTab() {
        return openTab;
    }

    /**
     * Empties the container and adds at most one view: the open tab's content, re-bound to its
     * data first. With openTab at -1 no index matches and the container stays empty.
     */
    private void refreshContent() {
        int size = tabHolders.size();
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            ChannelChooserPanel.TabHolder tabHolder = tabHolders.get(i);
            if (i == openTab && tabHolder.tabData.isEnabled() && tabHolder.contentView != null) {
                bindTabContent(tabHolder);
                container.addView(tabHolder.contentView);
                break;
            }
        }
    }

    private void buildTabs() {
        tabBar.removeAllViews();
        final int size = tabHolders.size();
        for (int i = 0; i < size; i++) {
            final ChannelChooserPanel.TabHolder tabHolder = tabHolders.get(i);
            // Disabled tabs are still added to the bar and keep their index; they are only hidden
            // with GONE.
            tabHolder.tabView.setVisibility(tabHolder.tabData.isEnabled() ? VISIBLE : GONE);
            final int pos = i;
            tabHolder.tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during an animation are ignored, so the open tab cannot change halfway
                    // through a transition.
                    if (channelController.isAnimating()) {
                        return;
                    }

                    // Tapping the tab that is already open closes the panel; tapping any other tab
                    // switches to it.
                    if (isTabOpen() && getCurOpenTab() == pos) {
                        closePanel();
                    } else {
                        switchTab(pos);
                    }
                }
            });
            // Width 0 with weight 1 gives every visible tab an equal share of the bar.
            tabBar.addView(tabHolder.tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void setOpenTab(int pos) {
        // No-op when the index is unchanged; otherwise only the tab at pos is marked selected, and
        // for -1 none is.
        if (openTab != pos) {
            openTab = pos;
            int size = tabHolders.size();
            for (int i = 0; i < size; i++) {
                tabHolders.get(i).tabView.setSelected(pos == i);
            }
        }
    }

    @Override
    public void onReopenRequested() {
        refreshContent();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    @Override
    public void onProgress(boolean isComplete, float progress) {
        if (!isComplete) {
            // The background alpha follows progress only while the animation runs; the panel
            // scroll is updated on every call, including the final one.
            background.setAlpha(progress);
        }
        panel.setExpandProgress(progress);
    }

    @Override
    public void onFilterChanged() {
        // The listener is notified before closing, while openTab still names the tab whose filter
        // changed.
        notifyPanelDismissed();
        closePanel();
    }


    public void closePanel() {
        // openTab is cleared first, so any refreshContent that runs afterwards adds no content
        // view.
        setOpenTab(-1);
        channelController.setVisible(false);
    }

    public boolean isTabOpen() {
        return openTab != -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch while animating, so neither the tabs nor the background see it.
        if (channelController.isAnimating()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public List<ChannelChooserPanel.TabData> getTabsData() {
        // Returns the same list object passed to setTabs, not a copy.
        return tabs;
    }

    @Override
    public void onClick(View v) {
        if (channelController.isAnimating()) {
            return;
        }
        switch (v.getId()) {
            // A tap on the dimmed background outside the panel closes it.
            case R.id.bg:
                closePanel();
                break;
        }
    }

    public void setCallBack(PanelCallback callback) {
        this.panelCallback = callback;
    }

    /**
     * Rebuilds the holders from scratch: each tab gets a new tab view and a new content view bound
     * to its data, then buildTabs puts the tab views into the bar.
     */
    public void setTabs(List<ChannelChooserPanel.TabData> tabs) {
        this.tabHolders.clear();
        this.tabs = tabs;
        for (ChannelChooserPanel.TabData tab : tabs) {
            ChannelChooserPanel.TabHolder
                    tabHolder = new ChannelChooserPanel.TabHolder();
            MemberTabView tabView = createTabView(tab);
            tabHolder.tabData = tab;
            tabHolder.tabView = tabView;
            tabHolder.contentView = createContentView(tab);
            bindTabContent(tabHolder);
            tabHolders.add(tabHolder);
        }
        buildTabs();
    }

    public interface PanelCallback {
        void onPanelDismissed();
    }

    /**
     * Ties one tab's data to its tab view and content view; its index in tabHolders is the index
     * used by openTab.
     */
    private static class TabHolder {
        private ChannelChooserPanel.TabData tabData;
        private MemberTabView tabView;
        private View contentView;
    }

    public static class MarginTabData extends TabData {
        private int left;
        private int top;
        private int right;
        private int start;
        private int bottom;

        public MarginTabData(int leftOrRight, int topOrBottom, int opposite) {
            // Tracing the call, (a, b, c) sets left and top to a, start and bottom to b, and right
            // to c.
            this(leftOrRight, leftOrRight, topOrBottom, topOrBottom, opposite);
        }

        /**
         * The parameters come in the order left, top, start, bottom, right, so right is the last
         * argument.
         */
        public MarginTabData(int left, int top, int start, int bottom, int right) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.start = start;
            this.bottom = bottom;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getStart() {
            return start;
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }
    }

    /**
     * Filter data for one tab. The title is shown on the tab view. enabled starts true and decides
     * whether the tab is visible and whether its content is bound and shown.
     */
    public static abstract class TabData {
        private String title;
        private int key;
        private boolean enabled = true;

        /**
         * The setting this tab filters by. Returns this so calls can be chained.
         */
        public ChannelChooserPanel.TabData setKey(int key) {
            this.key = key;
            return this;
        }

        public int getKey() {
            return key;
        }

        public ChannelChooserPanel.TabData setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class OptionTabData extends TabData {
        /**
         * Starts at 0 and is stored as given, with no check against the size of options.
         */
        private int selectedIndex;
        private List<Pair<Integer, String>> options;

        public OptionTabData(List<Pair<Integer, String>> options) {
            this.options = options;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public List<Pair<Integer, String>> getOptions() {
            return options;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }
}
