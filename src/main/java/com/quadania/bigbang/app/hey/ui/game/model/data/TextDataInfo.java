/*
 * Holds one int, the maximum length of a free-text setting, and carries it across Android Parcels.
 * writeToParcel writes that single int and the Parcel constructor reads it back, so both must
 * change together if fields are added.
 */
package com.quadania.bigbang.app.hey.ui.game.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The length limit of a free text setting.
 */
public class TextDataInfo implements Parcelable {
    private int maxLength;

    public TextDataInfo(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TextDataInfo(Parcel in) {
        maxLength = in.readInt();
    }

    public static final Creator<TextDataInfo> CREATOR = new Creator<TextDataInfo>() {
        @Override
        public TextDataInfo createFromParcel(Parcel in) {
            return new TextDataInfo(in);
        }

        @Override
        public TextDataInfo[] newArray(int size) {
            return new TextDataInfo[size];
        }
    };

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxLength);
    }
}
