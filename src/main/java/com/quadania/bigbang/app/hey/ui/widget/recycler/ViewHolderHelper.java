/*
 * Caches child views by id in a SparseArray, so each lookup by id runs findViewById only on a
 * cache miss, and setText returns the holder so that several fields can be bound in one chain.
 */
package com.quadania.bigbang.app.hey.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A holder for rows bound by id: each view is looked up once and kept.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, so it misses the cache and is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ViewHolderHelper setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
