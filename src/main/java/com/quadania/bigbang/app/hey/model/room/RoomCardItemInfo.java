package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomCardItemInfo implements Parcelable {
    private int id;//角色ID
    /**
     * setMember stores any int, so nothing stops the count from going negative.
     */
    private int member;//剩余成员个数
    private String name;//角色名称
    private String src;//角色来源
    private String dis;//当前所在地

    private int roomCount;//创建语音房数量
    private int order;//等级
    private String icon;//角色icon

    public RoomCardItemInfo() {

    }

    public String getDis() {
        return dis;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getSrc() {
        return src;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Each read must match the type written at the same position in writeToParcel; reading an int
     * where a string was written corrupts that field and every field after it.
     */
    protected RoomCardItemInfo(Parcel in) {
        id = in.readInt();
        member = in.readInt();
        name = in.readString();
        src = in.readString();
        dis = in.readString();
        roomCount = in.readInt();
        order = in.readInt();
        icon = in.readString();
    }

    public static final Creator<RoomCardItemInfo> CREATOR = new Creator<RoomCardItemInfo>() {
        @Override
        public RoomCardItemInfo createFromParcel(Parcel in) {
            return new RoomCardItemInfo(in);
        }

        @Override
        public RoomCardItemInfo[] newArray(int size) {
            return new RoomCardItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, member, name, src, dis, roomCount, order, icon, matching the Parcel
        // constructor; a field added to one method must go in the same spot in the other.
        dest.writeInt(id);
        dest.writeInt(member);
        dest.writeString(name);
        dest.writeString(src);
        dest.writeString(dis);
        dest.writeInt(roomCount);
        dest.writeInt(order);
        dest.writeString(icon);
    }
}
