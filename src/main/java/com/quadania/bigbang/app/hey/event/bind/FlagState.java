/*
 * Pairs an int value with a boolean flag, read back through getValue and isActive.
 */
package com.quadania.bigbang.app.hey.event.bind;

public class FlagState {
    int value;
    boolean flag;

    public FlagState(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public boolean isActive() {
        return flag;
    }
}
