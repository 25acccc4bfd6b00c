package com.quadania.bigbang.app.hey.model.room;

/**
 * One line of the room tip list: its type (1 joined, 2 left, other plain tip) and text.
 */
public class RoomTip {

    private int type;
    private String content;

    public RoomTip() {
    }

    public RoomTip(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
