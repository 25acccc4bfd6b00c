/*
 * Room list entry that adds a time to RoomInfo and extends its parceling. The parent writes and
 * reads its own fields first, and this class then appends or reads the time as one long.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;

public class RoomListItemInfo extends RoomInfo {
    private long time;

    public RoomListItemInfo() {

    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    protected RoomListItemInfo(Parcel in) {
        // super(in) must run first so the parent consumes all of its fields and leaves the Parcel
        // positioned at the time value.
        super(in);
        time = in.readLong();
    }

    public static final Creator<RoomListItemInfo> CREATOR = new Creator<RoomListItemInfo>() {
        @Override
        public RoomListItemInfo createFromParcel(Parcel in) {
            return new RoomListItemInfo(in);
        }

        @Override
        public RoomListItemInfo[] newArray(int size) {
            return new RoomListItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written before time, mirroring the constructor, which reads them
        // in that order.
        super.writeToParcel(dest, flags);
        dest.writeLong(time);
    }
}
