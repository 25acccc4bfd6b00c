package com.quadania.bigbang.app.hey.ui.room.exam.answer;

import android.content.Context;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.AnswerState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.ChoiceState;

/**
 * Shows one answer-room state at a time: a new state stops and replaces the one shown.
 */
public class AnswerView extends FrameLayout {

    private AnswerState state;

    public AnswerView(Context context) {
        super(context);
    }

    public void setState(AnswerState state) {
        reset();
        this.state = state;
        addView(state.createView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        state.start();
    }

    /**
     * Stops the state shown and empties the view.
     */
    public void reset() {
        if (state != null) {
            state.stop();
            state = null;
        }
        removeAllViews();
    }

    /**
     * Drops the options picked in a question that is shown.
     */
    public void clearSelection() {
        if (state instanceof ChoiceState) {
            ((ChoiceState) state).clearSelection();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (state != null) {
            state.stop();
        }
    }
}
