/*
 * Builds the waiting screen as a column with a spinning ProgressBar over the wait text; it
 * overrides neither start nor stop and sets no click handlers.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.WaitStateListener;

/**
 * Waiting for the exam to begin: a spinner and a line of text.
 */
public class WaitState extends AnswerState {

    private final WaitStateListener listener;

    private WaitState(Builder builder) {
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        layout.addView(new ProgressBar(context));
        layout.addView(text(context, context.getString(R.string.answer_wait)));
        return layout;
    }

    public static class Builder {
        private WaitStateListener listener;

        public Builder setListener(WaitStateListener listener) {
            this.listener = listener;
            return this;
        }

        public WaitState build() {
            return new WaitState(this);
        }
    }
}
