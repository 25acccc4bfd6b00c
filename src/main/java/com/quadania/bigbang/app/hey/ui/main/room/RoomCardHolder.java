/*
 * Binds one room card cell. The constructor inflates the single-channel card layout and finds its
 * image, name and count views. bind fills them from a RoomCardItemInfo and makes the whole cell
 * start RoomChannelActivity with the item's id.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

public class RoomCardHolder<T extends RoomCardItemInfo> extends MultiTypeAdapter.BaseViewHolder<T> {

    private ImageView bg;
    private TextView name;
    private TextView count;

    private int radius;

    public RoomCardHolder(ViewGroup view) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.room_list_single_channel_item, view, false));
        radius = view.getResources().getDimensionPixelOffset(R.dimen.dimen_radius);
        if (itemView != null) {
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
            bg = itemView.findViewById(R.id.bg);
        }
    }

    @Override
    public void bind(final T item, int position) {
        ImageLoader.loadWithDrawablePlaceholder(itemView.getContext(), item.getSrc(), bg);
        name.setText(item.getName());
        int userTotal = item.getMember();
        // Counts above 999 are capped in the label: 1200 shows as "999+", while 999 shows as
        // "999".
        if (userTotal <= 999)
            count.setText(userTotal + "");
        else
            count.setText("999+");

        // A new listener is set on every bind, so a recycled cell opens the item it currently
        // shows rather than an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomChannelActivity.start(itemView.getContext(), item.getId());
            }
        });
    }

}
