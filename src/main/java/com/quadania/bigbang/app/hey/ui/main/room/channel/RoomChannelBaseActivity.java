/*
 * Hosts a pull-to-refresh list of room members, with a filter chooser panel and a toolbar that
 * shows an online count. Subclasses create a presenter, fill the panel with tabs and call
 * startRefresh in onCreate. Each refresh, whether from a pull, from dismissing the panel or from
 * reload, reaches the subclass's onRefresh, which reads the current tab selections and asks its
 * presenter for data. Results come back through loadMembers and failures through showError2; both
 * end the refresh and update the empty view.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.member.ChijiMemberInfo;
import com.quadania.bigbang.app.hey.model.room.member.QiuQiuMemberInfo;
import com.quadania.bigbang.app.hey.model.room.member.WangzheMemberInfo;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.List;

/**
 * Shared member-list screen. A subclass must call super.onCreate before setTabs or getTabs,
 * because the chooser panel is looked up there. Its onRefresh then reads the tabs back by
 * position.
 */
public abstract class RoomChannelBaseActivity<T extends Releasable> extends BaseActivity<T> implements XRecyclerView.LoadingListener, ChannelChooserPanel.PanelCallback {

    /**
     * Maps each item class the presenters produce to a view holder: plain RelationMemberInfo uses
     * the adapter's default holder, and the three game-specific classes each use their own.
     */
    private RelationListAdapter adapter = new RelationListAdapter() {
        {
            register(RelationMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return createViewHolder(parent);
                }
            });

            register(QiuQiuMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return new RelationListAdapter.QiuQiuViewHolder(parent);
                }
            });

            register(ChijiMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return new RelationListAdapter.ChijiViewHolder(parent);
                }
            });

            register(WangzheMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return new RelationListAdapter.WangzheViewHolder(parent);
                }
            });
        }

        @Override
        public void onItemClick(RelationMemberInfo item) {

            // A toast blocks opening a profile while offline; the room click below has no such
            // check.
            if (!NetworkInfo2.isConnected()) {
                ToastUtil.show(R.string.bad_net_info);
                return;
            }

            AccountNavigator.openAccount(RoomChannelBaseActivity.this, item);

        }

        @Override
        public void onRoomClick(RelationMemberInfo item) {
            RoomInfoActivity.launch(RoomChannelBaseActivity.this, item);
        }
    };

    private XRecyclerView recyclerView;
    private BToolBar toolbar;


    private ChannelChooserPanel chooserPanel = null;
    private View emptyView;
    private int type;
    /**
     * Makes the toolbar count a one-time value: only the first successful load writes the title,
     * and later refreshes keep that first count.
     */
    private boolean titleSet = false;


    /**
     * The title joins the extra_name value, the online label and the formatted count. If
     * extra_name is missing, getStringExtra returns null and the title begins with the text null.
     */
    private void showOnlineCount(long count) {
        if (!titleSet) {
            titleSet = true;
            toolbar.setTitle(getExtraName() + "在线：" + ScreenInfo.formatCount(count) + "人");
        }
    }

    /**
     * Replaces all items instead of appending, since load-more is off, and then ends the refresh
     * spinner.
     */
    private void setItems(List items) {
        adapter.setItems(items);
        finishRefresh();
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onBackPressed() {

        // Back first closes an open chooser tab; only a second press leaves the screen.
        if (chooserPanel.isTabOpen()) {
            chooserPanel.closePanel();
        } else {
            super.onBackPressed();
        }
    }

    private String getExtraName() {
        return getIntent().getStringExtra("extra_name");
    }


    private void finishRefresh() {
        recyclerView.refreshComplete();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_channel_member_activity);
        toolbar = (BToolBar) findViewById(R.id.toolbar);
        // Cleared so no title shows until showOnlineCount sets it on the first load.
        toolbar.setTitle("");

        // Defaults to 0 when the extra is missing; this is what getType returns.
        type = getIntent().getIntExtra("extra", 0);

        chooserPanel = (ChannelChooserPanel) findViewById(R.id.chooser_panel);
        // Dismissing the panel calls onPanelDismissed, which refreshes with the new selections.
        chooserPanel.setCallBack(this);


        emptyView = findViewById(R.id.empty);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setLoadingListener(this);
        ThemedRefreshHeader header = new ThemedRefreshHeader(this);
        recyclerView.setRefreshHeader(header);
        // Only pull-to-refresh is used; with load-more off, onLoadMore has nothing to do.
        recyclerView.setLoadingMoreEnabled(false);

    }

    @Override
    public void onPanelDismissed() {
        // Runs even when nothing changed in the panel, so every dismissal reloads the list.
        recyclerView.refresh();
    }


    /**
     * Keeps the current items, so after an error the empty view shows only if the list was already
     * empty.
     */
    protected void showError2(String msg) {
        ToastUtil.show(msg);
        finishRefresh();
        bindViews();
    }

    protected long getType() {
        return type;
    }


    protected void setTabs(List<ChannelChooserPanel.TabData> tabsData) {

        chooserPanel.setTabs(tabsData);
    }

    protected void bindViews() {
        // Counts only the adapter's own items, not the refresh header, so an empty result shows
        // the empty view.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The shared success path for every subclass. The count matters only on the first call,
     * because titleSet gates showOnlineCount.
     */
    protected void loadMembers(List list, long onlineCount) {
        setItems(list);
        showOnlineCount(onlineCount);
        bindViews();


    }


    protected List<ChannelChooserPanel.TabData> getTabs() {
        return chooserPanel.getTabsData();
    }


    /**
     * Takes the same path as a pull gesture, so subclasses call it at the end of onCreate to load
     * the first results with the initial tab values.
     */
    protected void startRefresh() {
        recyclerView.refresh();

    }

    /**
     * Public version of startRefresh for callers outside the class hierarchy.
     */
    public void reload() {
        recyclerView.refresh();
    }

    /**
     * Writes the title directly without setting titleSet, so a later first load still replaces it
     * with the online count.
     */
    protected void setChannelTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Loads do not change the subtitle; it stays until this is called again.
     */
    protected void setFilterSummary(CharSequence summary) {
        toolbar.setSubtitle(summary);
    }
}
