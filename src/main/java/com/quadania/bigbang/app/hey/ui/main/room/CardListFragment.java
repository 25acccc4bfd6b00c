/*
 * Shows a single-column pull-to-refresh list of channel cards, card groups and rooms, fed by a
 * CardListPresenter that initView creates before starting the first refresh. A refresh checks the
 * network, then asks the presenter for rooms with the current user's uid; the presenter answers
 * through showRooms, which replaces all items, or showError. Load-more is switched off, so pulling
 * down is the way to reload, and onAction scrolls to the top and refreshes at most once per
 * second. An RTC engine listener redraws the list on the main thread until onDestroy removes it.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardMultiInfos;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.rtc.RtcEngineListener;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.widget.ListDividerDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.List;

public class CardListFragment extends BaseFragment<CardListContract.Presenter> implements XRecyclerView.LoadingListener, ActionCallback, CardListContract.View2 {

    private XRecyclerView recyclerView = null;
    private TextView emptyView;

    /**
     * The holder is picked by item class, matching the three kinds CardListPresenter puts in one
     * list: RoomListItemInfo rooms, RoomCardMultiInfos groups and single RoomCardItemInfo cards.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(RoomListItemInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomListItemHolder(parent);
                }
            });

            register(RoomCardMultiInfos.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomChannelSquareHolder(parent);
                }
            });

            register(RoomCardItemInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomCardHolder(parent);
                }
            });
        }
    };

    /**
     * Main-looper handler so engine callbacks from any thread redraw the list on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    // Redraws the list on the main thread whenever the engine reports a change.
    private RtcEngineListener netListener = new RtcEngineListener() {

        @Override
        public void onError(String s, int i) {
            handler.sendMessage(handler.obtainMessage(0));
        }

        @Override
        public void onStateChanged() {
            handler.sendMessage(handler.obtainMessage(0));
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_list_fragment, container, false);
    }

    private void updateEmptyView() {
        // Only a list with no items counts as empty here.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getActivity()));
        // Load-more is switched off; each load replaces the whole list instead of adding a page.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), recyclerView.getWrapAdapter()));
        RtcEngineManager.getInstance().addListener(netListener);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The presenter is set before initDisposables starts a refresh, since loadFirstPage calls
        // it.
        setPresenter(new CardListPresenter(this));
        initViews(view);
        initDisposables();
    }

    @Override
    public void showError(String msg) {
        // The message is not shown; the indicators stop and the empty view is updated.
        showLoadError();
    }

    @Override
    public void showRooms(List rooms) {
        onRoomsLoaded(rooms);
    }

    @Override
    public void onAction() {
        if (recyclerView != null) {
            long now = System.currentTimeMillis();
            recyclerView.scrollToPosition(0);
            // More than 1000 ms must pass between refreshes; a tap inside that window only scrolls
            // to the top.
            if (Math.abs(now - lastRefreshTime) > 1000) {
                lastRefreshTime = now;
                initDisposables();
            }
        }
    }

    protected void initDisposables() {
        try {
            recyclerView.refresh();
        } catch (Exception ignored) {
        }
    }

    protected void loadFirstPage() {
        // Reads the uid of AppContext's current user, so a user must be set whenever a refresh
        // runs.
        presenter.loadRooms(AppContext.getInstance().getUser().getUid());
    }

    protected void showLoadError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        updateEmptyView();
    }

    /**
     * Milliseconds of the last refresh started by onAction.
     */
    private long lastRefreshTime = 0;


    public void addRooms(List rooms) {
        // Replaces every item with rooms rather than appending.
        adapter.setItems(rooms);
    }

    /**
     * Stops both indicators before swapping in the items, then rechecks the empty view against the
     * new count.
     */
    protected void onRoomsLoaded(List items) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        addRooms(items);
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        recyclerView.setLoadingListener(null);
        // Unregisters the engine listener and drops queued redraws; recyclerView must already have
        // been set by initView.
        RtcEngineManager.getInstance().removeListener(netListener);
        handler.removeMessages(0);
    }

    @Override
    public void onRefresh() {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            recyclerView.refreshComplete();
            // Offline, the current items stay and the empty view is rechecked, so an empty list
            // still shows its message.
            updateEmptyView();
            return;
        }
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
