/*
 * Two kinds of tracked timer run here: one countdown over totalTime for the whole exam, and a
 * minTime countdown for each round. Rounds are chained by postDelayed with delay between them. The
 * round field counts rounds begun, and the finished field marks the end. beginNext and the round
 * timer both check finished, so no round starts, and no round finish is reported, once the exam is
 * over. The listener hears each round's begin, every tick of both timers and the end.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ExamStateListener;

/**
 * An exam of questionCount rounds within totalTime. Each round begins after the delay and lasts
 * at least minTime; when that has run out the next round follows. When the total time runs out
 * the exam ends, timed out if a round was still to come.
 */
public class ExamState extends AnswerState {

    private final int questionCount;
    private final long totalTime;
    private final long minTime;
    private final long delay;
    private final ExamStateListener listener;
    /**
     * The number of rounds begun so far. It stays 0 until the first delay has passed.
     */
    private int round;
    /**
     * Set when the total countdown ends, or when the last round's minimum time runs out, whichever
     * comes first.
     */
    private boolean finished;
    private TextView roundView;
    private TextView leftView;
    private TextView minView;

    private ExamState(Builder builder) {
        this.questionCount = builder.questionCount;
        this.totalTime = builder.totalTime;
        this.minTime = builder.minTime;
        this.delay = builder.delay;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = column(context);
        // The round text reads 0 of questionCount until the first round begins.
        roundView = text(context, context.getString(R.string.answer_exam_round, 0, questionCount));
        leftView = text(context, context.getString(R.string.answer_exam_left, seconds(totalTime)));
        minView = text(context, "");
        layout.addView(roundView);
        layout.addView(leftView);
        layout.addView(minView);
        return layout;
    }

    @Override
    public void start() {
        startTimer(totalTime, 1000, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                leftView.setText(leftView.getContext().getString(R.string.answer_exam_left, seconds(millisUntilFinished)));
                if (listener != null) {
                    listener.onExamTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // timedOut is computed before finished is set. With questionCount 3 and round 2
                // when the total time ends, the exam times out. If round 3 has begun, or its
                // minimum time has already ended, the exam does not time out.
                boolean timedOut = !finished && round < questionCount;
                finished = true;
                leftView.setText(leftView.getContext().getString(R.string.answer_exam_left, "0"));
                if (listener != null) {
                    listener.onTimerFinish();
                }
                if (timedOut) {
                    minView.setText(R.string.answer_exam_timeout);
                    if (listener != null) {
                        listener.onTimeOut();
                    }
                }
            }
        });
        // The first round begins only after the delay, not at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                beginNext();
            }
        }, delay);
    }

    private void beginNext() {
        // This guards against a delayed beginNext that comes due after the total time has run out.
        if (finished) {
            return;
        }
        round++;
        roundView.setText(roundView.getContext().getString(R.string.answer_exam_round, round, questionCount));
        if (listener != null) {
            listener.onBeginNext();
        }
        // Each round starts its own minimum timer, tracked so that stop cancels it too. The total
        // countdown's finish does not cancel it, so its ticks can continue after the end.
        startTimer(minTime, 1000, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                minView.setText(minView.getContext().getString(R.string.answer_exam_min, seconds(millisUntilFinished)));
                if (listener != null) {
                    listener.onMinTimerTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // When the exam has already ended, the round timer's finish does nothing: the text
                // stays and no event is sent.
                if (finished) {
                    return;
                }
                minView.setText("");
                if (listener != null) {
                    listener.onMinTimerFinish();
                }
                // With questionCount 3, the finish of round 3's minimum timer sets finished. A
                // later end of the total time then reports no timeout.
                if (round < questionCount) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            beginNext();
                        }
                    }, delay);
                } else {
                    finished = true;
                }
            }
        });
    }

    public static class Builder {
        private int questionCount;
        private long totalTime;
        private long minTime;
        private long delay;
        private ExamStateListener listener;

        public Builder setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
            return this;
        }

        public Builder setTotalTime(long totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        public Builder setMinTime(long minTime) {
            this.minTime = minTime;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setListener(ExamStateListener listener) {
            this.listener = listener;
            return this;
        }

        public ExamState build() {
            return new ExamState(this);
        }
    }
}
