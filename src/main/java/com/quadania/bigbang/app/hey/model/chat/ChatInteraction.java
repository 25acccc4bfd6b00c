/*
 * Holds one interaction summary and round-trips it through a Parcel, writing type, total, the
 * nested user info, the description and the time, then reading them back in that order.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * One interaction entry (likes, comments...) of a type: its total, the last user, a description and the time.
 */
public class ChatInteraction implements Parcelable {

    private int type;
    private int total;
    /**
     * Nested object that is parceled whole with writeParcelable; it may be null, which the Parcel
     * records so that readParcelable returns null.
     */
    private BaseInfo baserInfo;
    private String des;
    private long time;

    public ChatInteraction() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public BaseInfo getBaserInfo() {
        return baserInfo;
    }

    public void setBaserInfo(BaseInfo baserInfo) {
        this.baserInfo = baserInfo;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    protected ChatInteraction(Parcel in) {
        type = in.readInt();
        total = in.readInt();
        // readParcelable needs BaseInfo's class loader to find its creator on the reading side;
        // the nested object sits between total and des, so this read must stay in exactly this
        // position.
        baserInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        des = in.readString();
        time = in.readLong();
    }

    public static final Creator<ChatInteraction> CREATOR = new Creator<ChatInteraction>() {
        @Override
        public ChatInteraction createFromParcel(Parcel in) {
            return new ChatInteraction(in);
        }

        @Override
        public ChatInteraction[] newArray(int size) {
            return new ChatInteraction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(total);
        dest.writeParcelable(baserInfo, flags);
        dest.writeString(des);
        dest.writeLong(time);
    }
}
