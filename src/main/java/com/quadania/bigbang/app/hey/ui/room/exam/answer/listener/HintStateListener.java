/*
 * Receives a hint's events: it was shown, a button was pressed, or it timed out.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of a hint.
 */
public interface HintStateListener {
    void onHintShown();

    void onHintNext();

    void onHintClose();

    void onHintTimeout();

    void onHintConfirm();
}
