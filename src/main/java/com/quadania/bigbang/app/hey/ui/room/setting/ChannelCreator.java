/*
 * Creates channel-cell holders for ChannelAdapter, handing each new holder the fragment stored on
 * the adapter so a tapped cell can read and toggle that fragment's selection.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class ChannelCreator implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {

    final ChannelAdapter adapter;

    ChannelCreator(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        return new RoomChannelPickerFragment.ChannelHolder(parent, adapter.fragment);
    }
}
