package com.quadania.bigbang.app.hey.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendRequest implements Parcelable {
    long formUid;
    long toUid;
    String fromIcon;

    public FriendRequest() {
    }

    public long getFormUid() {
        return formUid;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public long getToUid() {
        return toUid;
    }

    public void setFormUid(long formUid) {
        this.formUid = formUid;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    /**
     * The field order here must match writeToParcel exactly, because Parcel data is read by
     * position and not by name.
     */
    protected FriendRequest(Parcel in) {
        formUid = in.readLong();
        toUid = in.readLong();
        // The string is read last to mirror the write; a null fromIcon written with writeString
        // comes back as null.
        fromIcon = in.readString();
    }

    public static final Creator<FriendRequest> CREATOR = new Creator<FriendRequest>() {
        @Override
        public FriendRequest createFromParcel(Parcel in) {
            return new FriendRequest(in);
        }

        @Override
        public FriendRequest[] newArray(int size) {
            return new FriendRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(formUid);
        dest.writeLong(toUid);
        dest.writeString(fromIcon);
    }
}
