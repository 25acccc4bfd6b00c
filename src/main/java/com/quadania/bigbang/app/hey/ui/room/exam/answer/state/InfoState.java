/*
 * createView builds a column holding a card and a Close button below it. The card has a 40 dp
 * image view, and when info is present it also has the loaded avatar and the name. A tap on the
 * card sends onInfoNext, and Close sends onInfoClose. start only sends onInfoShown, and no timers
 * are used.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.InfoStateListener;

/**
 * A user's card of the given size in pixels: the avatar and the name; a tap on the card goes on.
 */
public class InfoState extends AnswerState {

    private final int width;
    private final int height;
    private final BaseInfo info;
    private final InfoStateListener listener;

    private InfoState(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.info = builder.info;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        LinearLayout card = row(context);
        // width and height are used as layout sizes in pixels, or as WRAP_CONTENT when left at the
        // builder's defaults.
        card.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The card uses the same color as an unpicked option in ChoiceState.
        card.setBackgroundColor(0xff4a3a52);
        ImageView icon = new ImageView(context);
        int size = dp(context, 40);
        card.addView(icon, new LinearLayout.LayoutParams(size, size));
        // With null info, the card holds only an empty image view, and a tap on it still sends
        // onInfoNext.
        if (info != null) {
            // ImageLoader loads the user's icon into the image view.
            ImageLoader.loadAvatar(context, info.getIcon(), icon);
            card.addView(text(context, info.getName()));
        }
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoNext();
                }
            }
        });
        layout.addView(card);
        layout.addView(button(context, R.string.answer_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoClose();
                }
            }
        }));
        return layout;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onInfoShown();
        }
    }

    public static class Builder {
        /**
         * By default the card wraps its content in both directions.
         */
        private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        private BaseInfo info;
        private InfoStateListener listener;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setInfo(BaseInfo info) {
            this.info = info;
            return this;
        }

        public Builder setListener(InfoStateListener listener) {
            this.listener = listener;
            return this;
        }

        public InfoState build() {
            return new InfoState(this);
        }
    }
}
