/*
 * Holds a time value and an award value as two longs and parcels them, time first, then awards.
 */
package com.quadania.bigbang.app.hey.model.room.exam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A quiz event: its start time and its award.
 */
public class ActiveInfo implements Parcelable {

    private long time;
    private long awards;

    public ActiveInfo() {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getAwards() {
        return awards;
    }

    public void setAwards(long awards) {
        this.awards = awards;
    }

    /**
     * Both fields are longs, so reading them in the other order would swap time and awards without
     * any error.
     */
    protected ActiveInfo(Parcel in) {
        time = in.readLong();
        awards = in.readLong();
    }

    public static final Creator<ActiveInfo> CREATOR = new Creator<ActiveInfo>() {
        @Override
        public ActiveInfo createFromParcel(Parcel in) {
            return new ActiveInfo(in);
        }

        @Override
        public ActiveInfo[] newArray(int size) {
            return new ActiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeLong(awards);
    }
}
