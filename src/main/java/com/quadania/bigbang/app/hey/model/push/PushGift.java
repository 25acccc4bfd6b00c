package com.quadania.bigbang.app.hey.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;

public class PushGift implements Parcelable {
    private long roomId;
    private BaseInfo sender;
    private BaseInfo receiver;
    /**
     * This giftType is a separate field from the giftType inside giftMessage; neither setter
     * updates the other, so the two can disagree.
     */
    private GiftMessage giftMessage;
    private int giftType;
    private long time;
    private long talkId;

    public PushGift() {
    }

    public GiftMessage getGiftMessage() {
        return giftMessage;
    }

    public int getGiftType() {
        return giftType;
    }

    public BaseInfo getReceiver() {
        return receiver;
    }

    public long getRoomId() {
        return roomId;
    }

    public BaseInfo getSender() {
        return sender;
    }

    public long getTalkId() {
        return talkId;
    }

    public long getTime() {
        return time;
    }

    public void setGiftMessage(GiftMessage giftMessage) {
        this.giftMessage = giftMessage;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setReceiver(BaseInfo receiver) {
        this.receiver = receiver;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSender(BaseInfo sender) {
        this.sender = sender;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    protected PushGift(Parcel in) {
        roomId = in.readLong();
        // A sender or receiver written as null by writeParcelable is read back as null, so
        // getSender() and getReceiver() may return null.
        sender = in.readParcelable(BaseInfo.class.getClassLoader());
        receiver = in.readParcelable(BaseInfo.class.getClassLoader());
        giftMessage = in.readParcelable(GiftMessage.class.getClassLoader());
        giftType = in.readInt();
        time = in.readLong();
        talkId = in.readLong();
    }

    public static final Creator<PushGift> CREATOR = new Creator<PushGift>() {
        @Override
        public PushGift createFromParcel(Parcel in) {
            return new PushGift(in);
        }

        @Override
        public PushGift[] newArray(int size) {
            return new PushGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        // The write flags are passed through so the nested objects are written in the same context
        // as this one.
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(receiver, flags);
        dest.writeParcelable(giftMessage, flags);
        dest.writeInt(giftType);
        dest.writeLong(time);
        dest.writeLong(talkId);
    }

}
