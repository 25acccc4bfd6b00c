package com.quadania.bigbang.app.hey.event.model;

/**
 * Posted on EventBus to close the screen whose class name it carries.
 */
public class CloseActivityEvent {

    private final String className;

    public CloseActivityEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
