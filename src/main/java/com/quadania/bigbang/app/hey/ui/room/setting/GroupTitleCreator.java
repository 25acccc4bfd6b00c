/*
 * Creates group-title row holders for ChannelAdapter; unlike channel cells, title rows only
 * display the group's name String and receive no fragment reference.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class GroupTitleCreator implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {

    final ChannelAdapter adapter;

    GroupTitleCreator(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        return new RoomChannelPickerFragment.GroupTitleHolder(parent);
    }
}
