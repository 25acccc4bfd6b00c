/*
 * Binds one row of the room list. The constructor inflates the row layout and finds its views.
 * bind fills them with the owner's rounded avatar and name, the room name, a capped member count,
 * a relative time and a lock icon. It also makes the row open that room through RoomJoinActivity.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

public class RoomListItemHolder<T extends RoomListItemInfo> extends MultiTypeAdapter.BaseViewHolder<T> {

    private TextView title;
    private TextView subTitle;
    private TextView time;
    private ImageView icon;
    private ImageView lock;
    private TextView ownerName;

    public RoomListItemHolder(ViewGroup view) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.room_list_item, view, false));
        if (itemView != null) {
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            lock = itemView.findViewById(R.id.lock);
            ownerName = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public void bind(final T item, int position) {
        // bind dereferences item.getOwner() here and again below, so every bound item needs an
        // owner.
        ImageLoader.loadRoundedCorners(itemView.getContext(), item.getOwner().getIcon(), icon);
        ownerName.setText(item.getOwner().getName());
        title.setText(item.getName());
        int userTotal = item.getUserTotal();
        // Member counts above 999 show as "999+": 1000 prints "999+" and 42 prints "42".
        if (userTotal <= 999)
            subTitle.setText(userTotal + "");
        else
            subTitle.setText("999+");
        // The time is formatted against the server time from AccountStore, not the device clock.
        time.setText(ScreenInfo.formatTime(item.getTime(), AccountStore.getInstance().getServerTime()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long roomId = item.getRoomId();
                RoomJoinActivity.launch(v.getContext(), roomId);
            }
        });

        // Both branches set visibility, so a recycled row never keeps the lock state of a previous
        // room.
        if (item.isPwdSet()) {
            lock.setVisibility(View.VISIBLE);
        } else {
            lock.setVisibility(View.GONE);
        }
    }
}
