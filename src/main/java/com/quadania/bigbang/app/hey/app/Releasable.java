package com.quadania.bigbang.app.hey.app;

/**
 * Implemented by presenters; the screen that owns one calls dispose when it goes away, so that
 * running requests are dropped.
 */
public interface Releasable {
    void dispose();
}
