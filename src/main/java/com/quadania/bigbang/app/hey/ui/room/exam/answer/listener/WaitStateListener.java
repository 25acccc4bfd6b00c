package com.quadania.bigbang.app.hey.ui.room.exam.answer.listener;

/**
 * Listener of the waiting page, which reports no events.
 */
public interface WaitStateListener {
}
