/*
 * Builds the player screen of an exam as one vertical view: a line with the player count, a
 * sideways-scrolling row with one avatar and name per player, then a confirm button that calls the
 * listener. All settings come from the Builder and are fixed once built, and createView builds
 * fresh views from them on each call.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.PlayerListStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of an exam: their count, then a row of avatars and names the given width in pixels
 * that scrolls sideways, and a confirm button.
 */
public class PlayerListState extends AnswerState {

    private final int count;
    private final int width;
    private final List<BaseInfo> players;
    private final PlayerListStateListener listener;

    /**
     * The players list is kept as passed to the builder, not copied, so changes made to that list
     * before createView still show.
     */
    private PlayerListState(Builder builder) {
        this.count = builder.count;
        this.width = builder.width;
        this.players = builder.players;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        // The count comes from setCount, not from the list size, so the text and the number of
        // avatars can differ; with the builder defaults it reads 0 over an empty row.
        layout.addView(text(context, context.getString(R.string.answer_players, count)));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout list = row(context);
        // Avatar side of 40 dp, used as the pixel size of the LayoutParams below.
        int size = dp(context, 40);
        for (BaseInfo player : players) {
            LinearLayout item = column(context);
            ImageView icon = new ImageView(context);
            ImageLoader.loadAvatar(context, player.getIcon(), icon);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            item.addView(text(context, player.getName()));
            list.addView(item);
        }
        scrollView.addView(list);
        // The fixed width bounds the scroll view, so a row wider than it scrolls; the default
        // MATCH_PARENT fills the column instead.
        layout.addView(scrollView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(button(context, R.string.answer_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }));
        return layout;
    }

    public static class Builder {
        private int count;
        private int width = LinearLayout.LayoutParams.MATCH_PARENT;
        private List<BaseInfo> players = new ArrayList<>();
        private PlayerListStateListener listener;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setPlayers(List<BaseInfo> players) {
            this.players = players;
            return this;
        }

        public Builder setListener(PlayerListStateListener listener) {
            this.listener = listener;
            return this;
        }

        public PlayerListState build() {
            return new PlayerListState(this);
        }
    }
}
