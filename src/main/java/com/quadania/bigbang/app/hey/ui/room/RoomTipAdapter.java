/*
 * Shows a short feed of room tips. Type 1 and type 2 tips are member changes: the user name
 * followed by a fixed suffix meaning enter (1) or leave (2). Any other type is plain text. addTip
 * appends at the end and removeFirstTip drops from the front. Each sends an item-level
 * notification, so only that row changes.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomTip;

import java.util.ArrayList;
import java.util.List;

public class RoomTipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RoomTip> tips;
    private Context context;

    public RoomTipAdapter(Context context) {
        this.tips = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.tips.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the tip type, so onCreateViewHolder and onBindViewHolder branch on the
        // same value and the holder casts always match.
        return this.tips.get(i).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share one layout and holder class. Only the suffix set in onBindViewHolder
        // differs.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.room_tip_member_change, parent, false);
            return new MemberChangeViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.room_tip_member_change, parent, false);
            return new MemberChangeViewHolder(view);
        }
        // Every other type, for example 0 or 3, uses the plain tip layout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.room_tip_view, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RoomTip tip = this.tips.get(i);
        if (tip.getType() == 1) {
            MemberChangeViewHolder memberChangeViewHolder = (MemberChangeViewHolder)viewHolder;
            memberChangeViewHolder.userName.setText(tip.getContent());
            memberChangeViewHolder.intoRoomTip.setText("进入...");
        } else if (tip.getType() == 2) {
            MemberChangeViewHolder memberChangeViewHolder = (MemberChangeViewHolder)viewHolder;
            memberChangeViewHolder.userName.setText(tip.getContent());
            memberChangeViewHolder.intoRoomTip.setText("退出...");
        } else {
            TipViewHolder tipHolder = (TipViewHolder) viewHolder;
            tipHolder.text.setText(tip.getContent());
        }
    }

    public void addTip(RoomTip tip){
        this.tips.add(tip);
        // The new tip is always last, so its position is size - 1 after adding.
        notifyItemInserted(this.tips.size() - 1);
    }

    public void removeFirstTip(){
        // Does nothing on an empty list. Otherwise the oldest tip, at position 0, is removed.
        if (this.tips.size() > 0) {
            this.tips.remove(0);
            notifyItemRemoved(0);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TipViewHolder(View itemView) {
            super(itemView);
            // The TextView is created in code and added to the item's root. That root must be a
            // ViewGroup, or the cast throws ClassCastException.
            this.text = new TextView(itemView.getContext());
            ((ViewGroup) itemView).addView(this.text);
        }
    }

    class MemberChangeViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView intoRoomTip;
        public MemberChangeViewHolder(View itemView) {
            super(itemView);
            // user_name takes the tip content. user_into_room_tip takes the enter or leave suffix.
            this.userName = itemView.findViewById(R.id.user_name);
            this.intoRoomTip = itemView.findViewById(R.id.user_into_room_tip);
        }
    }
}
