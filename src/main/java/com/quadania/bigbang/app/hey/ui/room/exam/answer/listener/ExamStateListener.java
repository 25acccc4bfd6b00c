package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of an exam run: its rounds, the whole exam's countdown and each round's minimum time.
 */
public interface ExamStateListener {
    void onBeginNext();

    void onExamTick(long millisUntilFinished);

    void onTimerFinish();

    void onMinTimerTick(long millisUntilFinished);

    void onMinTimerFinish();

    void onTimeOut();
}
