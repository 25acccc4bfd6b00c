package com.quadania.bigbang.app.hey.ui.widget.e;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.recycler.ViewHolderHelper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows headers above the rows of a wrapped adapter. Changes reported by the wrapped adapter are
 * passed on, shifted by the number of headers. A header is a ready view (addHeaderView), or a
 * layout with its data (addHeader): such a row's view type is the layout id, and onBindData binds
 * it.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types count up from here, one per header view, so they never meet the wrapped
     * adapter's own types.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    /**
     * Each entry is a header View, or a LayoutHeader.
     */
    private final List<Object> headers = new ArrayList<>();
    private final Map<View, Integer> headerTypes = new IdentityHashMap<>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        });
    }

    /**
     * A view already shown as a header is not added twice.
     */
    public void addHeaderView(View view) {
        if (headers.contains(view)) {
            return;
        }
        if (!headerTypes.containsKey(view)) {
            headerTypes.put(view, TYPE_HEADER_BASE + headerTypes.size());
        }
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addHeader(int layoutId, Object data) {
        headers.add(new LayoutHeader(layoutId, data));
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Binds a layout header; position is the row's position in this adapter.
     */
    protected void onBindData(ViewHolderHelper helper, int position, int viewType, Object data) {
    }

    public void removeHeaderView(View view) {
        int index = headers.indexOf(view);
        if (index >= 0) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            Object header = headers.get(position);
            if (header instanceof LayoutHeader) {
                return ((LayoutHeader) header).layoutId;
            }
            return headerTypes.get(header);
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Object header : headers) {
            if (header instanceof LayoutHeader) {
                if (((LayoutHeader) header).layoutId == viewType) {
                    return new ViewHolderHelper(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                }
            } else if (headerTypes.get(header) == viewType) {
                return new RecyclerView.ViewHolder((View) header) {
                };
            }
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        } else if (headers.get(position) instanceof LayoutHeader) {
            LayoutHeader header = (LayoutHeader) headers.get(position);
            onBindData((ViewHolderHelper) holder, position, header.layoutId, header.data);
        }
    }

    private static class LayoutHeader {
        final int layoutId;
        final Object data;

        LayoutHeader(int layoutId, Object data) {
            this.layoutId = layoutId;
            this.data = data;
        }
    }
}
