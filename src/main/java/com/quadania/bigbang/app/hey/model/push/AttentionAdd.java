package com.quadania.bigbang.app.hey.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class AttentionAdd implements Parcelable {
    long formUid;
    long toUid;

    public AttentionAdd() {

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
     * The read order must match writeToParcel, because a Parcel holds no field names and a swapped
     * order would silently exchange the two ids.
     */
    protected AttentionAdd(Parcel in) {
        formUid = in.readLong();
        toUid = in.readLong();
    }

    public static final Creator<AttentionAdd> CREATOR = new Creator<AttentionAdd>() {
        @Override
        public AttentionAdd createFromParcel(Parcel in) {
            return new AttentionAdd(in);
        }

        @Override
        public AttentionAdd[] newArray(int size) {
            return new AttentionAdd[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two longs and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(formUid);
        dest.writeLong(toUid);
    }
}
