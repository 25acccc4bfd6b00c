package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of the start page: the start, its countdown and closing.
 */
public interface StartStateListener {
    void onStartExam();

    void onTick(long interval);

    void onTimerFinish();

    void onClose();
}
