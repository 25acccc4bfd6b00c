/*
 * Binds one grid cell of channels. The constructor inflates the channel-square layout and finds
 * its RoomChannels widget, and bind passes each item to that widget.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomCardMultiInfos;
import com.quadania.bigbang.app.hey.ui.widget.RoomChannels;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

public class RoomChannelSquareHolder<T extends RoomCardMultiInfos> extends MultiTypeAdapter.BaseViewHolder<T> {

    private RoomChannels channels;

    public RoomChannelSquareHolder(ViewGroup view) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.room_list_channel_square_items, view, false));
        if (itemView != null) {
            channels = itemView.findViewById(R.id.content);
        }
    }

    @Override
    public void bind(T item, int position) {
        // The widget receives the whole RoomCardMultiInfos item, not its separate entries.
        channels.setItems(item);
    }
}
