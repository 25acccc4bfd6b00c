/*
 * Gives each message direction a fixed integer value: 100 for send, 1000 for receive.
 */
package com.quadania.bigbang.app.hey.d;

public enum MessageDirection {
    Send(100),
    Receive(1000);

    public int getValue() {
        return value;
    }

    private int value;

    MessageDirection(int value){
        this.value = value;
    }
}
