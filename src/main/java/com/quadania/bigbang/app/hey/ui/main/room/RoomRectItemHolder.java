/*
 * Binds one rectangular room tile. The constructor inflates the rect layout and finds its views.
 * bind shows the owner's icon as the tile background, plus the room name, the owner's name and a
 * member count. It also makes the tile open the room through RoomJoinActivity.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

public class RoomRectItemHolder<T extends RoomListItemInfo> extends MultiTypeAdapter.BaseViewHolder<T> {

    private ImageView bg;
    private TextView name;
    private TextView count;
    private ImageView lock;
    private TextView userName;

    private int radius;

    public RoomRectItemHolder(ViewGroup view) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.room_list_rect_item, view, false));
        radius = view.getResources().getDimensionPixelOffset(R.dimen.dimen_radius);
        if (itemView != null) {
            bg = itemView.findViewById(R.id.bg);
            count = itemView.findViewById(R.id.count);
            lock = itemView.findViewById(R.id.lock);
            name = itemView.findViewById(R.id.name);
            userName = itemView.findViewById(R.id.user_name);
        }
    }

    @Override
    public void bind(final T item, int position) {
        // The background image is the owner's icon, not a room image, so item.getOwner() must not
        // be null.
        ImageLoader.loadWithDrawablePlaceholder(itemView.getContext(), item.getOwner().getIcon(), bg);
        name.setText(item.getName());
        int userTotal = item.getUserTotal();
        // Counts up to 999 show as they are; 1500 shows as "999+".
        if (userTotal <= 999)
            count.setText(userTotal + "");
        else
            count.setText("999+");
        userName.setText(item.getOwner().getName());

        // The listener is replaced on every bind, so a recycled tile joins the room it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long roomId = item.getRoomId();
                RoomJoinActivity.launch(v.getContext(), roomId);
            }
        });
    }

}
