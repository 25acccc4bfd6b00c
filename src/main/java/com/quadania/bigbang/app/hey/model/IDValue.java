/*
 * Pairs an int id with its display text and passes them between components as a Parcelable; it can
 * be built empty and filled through the setters, or whole through the two-argument constructor.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id with its display value, such as a zone, position or level choice.
 */
public class IDValue implements Parcelable {

    private int id;
    private String value;

    public IDValue() {
    }

    public IDValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Must read in the order writeToParcel writes, int then string; a null value comes back as
     * null, since Parcel strings may be null.
     */
    protected IDValue(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    public static final Creator<IDValue> CREATOR = new Creator<IDValue>() {
        @Override
        public IDValue createFromParcel(Parcel in) {
            return new IDValue(in);
        }

        @Override
        public IDValue[] newArray(int size) {
            return new IDValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
    }
}
