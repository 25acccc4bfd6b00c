package com.quadania.bigbang.app.hey.ui.widget.e;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes, each class shown by the holder that its registered creator
 * makes. The view type of a row is the index of its item's type among the registered ones. Besides
 * classes, the item-type constants below can be registered: each is an item of its own, added to
 * the list under its *_ITEM name, for entries that carry no data (a header, an action cell).
 */
public class MultiTypeAdapter extends BaseListAdapter<Object, MultiTypeAdapter.BaseViewHolder> {
    public static final ItemType HEADER_TYPE = new ItemType("header");
    public static final ItemType ITEM_TYPE_EXCHANGE = new ItemType("exchange");
    public static final ItemType ITEM_TYPE_GIFT_PICKER = new ItemType("gift_picker");
    public static final ItemType HEADER_ITEM = HEADER_TYPE;
    public static final ItemType EXCHANGE_ITEM = ITEM_TYPE_EXCHANGE;
    public static final ItemType GIFT_PICKER_ITEM = ITEM_TYPE_GIFT_PICKER;

    private final List<Object> types = new ArrayList<>();
    private final List<ViewHolderCreator<? extends BaseViewHolder>> creators = new ArrayList<>();

    /**
     * type is a class, or one of the item-type constants. Registering a type again replaces its
     * creator.
     */
    public void register(Object type, ViewHolderCreator<? extends BaseViewHolder> creator) {
        int index = types.indexOf(type);
        if (index >= 0) {
            creators.set(index, creator);
        } else {
            types.add(type);
            creators.add(creator);
        }
    }

    /**
     * An item-type constant is its own type; any other item takes the type of its class.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ItemType) {
            return indexOf(item);
        }
        return getViewType(item.getClass());
    }

    /**
     * The view type of a class: its own registration, else the first registered class it extends.
     */
    public int getViewType(Class clazz) {
        int index = types.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < types.size(); i++) {
            Object type = types.get(i);
            if (type instanceof Class && ((Class<?>) type).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new IllegalStateException("no view holder registered for " + clazz.getName());
    }

    private int indexOf(Object type) {
        int index = types.indexOf(type);
        if (index < 0) {
            throw new IllegalStateException("no view holder registered for " + type);
        }
        return index;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return creators.get(viewType).create(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        /** The holder's item view, under the name the holders read it by. */
        protected final View rootView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public abstract void bind(T item, int position);
    }

    public static final class ItemType {
        private final String name;

        private ItemType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public interface ViewHolderCreator<VH extends BaseViewHolder> {
        VH create(ViewGroup parent);
    }
}
