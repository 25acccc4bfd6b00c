/*
 * Maps each message kind to a fixed integer code, numbered 0 to 8 in declaration order.
 */
package com.quadania.bigbang.app.hey.d;

public enum MessageType {
    Tip(0),
    Text(1),
    Image(2),
    Audio(3),
    Video(4),
    File(5),
    Speech(6),
    Topic(7),
    Hyperlink(8);

    public int getCode() {
        return code;
    }

    private int code;

    MessageType(int code){
        this.code = code;
    }
}
