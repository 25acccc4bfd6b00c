/*
 * Builds the picker's list adapter, mapping String items to group-title rows and RoomChannelInfo
 * items to channel cells that reach the fragment through it.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class ChannelAdapter extends MultiTypeAdapter {

    final RoomChannelPickerFragment fragment;

    ChannelAdapter(RoomChannelPickerFragment fragment) {
        this.fragment = fragment;
        register(String.class, new GroupTitleCreator(this));
        register(RoomChannelInfo.class, new ChannelCreator(this));
    }
}
