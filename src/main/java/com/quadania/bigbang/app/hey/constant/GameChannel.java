package com.quadania.bigbang.app.hey.constant;

/**
 * Game channels by their channel type, as RoomChannelMemberActivity picks its screens:
 * 1 QiuQiu, 3 battle royale.
 */
public enum GameChannel {
    CHANNEL_QIUQIU(1),
    CHANNEL_CHIJI(3);

    private final int id;

    GameChannel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
