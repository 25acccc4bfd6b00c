package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of the guide pages.
 */
public interface GuideStateListener {
    void onStart();

    void onSkip();

    void onNext();

    void onPrevious();

    void onClose();
}
