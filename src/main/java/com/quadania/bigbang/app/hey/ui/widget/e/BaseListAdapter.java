/*
 * Holds a RecyclerView adapter's items in one list that subclasses read through getItem or the
 * protected field. The item count is always that list's size, and subclasses supply view holder
 * creation and binding.
 */
package com.quadania.bigbang.app.hey.ui.widget.e;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every mutator calls notifyDataSetChanged() after changing items; most return this for chaining.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseListAdapter<T, VH> insertItem(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
        return this;
    }

    public BaseListAdapter<T, VH> addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
        return this;
    }

    public BaseListAdapter<T, VH> addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        // The given list is kept as is, not copied, so later changes made through the caller's
        // reference alter the adapter's contents without a notify.
        this.items = (List<T>) items;
        notifyDataSetChanged();
    }


    /**
     * Removes the first equal element only. If none matches, the list is unchanged but
     * notifyDataSetChanged() still runs.
     */
    public BaseListAdapter<T, VH> removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
        return this;
    }

    public T getItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live backing list, not a copy.
        return items;
    }

    public BaseListAdapter<T, VH> clear() {
        items.clear();
        notifyDataSetChanged();
        return this;
    }

    public BaseListAdapter<T, VH> removeItemAt(int position) {
        // Later items shift down by one; an invalid position throws.
        items.remove(position);
        notifyDataSetChanged();
        return this;
    }
}
