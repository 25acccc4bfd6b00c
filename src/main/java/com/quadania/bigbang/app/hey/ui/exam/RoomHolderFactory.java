/*
 * Creates room rows for AnswerAdapter. RoomItemViewHolder is an inner class, so it is built on the
 * adapter's activity, which lets each row call that activity's minutesUntil.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class RoomHolderFactory implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {
    final AnswerAdapter adapter;
    
    RoomHolderFactory(AnswerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        return adapter.activity.new RoomItemViewHolder<>(parent);
    }
}
