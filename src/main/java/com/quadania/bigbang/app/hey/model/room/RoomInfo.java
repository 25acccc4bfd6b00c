/*
 * Parcelable room description: id, name, topic, user count, screen state, owner BaseInfo, two
 * flags and three int display settings. An instance is built empty and filled by setters.
 * RoomListItemInfo extends it and appends its own field after these. writeToParcel and the Parcel
 * constructor share one field order, so the subclass relies on the Parcel being positioned just
 * after bg when this constructor returns.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class RoomInfo implements Parcelable {
    private long roomId;
    private String name;//房间名
    private String topic;
    private int userTotal;
    private int screenState;
    private BaseInfo owner;//房主信息
    private boolean ownerIn;
    private boolean pwdSet;
    private int skin;
    private int channel;
    private int bg;

    public RoomInfo() {

    }

    public int getBg() {
        return bg;
    }

    public int getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public BaseInfo getOwner() {
        return owner;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getScreenState() {
        return screenState;
    }

    public int getSkin() {
        return skin;
    }

    public String getTopic() {
        return topic;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public boolean isOwnerIn() {
        return ownerIn;
    }

    public boolean isPwdSet() {
        return pwdSet;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(BaseInfo owner) {
        this.owner = owner;
    }

    public void setOwnerIn(boolean ownerIn) {
        this.ownerIn = ownerIn;
    }

    public void setPwdSet(boolean pwdSet) {
        this.pwdSet = pwdSet;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    /**
     * Protected so the subclass can call it through super(in) before it reads its own trailing
     * field.
     */
    protected RoomInfo(Parcel in) {
        roomId = in.readLong();
        name = in.readString();
        topic = in.readString();
        userTotal = in.readInt();
        screenState = in.readInt();
        // owner is read with BaseInfo's class loader so its CREATOR can be found; an owner written
        // as null comes back as null.
        owner = in.readParcelable(BaseInfo.class.getClassLoader());
        // Each boolean is stored as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        ownerIn = in.readByte() != 0;
        pwdSet = in.readByte() != 0;
        skin = in.readInt();
        channel = in.readInt();
        bg = in.readInt();
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or number of writes here breaks this class's constructor and also
        // RoomListItemInfo, which reads its time right after bg.
        dest.writeLong(roomId);
        dest.writeString(name);
        dest.writeString(topic);
        dest.writeInt(userTotal);
        dest.writeInt(screenState);
        dest.writeParcelable(owner, flags);
        dest.writeByte((byte) (ownerIn ? 1 : 0));
        dest.writeByte((byte) (pwdSet ? 1 : 0));
        dest.writeInt(skin);
        dest.writeInt(channel);
        dest.writeInt(bg);
    }
}
