/*
 * Parcelable record of a name, a ccid and a uid, plus a showLike flag; the flag is the only value
 * that can change after construction. writeToParcel writes the string, then the two longs, then
 * the flag as an int. The Parcel constructor reads them back in that same order.
 */
package com.quadania.bigbang.app.hey.model.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoDynamicMessage implements Parcelable{

    private String name;

    private long ccid;
    private long uid;
    /**
     * False on a newly constructed instance. Only setShowLike or unparcelling a value of 1 makes
     * it true.
     */
    private boolean showLike = false;

    public RepoDynamicMessage(String name, long ccid, long uid) {
        this.name = name;
        this.ccid = ccid;
        this.uid = uid;
    }

    public long getCcid() {
        return ccid;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public boolean isShowLike() {
        return showLike;
    }

    public void setShowLike(boolean showLike) {
        this.showLike = showLike;
    }

    protected RepoDynamicMessage(Parcel in) {
        name = in.readString();
        ccid = in.readLong();
        uid = in.readLong();
        // The boolean is carried as an int: writeToParcel stores 1 for true and 0 for false, and
        // any value other than 1 reads back as false.
        showLike = in.readInt() == 1;
    }

    public static final Parcelable.Creator<RepoDynamicMessage> CREATOR = new Parcelable.Creator<RepoDynamicMessage>() {
        @Override
        public RepoDynamicMessage createFromParcel(Parcel in) {
            return new RepoDynamicMessage(in);
        }

        @Override
        public RepoDynamicMessage[] newArray(int size) {
            return new RepoDynamicMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(ccid);
        dest.writeLong(uid);
        dest.writeInt(showLike?1:0);
    }

}
