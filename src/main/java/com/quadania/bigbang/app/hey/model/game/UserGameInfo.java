/*
 * Mutable holder that pairs a RoomCardItemInfo with top and hidden flags; the item starts null and
 * both flags start false until the setters are called, and nothing here is parcelled.
 */
package com.quadania.bigbang.app.hey.model.game;

import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;

public class UserGameInfo {
    private RoomCardItemInfo itemInfo;
    private boolean isTop;
    private boolean isHidden;

    public RoomCardItemInfo getItemInfo() {
        return itemInfo;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setItemInfo(RoomCardItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
