package com.quadania.bigbang.app.hey.ui.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Counts page requests and reports the next page number each time scrolling settles while
 * lastFirstVisible is 0.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;
    private OnPageRequestListener listener;
    /**
     * Starts at 0 and only ever grows, so the first request reports page 1, then 2, 3 and so on.
     */
    private int page;
    /**
     * Holds layoutManager.findFirstVisibleItemPosition() from the latest scroll event, or 0 until the first one arrives.
     */
    private int lastFirstVisible;

    public LoadMoreListener(LinearLayoutManager layoutManager, OnPageRequestListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    // Requests the next page once scrolling stops with the list at its first item.
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView.getLayoutManager().getItemCount() > 0) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (lastFirstVisible == 0) {
                    page = page + 1;
                    listener.onPageRequested(page);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastFirstVisible = layoutManager.findFirstVisibleItemPosition();
    }

    interface OnPageRequestListener {
        void onPageRequested(int page);
    }
}
