/*
 * Holds a room skin's id, name and two picture strings and round-trips them through a Parcel in
 * the order id, name, small, big.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room background skin: id, name, and its small and big pictures.
 */
public class RoomSkinInfo implements Parcelable {

    private int id;
    private String name;
    private String small;
    private String big;

    public RoomSkinInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    /**
     * Reads the int id and then three strings; name, small and big share one type, so misordering
     * them swaps values with no error.
     */
    protected RoomSkinInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        small = in.readString();
        big = in.readString();
    }

    public static final Creator<RoomSkinInfo> CREATOR = new Creator<RoomSkinInfo>() {
        @Override
        public RoomSkinInfo createFromParcel(Parcel in) {
            return new RoomSkinInfo(in);
        }

        @Override
        public RoomSkinInfo[] newArray(int size) {
            return new RoomSkinInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(small);
        dest.writeString(big);
    }
}
