/*
 * Builds the round's result screen: a text line over a row of three buttons, next, retry and
 * close, each passing its tap to one method of the listener. The listener is its only setting;
 * without one the buttons still show but do nothing.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ResultStateListener;

/**
 * The end of a round, with buttons for the next question, another try and closing.
 */
public class ResultState extends AnswerState {

    /**
     * May be null; it is final, so a null listener stays null for the life of this state.
     */
    private final ResultStateListener listener;

    private ResultState(Builder builder) {
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        layout.addView(text(context, context.getString(R.string.answer_result)));
        LinearLayout buttons = row(context);
        buttons.addView(button(context, R.string.answer_show_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, as in the two handlers below.
                if (listener != null) {
                    listener.onShowNext();
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }));
        // The button row goes under the text line in the returned column.
        layout.addView(buttons);
        return layout;
    }

    public static class Builder {
        private ResultStateListener listener;

        public Builder setListener(ResultStateListener listener) {
            this.listener = listener;
            return this;
        }

        public ResultState build() {
            return new ResultState(this);
        }
    }
}
