/*
 * Extends RoomInfo with four answer-related values (aaid, time, awards, isFirstStart) exposed as
 * getters and setters. When parcelled, RoomInfo's own fields go first and these four follow, so
 * the parent's write and read must stay in step with each other for these reads to line up.
 */
package com.quadania.bigbang.app.hey.model.exam;

import android.os.Parcel;

import com.quadania.bigbang.app.hey.model.room.RoomInfo;

public class AnswerRoomListItemInfo extends RoomInfo {
    private long aaid;
    private int time;
    private int awards;
    private int isFirstStart;

    public AnswerRoomListItemInfo() {
    }

    public long getAaid() {
        return aaid;
    }

    public int getAwards() {
        return awards;
    }

    public int getIsFirstStart() {
        return isFirstStart;
    }

    public int getTime() {
        return time;
    }

    public void setAaid(long aaid) {
        this.aaid = aaid;
    }

    public void setAwards(int awards) {
        this.awards = awards;
    }

    public void setIsFirstStart(int isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first; the Parcel constructor calls super(in) first as
        // well, so both sides start the subclass fields at the same offset.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.aaid);
        dest.writeInt(this.time);
        dest.writeInt(this.awards);
        dest.writeInt(this.isFirstStart);
    }

    protected AnswerRoomListItemInfo(Parcel in) {
        super(in);
        // Read order aaid, time, awards, isFirstStart mirrors the writes in writeToParcel.
        this.aaid = in.readLong();
        this.time = in.readInt();
        this.awards = in.readInt();
        this.isFirstStart = in.readInt();
    }

    /**
     * With this factory, unparcelling yields this subclass with its four extra fields rather than
     * a plain RoomInfo.
     */
    public static final Creator<AnswerRoomListItemInfo> CREATOR = new Creator<AnswerRoomListItemInfo>() {
        @Override
        public AnswerRoomListItemInfo createFromParcel(Parcel source) {
            return new AnswerRoomListItemInfo(source);
        }

        @Override
        public AnswerRoomListItemInfo[] newArray(int size) {
            return new AnswerRoomListItemInfo[size];
        }
    };
}
