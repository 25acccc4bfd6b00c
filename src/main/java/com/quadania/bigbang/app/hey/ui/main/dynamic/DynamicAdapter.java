/*
 * Multi-type grid adapter that maps each item's class to a view holder. Replies, forwarded items
 * and plain comments all use the shared dynamic_item cell, and the header type gets an add icon.
 * Every content holder fills the preview and reply counter the same way in BaseHolder.bind. They
 * differ only in the play icon and in which abstract click method they call. The enclosing
 * fragment implements the four click methods, so a tap flows from holder to adapter to fragment.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.BFrameLayout;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

import java.lang.ref.SoftReference;

abstract class DynamicAdapter extends MultiTypeAdapter {
    /**
     * bind depends on the views found here, so the item view must contain the content, name, item
     * and detail ids.
     */
    abstract static class BaseHolder<T extends DynamicComment> extends MultiTypeAdapter.BaseViewHolder<T> {
        /**
         * The adapter is held softly, so a holder does not keep its adapter reachable; clicks made
         * after the reference clears are ignored.
         */
        protected SoftReference<DynamicAdapter> adapterRef;
        protected BFrameLayout contentLayout;
        protected TextView nameText;
        protected DynamicItem dynamicItem;
        private View detailView;

        public BaseHolder(View itemView, DynamicAdapter adapter) {
            super(itemView);
            adapterRef = new SoftReference<DynamicAdapter>(adapter);
            if (this.itemView != null) {
                contentLayout = (BFrameLayout) this.itemView.findViewById(R.id.content);
                nameText = (TextView) this.itemView.findViewById(R.id.name);
                dynamicItem = (DynamicItem) this.itemView.findViewById(R.id.item);
                detailView = this.itemView.findViewById(R.id.detail);
            }
        }

        /**
         * The detail view and the formatted count show only when the reply count is above 0: 3
         * replies shows the counter, 0 hides it. The name text keeps its old value while hidden,
         * so recycled cells rely on detailView being gone. A new click listener is set on every
         * bind and captures the current item.
         */
        @Override
        public void bind(final T item, int position) {
            if (item.getReplyCount() > 0) {
                detailView.setVisibility(View.VISIBLE);
                nameText.setText(ScreenInfo.formatCount(item.getReplyCount()));
            } else {
                detailView.setVisibility(View.GONE);
            }
            dynamicItem.setPreview(item.getContent());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRef.get() != null) {
                        onItemClick(item, adapterRef.get());
                    }
                }
            });
        }

        abstract void onItemClick(T item, DynamicAdapter adapter);
    }

    static class ReplyHolder extends BaseHolder<ReplyComment> {

        /**
         * Replies never show the play icon. It is set once here because bind does not touch it.
         */
        public ReplyHolder(ViewGroup parent, DynamicAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false), adapter);
            dynamicItem.setPlayVisible(false);
        }

        @Override
        public void bind(ReplyComment item, int position) {
            super.bind(item, position);

        }

        @Override
        void onItemClick(ReplyComment item, DynamicAdapter adapter) {
            adapter.onReplyClicked(item);
        }
    }

    static class ItemHolder extends BaseHolder<ForwardDynamicItem> {
        private View playButton;

        public ItemHolder(ViewGroup parent, DynamicAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false), adapter);
            playButton = itemView.findViewById(R.id.play);
        }

        /**
         * Forwarded items of different kinds share this holder, so the play icon follows the
         * wrapped item on each bind: a wrapped VideoComment shows it, anything else hides it.
         */
        @Override
        public void bind(ForwardDynamicItem item, int position) {
            super.bind(item, position);
            if (item.getForwardItem() instanceof VideoComment) {
                dynamicItem.setPlayVisible(true);
            } else {
                dynamicItem.setPlayVisible(false);
            }
        }

        @Override
        void onItemClick(ForwardDynamicItem item, DynamicAdapter adapter) {
            adapter.onItemClicked(item);
        }
    }

    static class VideoHolder extends BaseHolder<VideoComment> {

        /**
         * The play icon is shown once at creation, and bind leaves it alone.
         */
        public VideoHolder(ViewGroup parent, DynamicAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false), adapter);
            dynamicItem.setPlayVisible(true);
        }

        @Override
        public void bind(VideoComment item, int position) {
            super.bind(item, position);

        }

        @Override
        void onItemClick(VideoComment item, DynamicAdapter adapter) {
            adapter.onVideoClicked(item);
        }
    }

    static class IconHolder extends MultiTypeAdapter.BaseViewHolder {

        /**
         * The header cell carries no data. bind is empty, and a tap anywhere on the cell calls
         * onAddClicked.
         */
        public IconHolder(ViewGroup parent, final DynamicAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_icon, parent, false));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onAddClicked();
                }
            });
        }

        @Override
        public void bind(Object item, int position) {
        }
    }

    public abstract void onReplyClicked(ReplyComment reply);

    public abstract void onItemClicked(ForwardDynamicItem item);

    public abstract void onVideoClicked(VideoComment video);

    public abstract void onAddClicked();

    /**
     * Registration happens once, here. ReplyComment, DynamicComment and ForwardDynamicItem get
     * content cells, and HEADER_TYPE gets the add icon that DynamicListBase inserts as
     * HEADER_ITEM.
     */
    DynamicAdapter() {
        register(ReplyComment.class, new ViewHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(ViewGroup parent) {
                return new ReplyHolder(parent, DynamicAdapter.this);
            }
        });
        // Items registered under DynamicComment get a VideoHolder, which shows the play icon.
        register(DynamicComment.class, new ViewHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(ViewGroup parent) {
                return new VideoHolder(parent, DynamicAdapter.this);
            }
        });
        register(ForwardDynamicItem.class, new ViewHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(ViewGroup parent) {
                return new ItemHolder(parent, DynamicAdapter.this);
            }
        });
        register(MultiTypeAdapter.HEADER_TYPE, new ViewHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(ViewGroup parent) {
                return new IconHolder(parent, DynamicAdapter.this);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewType(Class clazz) {
        return super.getViewType(clazz);
    }
}
