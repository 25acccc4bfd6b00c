/*
 * Parcelable entry for an answer ranking: an owner BaseInfo, a diamond count and a rank, readable
 * and settable through plain accessors. Its parcel format is rank, then count, then owner, in a
 * different order from the constructor's arguments.
 */
package com.quadania.bigbang.app.hey.model.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class AnswerOrderInfo implements Parcelable {
    private BaseInfo owner;
    private long diamonCount;
    private int rank;

    /**
     * Leaves owner null and both numbers at zero until the setters fill them.
     */
    public AnswerOrderInfo() {

    }

    public AnswerOrderInfo(BaseInfo owner, long diamonCount, int rank) {
        this.owner = owner;
        this.rank = rank;
        this.diamonCount = diamonCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order rank, diamonCount, owner must match the reads in the Parcel constructor.
        dest.writeInt(this.rank);
        dest.writeLong(this.diamonCount);
        // writeParcelable records the owner's class name, so a BaseInfo subclass survives the
        // round trip, and a null owner comes back as null.
        dest.writeParcelable(this.owner, flags);
    }

    protected AnswerOrderInfo(Parcel in) {
        this.rank = in.readInt();
        this.diamonCount = in.readLong();
        // The BaseInfo class loader is passed so the owner's class can be found when it is read
        // back.
        this.owner = in.readParcelable(BaseInfo.class.getClassLoader());
    }

    public static final Creator<AnswerOrderInfo> CREATOR = new Creator<AnswerOrderInfo>() {
        @Override
        public AnswerOrderInfo createFromParcel(Parcel source) {
            return new AnswerOrderInfo(source);
        }

        @Override
        public AnswerOrderInfo[] newArray(int size) {
            return new AnswerOrderInfo[size];
        }
    };

    public long getDiamonCount() {
        return diamonCount;
    }

    public BaseInfo getOwner() {
        return owner;
    }

    public int getRank() {
        return rank;
    }

    public void setDiamonCount(long diamonCount) {
        this.diamonCount = diamonCount;
    }

    public void setOwner(BaseInfo owner) {
        this.owner = owner;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
