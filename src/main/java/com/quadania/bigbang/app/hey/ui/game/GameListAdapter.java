/*
 * Shows a flat list of game cards in a RecyclerView, one cell per RoomCardItemInfo, and forwards a
 * tap on a cell to the listener with that card. setData replaces the list and redraws everything.
 * GameHolder is shared with UserGameAdapter, which reads its views directly, so they are
 * package-visible.
 */
package com.quadania.bigbang.app.hey.ui.game;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of games, each with its icon and name; a tap hands the game to the listener.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameHolder> {

    public interface OnGameClickListener {
        void onGameClick(RoomCardItemInfo item);
    }

    private final OnGameClickListener listener;
    private List<RoomCardItemInfo> data = new ArrayList<>();

    public GameListAdapter(OnGameClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<RoomCardItemInfo> data) {
        // A null list becomes an empty one, so getItemCount never dereferences null. A non-null
        // list is kept as given, not copied.
        this.data = data == null ? new ArrayList<RoomCardItemInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        final RoomCardItemInfo item = data.get(position);
        holder.bind(item.getName(), item.getIcon());
        // A fresh listener is set on every bind because holders are recycled across positions. The
        // final local pins the card of this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGameClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        /**
         * bind does not touch top; only UserGameAdapter sets its visibility.
         */
        final TextView top;

        GameHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            top = (TextView) itemView.findViewById(R.id.top);
        }

        void bind(String text, String iconUrl) {
            name.setText(text);
            // A null or empty URL shows the default image directly instead of calling the loader.
            if (iconUrl != null && !iconUrl.isEmpty()) {
                ImageLoader.loadWithDefault(itemView.getContext(), iconUrl, icon);
            } else {
                icon.setImageResource(R.mipmap.default_image);
            }
        }
    }
}
