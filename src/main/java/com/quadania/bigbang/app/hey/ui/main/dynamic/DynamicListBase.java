/*
 * Base fragment for a three-column grid of posts, backed by DynamicAdapter and driven by refresh
 * and load-more callbacks from XRecyclerView. Subclasses supply the presenter calls: reload asks
 * for a fresh page, and loadReplies asks for the page after the last shown item. Results come back
 * through showComments or showError. The adapter holds everything shown, including the optional
 * add header, while items keeps only the comments, in the same order.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicListBase<T extends Releasable> extends BaseFragment<T> implements XRecyclerView.LoadingListener, DynamicListContract.View2 {

    protected XRecyclerView recyclerView = null;
    private boolean firstLoad = true;
    private View emptyView;
    private ArrayList<DynamicComment> items = new ArrayList<>();

    /**
     * Adapter clicks are forwarded to the subclass, and a tap on the add header calls
     * initDisposables.
     */
    private DynamicAdapter adapter = new DynamicAdapter() {

        @Override
        public void onReplyClicked(ReplyComment reply) {
            DynamicListBase.this.onReplyClicked(reply);
        }

        @Override
        public void onItemClicked(ForwardDynamicItem item) {
            DynamicListBase.this.onItemClicked(item);
        }

        @Override
        public void onVideoClicked(VideoComment video) {
            DynamicListBase.this.onVideoClicked(video);
        }

        @Override
        public void onAddClicked() {
            initDisposables();
        }
    };

    public abstract void onReplyClicked(ReplyComment reply);
    public abstract void onItemClicked(ForwardDynamicItem item);
    public abstract void onVideoClicked(VideoComment video);


    /**
     * 是否在第一次显示该Fragment时执行刷新，默认为true
     *
     * @param firstLoad 默认true
     */
    protected void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Refreshes only on the first call after creation, and never if setFirstLoad(false) was called
     * before that. Later calls only run the super method.
     */
    @Deprecated
    @Override
    protected void onVisible() {
        super.onVisible();
        //如果是第一次访问，则刷新
        if (firstLoad) {
            startRefresh();
            //刷新后置为false
            firstLoad = false;
        }
    }


    public abstract void initDisposables();


    protected abstract void reload();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));

        emptyView = view.findViewById(R.id.empty);
    }

    /**
     * Does nothing until a(...) has created recyclerView, so a refresh requested earlier is
     * dropped.
     */
    protected void startRefresh() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    protected final ArrayList<DynamicComment> getItems() {
        return items;
    }

    protected boolean hasAddHeader() {
        return false;
    }

    @Override
    public void showError(String message) {
        recyclerView.refreshComplete();
        // With an add header, an empty list still gets the header, so the add tile stays reachable
        // after a failed load.
        if (hasAddHeader() && adapter.getItems().isEmpty()) {
            adapter.addItem(DynamicAdapter.HEADER_ITEM);
        }
        ToastUtil.show(message);
    }

    /**
     * When more is true the comments are appended. Otherwise the adapter and items are cleared
     * first, and the header, if any, goes back at position 0. items receives the comments in both
     * cases. The empty view is driven by the adapter's data, header included: a first page of 0
     * comments with hasAddHeader true leaves 1 entry, so the empty view stays hidden.
     */
    @Override
    public void showComments(int count, List<DynamicComment> comments, boolean more) {
        recyclerView.refreshComplete();
        if (more) {
            adapter.addAll(comments);
        } else {
            adapter.clear();
            items.clear();
            adapter.addAll(comments);
            if (hasAddHeader()) {
                adapter.insertItem(0, DynamicAdapter.HEADER_ITEM);
            }
        }
        items.addAll(comments);
        if (adapter.getItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        boolean loadMore = false;
        // The adapter's last entry is the paging anchor. When there is no entry, nothing is
        // requested and B() is called on the list, as on the other result paths.
        if (adapter.getItemCount() != 0) {
            DynamicComment comment = (DynamicComment) adapter.getItems().get(adapter.getItemCount() - 1);
            if (comment != null) {
                loadMore = true;
                loadReplies(comment);
            }
        }
        if (!loadMore) {
            recyclerView.refreshComplete();
        }
    }

    protected abstract void loadReplies(DynamicComment lastComment);

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

}
