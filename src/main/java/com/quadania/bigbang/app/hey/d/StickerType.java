/*
 * Maps the two sticker kinds to fixed integer codes, 0 and 1.
 */
package com.quadania.bigbang.app.hey.d;

public enum StickerType {
    Emoticon(0),
    Game(1);

    public int getCode() {
        return code;
    }

    private int code;

    StickerType(int code){
        this.code = code;
    }
}
