/*
 * Lists a user's games as cards. When the grid belongs to the viewer (isSelf), it appends one
 * extra cell that calls onMoreClick. That cell sits at the position equal to the list size, which
 * exists only because getItemCount adds one for isSelf. It reuses GameListAdapter's holder and
 * layout but sets the pin badge itself.
 */
package com.quadania.bigbang.app.hey.ui.game;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.game.UserGameInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of a user's games, pinned ones marked; for the owner a last "more" cell opens the
 * list of all games.
 */
public class UserGameAdapter extends RecyclerView.Adapter<GameListAdapter.GameHolder> {

    public interface OnGameActionListener {
        void onMoreClick();

        void onCardClick(RoomCardItemInfo item);
    }

    private final OnGameActionListener listener;
    private final boolean isSelf;
    private List<UserGameInfo> data = new ArrayList<>();

    public UserGameAdapter(OnGameActionListener listener, boolean isSelf) {
        this.listener = listener;
        this.isSelf = isSelf;
    }

    public void setData(List<UserGameInfo> data) {
        this.data = data == null ? new ArrayList<UserGameInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public GameListAdapter.GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListAdapter.GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GameListAdapter.GameHolder holder, int position) {
        // For example, with three games and isSelf true, the count is 4 and position 3 is this
        // cell. With isSelf false, the count is 3 and this branch is never reached.
        if (position == data.size()) {
            holder.name.setText("更多");
            holder.icon.setImageResource(R.mipmap.default_image);
            // A recycled holder may have shown a pinned game, so the badge is hidden explicitly
            // here.
            holder.top.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick();
                }
            });
            return;
        }
        final UserGameInfo info = data.get(position);
        holder.bind(info.getItemInfo().getName(), info.getItemInfo().getIcon());
        // The badge is set on both paths so a recycled holder never keeps a stale state.
        holder.top.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(info.getItemInfo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return isSelf ? data.size() + 1 : data.size();
    }
}
