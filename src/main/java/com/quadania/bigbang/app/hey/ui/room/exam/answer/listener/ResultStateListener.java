package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of the result page.
 */
public interface ResultStateListener {
    void onShowNext();

    void onRetry();

    void onClose();
}
