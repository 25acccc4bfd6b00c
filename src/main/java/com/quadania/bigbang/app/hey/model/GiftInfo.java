/*
 * Carries a gift's id and name between components as a Parcelable; writeToParcel and the Parcel
 * constructor must keep the same order, int id then string name, or values land in the wrong
 * fields.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift offered by an online event: its id and name.
 */
public class GiftInfo implements Parcelable {

    private int id;
    private String name;

    public GiftInfo() {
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

    protected GiftInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays when a GiftInfo is read back from a
     * parcel.
     */
    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    /**
     * No file descriptors are carried, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
