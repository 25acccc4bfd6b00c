package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Events of the player list.
 */
public interface PlayerListStateListener {
    void onConfirm();
}
