package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.Option;

/**
 * Events of a question: its countdown and the options picked.
 */
public interface ChoiceStateListener {
    void onTimerFinish();

    void onTick(long interval);

    void onAnswerSelect(Option option);
}
