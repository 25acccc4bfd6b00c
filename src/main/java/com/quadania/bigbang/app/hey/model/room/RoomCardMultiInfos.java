/*
 * Mutable wrapper around a list of role card items; setData stores the caller's list and getData
 * returns that same reference.
 */
package com.quadania.bigbang.app.hey.model.room;

import java.util.List;

public class RoomCardMultiInfos {
    private List<RoomCardItemInfo> mData;

    public RoomCardMultiInfos() {

    }

    public List<RoomCardItemInfo> getData() {
        return mData;
    }

    public void setData(List<RoomCardItemInfo> mData) {
        this.mData = mData;
    }
}
