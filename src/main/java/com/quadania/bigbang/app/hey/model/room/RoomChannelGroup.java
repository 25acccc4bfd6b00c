/*
 * Mutable group of room channel entries with a name and a total. The total is a separate int and
 * is not computed from the list size, so the two can differ unless callers keep them in step.
 */
package com.quadania.bigbang.app.hey.model.room;

import java.util.List;

public class RoomChannelGroup {
    private String groupName;
    private int total;
    private List<RoomChannelInfo> roomChannelInfoList;

    public String getGroupName() {
        return groupName;
    }

    public List<RoomChannelInfo> getRoomChannelInfoList() {
        return roomChannelInfoList;
    }

    public int getTotal() {
        return total;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRoomChannelInfoList(List<RoomChannelInfo> roomChannelInfoList) {
        this.roomChannelInfoList = roomChannelInfoList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
