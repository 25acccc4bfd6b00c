/*
 * Three lists are kept in step: options as given, shown (the same options, shuffled if asked), and
 * optionViews, where view i displays shown.get(i). The selected list holds the picked Option
 * objects, and bindOptions repaints every view from selected and correctIndex after each change.
 * createView must run before start, because the countdown's callbacks write to countView. The
 * locked flag blocks picks from construction when answers are revealed, and from the end of the
 * countdown otherwise.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ChoiceStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question with its options, laid out style options to a row, picked by a tap until the
 * countdown of timeout runs out. With a correct index the answers are revealed: the right option
 * shows green, every option its mark and its number of players, and nothing more can be picked.
 * Picked options show in color. Only one option may be picked unless multiple picks are allowed,
 * then up to maxSelect (at least minSelect, at most all options).
 */
public class ChoiceState extends AnswerState {

    private static final int COLOR_OPTION = 0xff4a3a52;
    private static final int COLOR_CORRECT = 0xff3aa757;

    /**
     * This is an index into options, not into shown. A value outside the range preselects nothing.
     */
    private final int defaultIndex;
    /**
     * This is an index into options. Any value outside 0 to options.size()-1, such as the default
     * -1, means the answers are not revealed.
     */
    private final int correctIndex;
    private final boolean shuffle;
    private final boolean allowMultiple;
    private final String question;
    private final int minSelect;
    private final int maxSelect;
    /**
     * The number of options per row. Values below 1 are treated as 1.
     */
    private final int style;
    private final long timeout;
    /**
     * An RGB value for picked options. bindOptions forces it to be fully opaque.
     */
    private final int color;
    private final List<Option> options;
    private final ChoiceStateListener listener;
    private final List<Option> selected = new ArrayList<>();
    private final List<TextView> optionViews = new ArrayList<>();
    private final List<Option> shown = new ArrayList<>();
    private TextView countView;
    private boolean locked;

    private ChoiceState(Builder builder) {
        this.defaultIndex = builder.defaultIndex;
        this.correctIndex = builder.correctIndex;
        this.shuffle = builder.shuffle;
        this.allowMultiple = builder.allowMultiple;
        this.question = builder.question;
        this.minSelect = builder.minSelect;
        this.maxSelect = builder.maxSelect;
        this.style = builder.style;
        this.timeout = builder.timeout;
        this.color = builder.color;
        this.options = builder.options;
        this.listener = builder.listener;
        // The default pick is added directly instead of through pick, so it fires no
        // onAnswerSelect and the select limit is not checked.
        if (defaultIndex >= 0 && defaultIndex < options.size()) {
            selected.add(options.get(defaultIndex));
        }
        // A question built with its answers revealed accepts no picks from the start.
        locked = isRevealed();
    }

    private boolean isRevealed() {
        return correctIndex >= 0 && correctIndex < options.size();
    }

    private int getSelectLimit() {
        if (!allowMultiple) {
            return 1;
        }
        // For example, with minSelect 2, maxSelect 0 and 4 options the limit is min(4, 2) = 2.
        // With maxSelect 5 and 3 options it is 3.
        return Math.min(options.size(), Math.max(minSelect, maxSelect));
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        // The full timeout is shown before the first tick arrives.
        countView = text(context, context.getString(R.string.answer_timer, seconds(timeout)));
        layout.addView(countView);
        layout.addView(text(context, question));
        shown.clear();
        shown.addAll(options);
        if (shuffle) {
            // Shuffling changes only the display order. defaultIndex and correctIndex still point
            // into options.
            Collections.shuffle(shown);
        }
        optionViews.clear();
        int columns = Math.max(1, style);
        LinearLayout row = null;
        for (int i = 0; i < shown.size(); i++) {
            // With style 2 and 5 options, new rows start at i = 0, 2 and 4, giving rows of 2, 2
            // and 1. At i = 0 a row is always created, so row is set before its first use.
            if (i % columns == 0) {
                row = row(context);
                layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final Option option = shown.get(i);
            TextView optionView = text(context, "");
            // A width of 0 with weight 1 shares each row equally among its options.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(context, 44), 1);
            params.setMargins(dp(context, 4), dp(context, 4), dp(context, 4), dp(context, 4));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(option);
                }
            });
            row.addView(optionView, params);
            optionViews.add(optionView);
        }
        bindOptions();
        return layout;
    }

    private void pick(Option option) {
        // Tapping an option that is already picked does nothing, so a tap never deselects. Only
        // clearSelection does.
        if (locked || selected.contains(option)) {
            return;
        }
        // When the limit is reached, a single-pick question swaps picks: with A picked, tapping B
        // clears A and picks B. A multi-pick question ignores the new tap.
        if (selected.size() >= getSelectLimit()) {
            if (allowMultiple) {
                return;
            }
            selected.clear();
        }
        selected.add(option);
        bindOptions();
        if (listener != null) {
            listener.onAnswerSelect(option);
        }
    }

    private void bindOptions() {
        // The correct option is looked up in options and then matched by reference against each
        // shown entry.
        Option correct = isRevealed() ? options.get(correctIndex) : null;
        for (int i = 0; i < optionViews.size(); i++) {
            Option option = shown.get(i);
            TextView view = optionViews.get(i);
            String label = option.getText();
            if (correct != null) {
                // The mark follows getState: 1 adds a check, 0 adds a cross, and any other value
                // adds nothing. The player count is appended to the label.
                String mark = option.getState() == 1 ? " ✓" : option.getState() == 0 ? " ✗" : "";
                label += mark + "  " + view.getContext().getString(R.string.answer_option_count, option.getCount());
            }
            view.setText(label);
            // Green for the correct option takes precedence over the picked color.
            if (option == correct) {
                view.setBackgroundColor(COLOR_CORRECT);
            } else if (selected.contains(option)) {
                // ORing in 0xff000000 makes the color opaque, so a value given as plain RGB still
                // shows.
                view.setBackgroundColor(0xff000000 | color);
            } else {
                view.setBackgroundColor(COLOR_OPTION);
            }
        }
    }

    /**
     * Drops the picked options.
     */
    public void clearSelection() {
        // Clearing fires no listener event and does not unlock a revealed or expired question.
        selected.clear();
        bindOptions();
    }

    @Override
    public void start() {
        // Ticks come about once a second and refresh the on-screen count. The timer is tracked, so
        // stop cancels it.
        startTimer(timeout, 1000, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText(countView.getContext().getString(R.string.answer_timer, seconds(millisUntilFinished)));
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // After the countdown ends, picks are frozen but the current selection stays on
                // screen.
                locked = true;
                countView.setText(countView.getContext().getString(R.string.answer_timer, "0"));
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        });
    }

    public static class Builder {
        private int defaultIndex = -1;
        private int correctIndex = -1;
        private boolean shuffle;
        private boolean allowMultiple;
        private String question;
        private int minSelect;
        private int maxSelect;
        /**
         * The default is one option per row.
         */
        private int style = 1;
        private long timeout;
        private int color;
        /**
         * setOptions keeps the caller's list itself, and createView reads it every time it runs.
         */
        private List<Option> options = new ArrayList<>();
        private ChoiceStateListener listener;

        public Builder setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
            return this;
        }

        public Builder setCorrectIndex(int correctIndex) {
            this.correctIndex = correctIndex;
            return this;
        }

        public Builder setShuffle(boolean shuffle) {
            this.shuffle = shuffle;
            return this;
        }

        public Builder setAllowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public Builder setQuestion(String question) {
            this.question = question;
            return this;
        }

        public Builder setMinSelect(int minSelect) {
            this.minSelect = minSelect;
            return this;
        }

        public Builder setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setOptions(List<Option> options) {
            this.options = options;
            return this;
        }

        public Builder setListener(ChoiceStateListener listener) {
            this.listener = listener;
            return this;
        }

        public ChoiceState build() {
            return new ChoiceState(this);
        }
    }
}
