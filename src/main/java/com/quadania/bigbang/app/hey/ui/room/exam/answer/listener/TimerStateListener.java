/*
 * Receives a countdown's ticks, its finish and its cancellation.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of a countdown.
 */
public interface TimerStateListener {
    void onTimerFinish();

    void onTick(long interval);

    void onTimerCancel();
}
