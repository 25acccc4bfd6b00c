package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of a user card.
 */
public interface InfoStateListener {
    void onInfoShown();

    void onInfoNext();

    void onInfoClose();
}
