/*
 * Holds one room channel's details and its list of sub-entries, and parcels them. Fields go out as
 * id, five strings, groupindex and total, then the typed list, and the Parcel constructor reads
 * them back in that same order.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.IDValue;

import java.util.ArrayList;

/**
 * A room channel (game category): id, name, icon, small and big pictures, description, its group, member total and sub-channels.
 */
public class RoomChannelInfo implements Parcelable {

    private int id;
    private String name;
    private String icon;
    private String small;
    private String big;
    private String des;
    /**
     * groupindex and total are plain ints set by callers; nothing here computes total from
     * channels.
     */
    private int groupindex;
    private int total;
    /**
     * Declared as ArrayList because createTypedArrayList returns an ArrayList, which the
     * constructor stores directly.
     */
    private ArrayList<IDValue> channels;

    public RoomChannelInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getGroupindex() {
        return groupindex;
    }

    public void setGroupindex(int groupindex) {
        this.groupindex = groupindex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<IDValue> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<IDValue> channels) {
        this.channels = channels;
    }

    protected RoomChannelInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        // name, icon, small, big and des are all strings, so swapping any two reads swaps their
        // values without error.
        small = in.readString();
        big = in.readString();
        des = in.readString();
        groupindex = in.readInt();
        total = in.readInt();
        // Each entry is rebuilt through IDValue.CREATOR; a null list written by writeTypedList
        // comes back as null rather than empty, so getChannels may return null.
        channels = in.createTypedArrayList(IDValue.CREATOR);
    }

    public static final Creator<RoomChannelInfo> CREATOR = new Creator<RoomChannelInfo>() {
        @Override
        public RoomChannelInfo createFromParcel(Parcel in) {
            return new RoomChannelInfo(in);
        }

        @Override
        public RoomChannelInfo[] newArray(int size) {
            return new RoomChannelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(small);
        dest.writeString(big);
        dest.writeString(des);
        dest.writeInt(groupindex);
        dest.writeInt(total);
        // writeTypedList writes the count and then each element; it must stay last to match the
        // final read in the constructor.
        dest.writeTypedList(channels);
    }
}
