/*
 * Holds one picked or recorded media item and moves it between components as a Parcelable. Either
 * constructor may be followed by setters, and writeToParcel and the Parcel constructor copy the
 * same five values in the same order: type, path, width, height, duration.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video picked or recorded on the device, with its size and duration.
 */
public class MediaFile implements Parcelable {

    /**
     * Values for type; an object made with the no-argument constructor has type 0, which matches
     * neither.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private int type;
    private String path;
    private int width;
    private int height;
    private long duration;

    public MediaFile() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public MediaFile(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, because a Parcel
     * carries no field names; swapping the two int reads would silently exchange width and height.
     */
    protected MediaFile(Parcel in) {
        type = in.readInt();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    /**
     * 0 tells the framework the Parcel holds no file descriptors, which fits fields that are only
     * numbers and a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }
}
