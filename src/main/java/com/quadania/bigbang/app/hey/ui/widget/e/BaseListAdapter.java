package com.quadania.bigbang.app.hey.ui.widget.e;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every mutator calls d() after changing items; most return this for chaining.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.v> extends RecyclerView.a_2<VH> {
    protected List<T> items = new ArrayList<>();

    @Override
    public int a() {
        return items.size();
    }

    /**
     * position must be within 0..size, or the list throws.
     */
    public BaseListAdapter<T, VH> insertItem(int position, T item) {
        items.add(position, item);
        d();
        return this;
    }

    public BaseListAdapter<T, VH> addItem(T item) {
        items.add(item);
        d();
        return this;
    }

    public BaseListAdapter<T, VH> addAll(Collection<T> collection) {
        items.addAll(collection);
        d();
        return this;
    }

    /**
     * Keeps the caller's list itself, not a copy; getItems also returns the live list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        d();
    }


    /**
     * Removes the first equal element only. If none matches, the list is unchanged but d() still
     * runs.
     */
    public BaseListAdapter<T, VH> removeItem(T item) {
        items.remove(item);
        d();
        return this;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public BaseListAdapter<T, VH> clear() {
        items.clear();
        d();
        return this;
    }

    public BaseListAdapter<T, VH> removeItemAt(int position) {
        items.remove(position);
        d();
        return this;
    }
}
