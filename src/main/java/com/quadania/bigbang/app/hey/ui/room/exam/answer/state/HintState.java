/*
 * The hint text is shown with three buttons. Each button sets answered and reports its own event,
 * but none of them closes the hint. start sends onHintShown and schedules a check after SHOW_TIME.
 * That check sends onHintTimeout only if no button was pressed. The check goes through
 * postDelayed, so calling stop before it comes due cancels it.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.HintStateListener;

/**
 * A notice that exam number id is about to begin. It closes itself after a while unless the user
 * answers it first.
 */
public class HintState extends AnswerState {

    /**
     * The hint waits five seconds before its timeout check.
     */
    private static final long SHOW_TIME = 5 * 1000;

    private final int id;
    private final HintStateListener listener;
    /**
     * Any button press sets this, and it is never reset. After one press, the timeout is never
     * reported.
     */
    private boolean answered;

    private HintState(Builder builder) {
        this.id = builder.id;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        layout.addView(text(context, context.getString(R.string.answer_hint, id)));
        LinearLayout buttons = row(context);
        buttons.addView(button(context, R.string.answer_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only records the answer and reports it. Removing the hint is left to
                // the listener.
                answered = true;
                if (listener != null) {
                    listener.onHintConfirm();
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                if (listener != null) {
                    listener.onHintNext();
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                if (listener != null) {
                    listener.onHintClose();
                }
            }
        }));
        layout.addView(buttons);
        return layout;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onHintShown();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout is reported only when no button was pressed and a listener is set.
                if (!answered && listener != null) {
                    listener.onHintTimeout();
                }
            }
        }, SHOW_TIME);
    }

    public static class Builder {
        private int id;
        private HintStateListener listener;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setListener(HintStateListener listener) {
            this.listener = listener;
            return this;
        }

        public HintState build() {
            return new HintState(this);
        }
    }
}
