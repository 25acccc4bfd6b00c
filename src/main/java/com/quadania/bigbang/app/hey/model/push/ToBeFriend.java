package com.quadania.bigbang.app.hey.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is attack then bear as longs. Both methods must keep this order, or the two values
 * swap.
 */
public class ToBeFriend implements Parcelable {
    long attack;
    long bear;

    public ToBeFriend() {

    }

    public long getAttack() {
        return attack;
    }

    public long getBear() {
        return bear;
    }

    public void setAttack(long attack) {
        this.attack = attack;
    }

    public void setBear(long bear) {
        this.bear = bear;
    }

    protected ToBeFriend(Parcel in) {
        attack = in.readLong();
        bear = in.readLong();
    }

    public static final Creator<ToBeFriend> CREATOR = new Creator<ToBeFriend>() {
        @Override
        public ToBeFriend createFromParcel(Parcel in) {
            return new ToBeFriend(in);
        }

        @Override
        public ToBeFriend[] newArray(int size) {
            return new ToBeFriend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(attack);
        dest.writeLong(bear);
    }
}
