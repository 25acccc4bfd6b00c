/*
 * Maps the two chat kinds to fixed integer codes, 0 and 1.
 */
package com.quadania.bigbang.app.hey.d;

public enum ChatType {
    Single(0),
    Group(1);

    public int getCode() {
        return code;
    }

    private int code;

    ChatType(int code){
        this.code = code;
    }
}
