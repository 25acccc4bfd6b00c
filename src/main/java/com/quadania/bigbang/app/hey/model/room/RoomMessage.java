/*
 * Carries one chat-room message (a type code, text, sender profile, time and talk id) between
 * Android components as a Parcel. The protected Parcel constructor, reached through CREATOR, must
 * read fields in exactly the order writeToParcel writes them: type, message, baseInfo, time,
 * talkId. Adding a field means changing both methods in step.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class RoomMessage implements Parcelable {
    /**
     * Values for type. A message built with the no-argument constructor has type 0, so it counts
     * as TYPE_SYSTEM until setType is called.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_SYSTEM = 0;

    private int type;
    private String message;
    private BaseInfo baseInfo;
    private long time;
    private long talkId;

    public RoomMessage() {
    }

    protected RoomMessage(Parcel in) {
        type = in.readInt();
        message = in.readString();
        // The class loader lets the Parcel rebuild the BaseInfo object; a baseInfo written as null
        // comes back as null.
        baseInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        time = in.readLong();
        talkId = in.readLong();
    }

    public static final Creator<RoomMessage> CREATOR = new Creator<RoomMessage>() {
        @Override
        public RoomMessage createFromParcel(Parcel in) {
            return new RoomMessage(in);
        }

        @Override
        public RoomMessage[] newArray(int size) {
            return new RoomMessage[size];
        }
    };

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getMessage() {
        return message;
    }

    public long getTalkId() {
        return talkId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(message);
        parcel.writeParcelable(baseInfo, i);
        parcel.writeLong(time);
        parcel.writeLong(talkId);
    }
}
