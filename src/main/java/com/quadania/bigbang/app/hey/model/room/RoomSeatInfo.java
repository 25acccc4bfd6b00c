/*
 * Holds one seat in a room (its position, the seated user and a state code) and flattens it to a
 * Parcel as position, userInfo, state, reading it back in that same order. The two Parcel methods
 * must change together.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class RoomSeatInfo implements Parcelable {
    public static int STATE_NORMAL = 1;
    public static int STATE_SEAL = 2;// 封
    /**
     * State 0 is also the int default, so a seat made by the no-argument constructor reads as
     * empty until setState is called.
     */
    public static int STATE_NULL = 0;// 没坐人
    public static int STATE_FORBID = 3;

    private int position;
    private BaseInfo userInfo;
    private int state;

    public RoomSeatInfo() {
    }

    protected RoomSeatInfo(Parcel in) {
        position = in.readInt();
        // A null userInfo is written as a null marker and read back as null.
        userInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        state = in.readInt();
    }

    public static final Creator<RoomSeatInfo> CREATOR = new Creator<RoomSeatInfo>() {
        @Override
        public RoomSeatInfo createFromParcel(Parcel in) {
            return new RoomSeatInfo(in);
        }

        @Override
        public RoomSeatInfo[] newArray(int size) {
            return new RoomSeatInfo[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public BaseInfo getUserInfo() {
        return userInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserInfo(BaseInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(position);
        parcel.writeParcelable(userInfo, i);
        parcel.writeInt(state);
    }
}
