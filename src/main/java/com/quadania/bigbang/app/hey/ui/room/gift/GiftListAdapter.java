/*
 * Adapts a fixed list of PushGift entries to rows of the room_gift_list_item layout: the
 * constructor copies the list, onCreateViewHolder and onBindViewHolder delegate to the public
 * inflateViewHolder and bindGift, and GiftViewHolder looks up the icon, content and time views
 * once per inflated row so binding only sets their contents.
 */
package com.quadania.bigbang.app.hey.ui.room.gift;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {
    private List<PushGift> gifts = new ArrayList<>();

    public GiftListAdapter(List<PushGift> giftList) {
        // Copies the caller's list into the adapter's own, so later adds or removals on the
        // caller's list don't reach the adapter; a null list makes addAll throw
        // NullPointerException.
        gifts.clear();
        gifts.addAll(giftList);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        bindGift(holder, position);
    }

    public void bindGift(GiftViewHolder holder, int position) {
        PushGift giftInfo = gifts.get(position);
        GiftMessage gift = giftInfo.getGiftMessage();
        ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), gift.getUrl(), R.mipmap.gift_default, holder.iconView);

        // The room_gift_list_text resource is filled with sender name, receiver name, gift name
        // and count in that order, then parsed as HTML so markup in the resource styles the text.
        Spanned content = Html.fromHtml(holder.itemView.getResources().getString(R.string.room_gift_list_text, giftInfo.getSender().getName(), giftInfo.getReceiver().getName(), gift.getGiftName(), gift.getNumber()));
        holder.contentView.setText(content);

        // The gift time is formatted with the server time from AccountStore as the second
        // argument, not the device clock.
        String timeText = ScreenInfo.formatTime(giftInfo.getTime(), AccountStore.getInstance().getServerTime());
        holder.timeView.setText(timeText);

    }

    public GiftViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, since RecyclerView adds the row view to its parent
        // itself.
        View view = inflater.inflate(R.layout.room_gift_list_item, parent, false);
        GiftViewHolder holder = new GiftViewHolder(view);

        return holder;
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView contentView, timeView;

        public GiftViewHolder(View view) {
            super(view);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            contentView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
