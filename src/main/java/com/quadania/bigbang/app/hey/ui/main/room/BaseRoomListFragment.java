/*
 * Shows rooms in a two-column pull-to-refresh grid and leaves the fetching to subclasses, which
 * implement loadFirstPage and loadRooms and report back through onRoomsLoaded or showLoadError.
 * Pull-to-refresh and load-more check the network before calling those hooks, and onAction scrolls
 * to the top and starts a refresh at most once per second. A listener registered with the RTC
 * engine in initView redraws the list through a main-thread handler. onDestroy unregisters it and
 * drops queued redraws, so initView must have run before onDestroy.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.service.rtc.RtcEngineListener;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.util.List;

public abstract class BaseRoomListFragment<T extends Releasable> extends BaseFragment<T> implements XRecyclerView.LoadingListener, ActionCallback {

    private XRecyclerView recyclerView = null;
    private TextView emptyView;

    /**
     * Every RoomListItemInfo is bound to a RoomRectItemHolder; the registration runs in the
     * instance initializer, so it is in place before initView hands the adapter to the list.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(RoomListItemInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomRectItemHolder(parent);
                }
            });
        }
    };

    /**
     * Bound to the main looper so notifyDataSetChanged runs on the UI thread whichever thread the
     * engine callback comes from; any message just redraws all items.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Time in milliseconds of the last refresh started by onAction, used to throttle repeated
     * taps.
     */
    private long lastRefreshTime = 0;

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

    private void updateEmptyView() {
        // The empty view shows for zero items, or for exactly one item that is a TouchFragment;
        // with two or more items it is hidden.
        if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getItem(0) instanceof TouchFragment)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_list_fragment, container, false);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getActivity()));
        // Registered here and removed in onDestroy, so the engine stops calling into this fragment
        // once it is destroyed.
        RtcEngineManager.getInstance().addListener(netListener);
    }

    protected abstract void loadRooms(long page);

    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadingMoreEnabled(enabled);
    }

    /**
     * add appends to the current items, otherwise they are replaced. A batch of fewer than 20
     * rooms marks the end, so 12 rooms or an empty list turns load-more off while exactly 20
     * leaves it on.
     */
    public void setRooms(List<RoomListItemInfo> rooms, boolean add) {
        if (add) {
            adapter.addAll(rooms);
        } else {
            adapter.setItems(rooms);
        }

        recyclerView.setNoMore(rooms.size() < 20);
    }

    @Override
    public void onAction() {
        if (recyclerView != null) {
            long now = System.currentTimeMillis();
            recyclerView.scrollToPosition(0);
            // Scrolling happens on every call, but a refresh only when more than 1000 ms have
            // passed. For example, last refresh at 4500 and now 5000 gives 500, so only the scroll
            // happens.
            if (Math.abs(now - lastRefreshTime) > 1000) {
                lastRefreshTime = now;
                initDisposables();
            }
        }
    }

    /**
     * Starts the list's refresh; any exception it throws is swallowed so the caller carries on.
     */
    protected void initDisposables() {
        try {
            recyclerView.refresh();
        } catch (Exception ignored) {
        }
    }

    protected abstract void loadFirstPage();

    /**
     * Ends both the refresh and load-more indicators, since either request may have failed, and
     * leaves the current items in place.
     */
    protected void showLoadError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        updateEmptyView();
    }

    protected void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    /**
     * Indicators stop first, then the items change, and the empty view is checked last so it sees
     * the new item count.
     */
    protected void onRoomsLoaded(List<RoomListItemInfo> items, boolean add) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        setRooms(items, add);
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        recyclerView.setLoadingListener(null);
        RtcEngineManager.getInstance().removeListener(netListener);
        handler.removeMessages(0);
    }

    @Override
    public void onRefresh() {
        // Offline, the refresh header is stopped here because no load runs to stop it.
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            recyclerView.refreshComplete();
            return;
        }
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            recyclerView.loadMoreComplete();
            return;
        }
        // The argument is the current item count, so with 40 rooms shown loadRooms receives 40.
        loadRooms(adapter.getItemCount());
    }

    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Two dp converted to pixels once, when the decoration is built, using the application
         * context.
         */
        private int spacing = UiUtils.dpToPx(AppContextHolder.context.getApplicationContext(), 2.0);

        public GridSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions include the refresh header at 0, so even values get a 2 dp left offset and
            // odd values a 2 dp right offset. The other sides stay 0.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
