/*
 * Parcelable value that pairs a media type with a path, so preview lists can travel through
 * intents and bundles. The pager adapter treats type 0 as an image and 1 as a video.
 */
package com.quadania.bigbang.app.hey.ui.media.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体
 */
public class PreviewItem implements Parcelable {

    private int type = 0;
    private String path;

    public PreviewItem(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (int, then string). Changing one
     * order without the other scrambles both fields.
     */
    protected PreviewItem(Parcel in) {
        this.type = in.readInt();
        this.path = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
    }

    public static final Creator<PreviewItem> CREATOR = new Creator<PreviewItem>() {
        @Override
        public PreviewItem createFromParcel(Parcel in) {
            return new PreviewItem(in);
        }

        @Override
        public PreviewItem[] newArray(int size) {
            return new PreviewItem[size];
        }
    };
}
