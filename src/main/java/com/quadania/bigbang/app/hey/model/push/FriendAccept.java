package com.quadania.bigbang.app.hey.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendAccept implements Parcelable {
    long formUid;
    long toUid;

    public FriendAccept() {

    }

    public long getFormUid() {
        return formUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setFormUid(long formUid) {
        this.formUid = formUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    /**
     * Reads positionally in the order writeToParcel writes; if either side changes alone, the two
     * ids come back swapped or wrong.
     */
    protected FriendAccept(Parcel in) {
        formUid = in.readLong();
        toUid = in.readLong();
    }

    public static final Creator<FriendAccept> CREATOR = new Creator<FriendAccept>() {
        @Override
        public FriendAccept createFromParcel(Parcel in) {
            return new FriendAccept(in);
        }

        @Override
        public FriendAccept[] newArray(int size) {
            return new FriendAccept[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 since only primitive longs are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(formUid);
        dest.writeLong(toUid);
    }
}
