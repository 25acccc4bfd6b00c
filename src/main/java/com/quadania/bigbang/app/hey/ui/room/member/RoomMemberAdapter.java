/*
 * Binds a shared list of RoomMemberInfo rows into a single-layout RecyclerView. It forwards
 * avatar, row, options and watch-game taps to a MemberActionListener. The list reference comes
 * from the constructor and is read live, so whoever owns the list must call notifyDataSetChanged
 * after changing it. Each bind uses the member's position, status and game state, plus the
 * adapter's fixed type, to decide which badges and buttons are visible.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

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
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter {
    /**
     * The constructor always replaces this, so the initial empty list is never used.
     */
    private List<RoomMemberInfo> members = new ArrayList<>();
    private MemberActionListener listener;
    /**
     * Fixed at construction. A value of 1 shows the options button, 0 and 1 allow the watch-game
     * button, and other values hide both.
     */
    private int type;

    public RoomMemberAdapter(List<RoomMemberInfo> _members, int type) {
        members = _members;
        this.type = type;
    }

    /**
     * Maps known game-state codes to mode labels. Any other code, such as 3, gives an empty label.
     */
    private String getModeName(int gameState) {
        if (gameState == HttpRoom.BbPlayType.BPT_Free_VALUE) {
            return "自由模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_Custom_VALUE) {
            return "自建模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_Group_VALUE){
            return "团战模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_Survive_VALUE) {
            return "生存模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_Team_VALUE) {
            return "战队模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_Hunt_VALUE) {
            return "猎魔模式";
        } else if (gameState == HttpRoom.BbPlayType.BPT_TLife_VALUE) {
            return "大逃杀模式";
        }

        return "";
    }

    public interface MemberActionListener {
        void onOptionsClick(View view, RoomMemberInfo member);

        void onAvatarClick(RoomMemberInfo member);

        void onWatchGameClick(RoomMemberInfo member);

        void onRowClick(RoomMemberInfo member);
    }

    /**
     * May be set late or left null. Every click handler checks it when the click happens, not at
     * bind time.
     */
    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of one room_member_list_item row so that each bind skips the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView titleView;
        private TextView statusView;
        private TextView positionView;
        private TextView signView;

        private View optionMoreView;

        private TextView gameTypeView;
        private View watchGameView;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
            statusView = (TextView) itemView.findViewById(R.id.status);
            positionView = (TextView) itemView.findViewById(R.id.position);
            signView = (TextView) itemView.findViewById(R.id.sub_title);

            optionMoreView = itemView.findViewById(R.id.option_more);

            gameTypeView = (TextView) itemView.findViewById(R.id.game_type);
            watchGameView = itemView.findViewById(R.id.watch_game);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored, and every row uses the same layout.
        return createMemberViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMember((ViewHolder) viewHolder, i);
    }

    /**
     * Visibility is set on every bind because holders are reused across members.
     */
    public void bindMember(ViewHolder holder, int i) {
        // Rows alternate their background by index parity: even rows such as 0 use color_list_bg,
        // and odd rows such as 1 use color_list_bg_light.
        if (i % 2 == 0) {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg));
        } else {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg_light));
        }

        final RoomMemberInfo member = members.get(i);
        ImageLoader.loadRoundedCorners(holder.itemView.getContext(), member.getBaseInfo().getIcon(), holder.avatarView);
        // Click listeners are recreated on each bind so that they capture this member, not the one
        // the holder showed before.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(member);
                }
            }
        });

        holder.titleView.setText(member.getBaseInfo().getName());
        // An empty or null sign falls back to the sign_empty text.
        if (TextUtils.isEmpty(member.getBaseInfo().getSign())) {
            holder.signView.setText(R.string.sign_empty);
        } else {
            holder.signView.setText(member.getBaseInfo().getSign());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRowClick(member);
                }
            }
        });

        int position = member.getPosition();
        // A position of -1 hides the seat label. A position of 0 or above shows it one-based, so
        // position 0 reads as 1. Anything below -1 also hides it.
        if (position == -1) {
            holder.positionView.setVisibility(View.GONE);
        } else if (position >= 0) {
            holder.positionView.setVisibility(View.VISIBLE);
            holder.positionView.setText(
                    holder.itemView.getResources().getString(R.string.room_order_mic, (position + 1)));
        } else {
            holder.positionView.setVisibility(View.GONE);
        }

        int status = member.getStatus();
        // Status 1 gets the owner badge, status 2 gets the admin badge, and status 0 gets none.
        if (status == 0) {
            holder.statusView.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.room_owner);
        } else if (status == 2) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.room_admin);
        }

        // In type 1 every member except the status-1 owner gets the options button.
        if (type == 1) {
            if (status != 1) {
                holder.optionMoreView.setVisibility(View.VISIBLE);
            } else {
                holder.optionMoreView.setVisibility(View.GONE);
            }

            holder.optionMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOptionsClick(view, member);
                    }
                }
            });
        } else {
            holder.optionMoreView.setVisibility(View.GONE);
        }

        if (type == 1 || type == 0) {
            if (member.getGameState() > 0) {
                // The watch button needs both a positive game state and an openId, because the
                // watch intent is built from the openId. For example, game state 7 with an empty
                // openId stays hidden.
                if (TextUtils.isEmpty(member.getOpenId())) {
                    holder.watchGameView.setVisibility(View.GONE);
                } else {
                    holder.watchGameView.setVisibility(View.VISIBLE);
                    holder.gameTypeView.setText(getModeName(member.getGameState()));
                    holder.watchGameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onWatchGameClick(member);
                            }
                        }
                    });
                }
            } else {
                holder.watchGameView.setVisibility(View.GONE);
            }
        } else {
            holder.watchGameView.setVisibility(View.GONE);
        }

    }

    public ViewHolder createMemberViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot set to false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_member_list_item, viewGroup, false);
        return new ViewHolder(view);
    }
}
