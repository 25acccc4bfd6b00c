/*
 * Feeds a RecyclerView with a room's chat lines, each drawn as a coloured name span, a colon and
 * the message text, with an icon beside it. Messages come in through setMessages, which replaces
 * all of them, or addMessage, which appends one and drops the oldest past a cap. Both redraw the
 * whole list. Binding treats system messages and user messages differently. A system message gets
 * a fixed label and icon. A user message gets a name and level icon, and taps on either are passed
 * to the registered OnUserClickListener.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.ui.room.span.ClickableSpanMovementMethod;
import com.quadania.bigbang.app.hey.ui.room.span.ColoredClickableSpan;
import com.quadania.bigbang.app.hey.ui.room.span.SpanUtils;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RoomMessage> messages = new ArrayList<>();
    private OnUserClickListener listener;

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMessage((MessageViewHolder) viewHolder, i);
    }

    public void addMessage(RoomMessage message) {
        // The cap is checked before adding, so the list peaks at 1501 entries: at 1501 one is
        // removed (1500) and the new one added (1501 again). Removing index 0 drops the oldest
        // message.
        if (this.messages.size() > 1500) {
            this.messages.remove(0);
        }
        this.messages.add(message);
        // Every change redraws all rows, because no per-item notification is used.
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Works from the message type. Each holder's text, icon visibility and click listener are set
     * again on each bind, because RecyclerView reuses holders for other positions.
     */
    public void bindMessage(final MessageViewHolder viewHolder, int i) {
        final RoomMessage message = this.messages.get(i);
        final BaseInfo user = message.getBaseInfo();

        SpannableStringBuilder userNameBuilder = new SpannableStringBuilder();
        if (message.getType() == RoomMessage.TYPE_SYSTEM) {
            int textColor = UiUtils.resolveThemeColor(viewHolder.itemView.getContext(), R.attr.color_ignore);
            // The label is a ColoredClickableSpan whose click does nothing, so it matches the
            // colour of user names without acting on taps.
            userNameBuilder.append(SpanUtils.buildSpannable(" 系统消息 ", new ColoredClickableSpan(textColor) {
                @Override
                public void onClick(View view) {
                    // do nothing
                }
            }));
            userNameBuilder.append(": ");
            userNameBuilder.append(message.getMessage());
            viewHolder.message.setText(userNameBuilder);
            // The listener is cleared because a recycled holder may still carry one from a user
            // message.
            viewHolder.icon.setOnClickListener(null);
            viewHolder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(viewHolder.icon.getContext(), R.mipmap.room_screen_system_message_icon, viewHolder.icon);
        } else if (message.getType() == RoomMessage.TYPE_USER) {
            int textColor = UiUtils.resolveThemeColor(viewHolder.itemView.getContext(), R.attr.color_ignore);
            if (user != null) {
                // The spaces pad the name inside the coloured span, and the span's click hands
                // this message's sender to the listener.
                userNameBuilder.append(SpanUtils.buildSpannable(" " + user.getName() + " ", new ColoredClickableSpan(textColor) {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                }));
                userNameBuilder.append(": ");
                userNameBuilder.append(message.getMessage());
                viewHolder.message.setText(userNameBuilder);
                int activeColor = Color.parseColor("#7F000000");
                // The TextView needs a movement method to pass taps to the clickable name span.
                ClickableSpanMovementMethod spanMovementMethod = new ClickableSpanMovementMethod(viewHolder.itemView.getContext(), activeColor);
                viewHolder.message.setMovementMethod(spanMovementMethod);
                // The level icon is shown only when the sender's level has a non-empty name.
                // Otherwise it is hidden with GONE and its listener removed, so a reused holder
                // keeps neither.
                if (!TextUtils.isEmpty(user.getLevel().getName())) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    ImageLoader.loadIcon(viewHolder.icon.getContext(), user.getLevel().getIcon(), viewHolder.icon);
                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onUserClick(user);
                            }
                        }
                    });
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.icon.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show here until it is passed in again.
     */
    public void setMessages(List<RoomMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public MessageViewHolder inflateMessageHolder(ViewGroup parent, int viewType) {
        // The root is not attached here (false) because RecyclerView attaches item views itself.
        // viewType is not used, since every row has the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_message_view, parent, false);
        return new MessageViewHolder(view);
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        ImageView icon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.message = itemView.findViewById(R.id.message);
            this.icon = itemView.findViewById(R.id.message_icon);
        }
    }

    /**
     * Called with the sender's BaseInfo when the name span or level icon of a user message is
     * tapped.
     */
    public interface OnUserClickListener {
        void onUserClick(BaseInfo user);
    }
}
