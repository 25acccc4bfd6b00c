/*
 * Creates the header holder for AnswerAdapter. It is built as an inner class of the adapter's
 * activity, whose onTopClick then receives the header's taps, and that activity is also passed to
 * its constructor.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class TopHolderFactory implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {
    final AnswerAdapter adapter;
    
    TopHolderFactory(AnswerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        return adapter.activity.new TopItemViewHolder<>(parent, adapter.activity);
    }
}
