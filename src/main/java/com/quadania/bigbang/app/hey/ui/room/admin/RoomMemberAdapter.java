/*
 * Binds room members to striped rows showing icon, name, signature, mic position and an owner or
 * admin label, and reports row taps to one optional listener. It reads from the list given to the
 * constructor without copying it. Whoever changes that list changes what is shown and must notify
 * the adapter. The more-options and watch-game views are hidden on every bind.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter<RoomMemberAdapter.MemberViewHolder> {

    private List<RoomMemberInfo> members = new ArrayList<>();
    private OnMemberClickListener listener;

    public RoomMemberAdapter(List<RoomMemberInfo> members) {
        // Keeps the caller's list by reference, replacing the empty list from the field
        // initialiser.
        this.members = members;
    }

    public interface OnMemberClickListener {
        void onMemberClick(RoomMemberInfo info);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        bindMember(holder, position);
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void bindMember(MemberViewHolder holder, int position) {
        // Even rows use color_list_bg and odd rows color_list_bg_light, the same striping as
        // AdminBaseInfoAdapter.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg));
        } else {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg_light));
        }

        final RoomMemberInfo info = members.get(position);
        ImageLoader.loadRoundedCorners(holder.itemView.getContext(), info.getBaseInfo().getIcon(), holder.icon);
        holder.title.setText(info.getBaseInfo().getName());

        // TextUtils.isEmpty covers both null and an empty signature; either shows the sign_empty
        // text.
        if (TextUtils.isEmpty(info.getBaseInfo().getSign())) {
            holder.subTitle.setText(R.string.sign_empty);
        } else {
            holder.subTitle.setText(info.getBaseInfo().getSign());
        }

        // The handler captures the member bound now, so a recycled row reports its latest member.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(info);
                }
            }
        });

        // -1 and any other negative position hide the label. Positions 0 and up are shown
        // one-based, so position 0 reads as 1 in room_order_mic.
        int pos = info.getPosition();
        if (pos == -1) {
            holder.position.setVisibility(View.GONE);
        } else if (pos >= 0) {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(holder.itemView.getResources().getString(R.string.room_order_mic, pos + 1));
        } else {
            holder.position.setVisibility(View.GONE);
        }

        // Status 1 shows the room_owner label and status 2 the room_admin label; status 0 hides
        // it.
        int status = info.getStatus();
        if (status == 0) {
            holder.status.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(R.string.room_owner);
        } else if (status == 2) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(R.string.room_admin);
        }

        holder.watchGame.setVisibility(View.GONE);

        // Hidden, and given a click handler that does nothing.
        holder.optionMore.setVisibility(View.GONE);
        holder.optionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public MemberViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_member_list_item, parent, false);
        return new MemberViewHolder(v);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(v) in the constructor, so itemView is already set for
         * these lookups.
         */
        private ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        private TextView title = (TextView) itemView.findViewById(R.id.title);
        private TextView status = (TextView) itemView.findViewById(R.id.status);
        private TextView position = (TextView) itemView.findViewById(R.id.position);
        private TextView subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        private View optionMore = itemView.findViewById(R.id.option_more);
        private TextView gameType = (TextView) itemView.findViewById(R.id.game_type);
        private View watchGame = itemView.findViewById(R.id.watch_game);

        public MemberViewHolder(View v) {
            super(v);
        }

    }
}
