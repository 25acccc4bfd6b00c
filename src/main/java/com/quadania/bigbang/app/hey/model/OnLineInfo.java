/*
 * Holds one online event's display data (name, icon, background, url, aspect ratio, gift list)
 * along with its start and stop times as the server reports them, and converts those times to the
 * device clock. The gap getInfoTime - getInfoServerTime is the offset added to each server time;
 * isStart and isStop compare the shifted times with System.currentTimeMillis. The object also goes
 * through an Android Parcel, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OnLineInfo implements Parcelable {
    private long id;
    private String name;
    private String icon;
    private String background;
    private String url;
    private long startServerTime;
    private long stopServerTime;
    private long getInfoTime;
    private long getInfoServerTime;
    private boolean showQiu;
    private float aspectRatio = 1f;
    private ArrayList<GiftInfo> giftInfoList = new ArrayList<>();

    public OnLineInfo(long id,
                      String name,
                      String icon,
                      String background,
                      String url,
                      long startServerTime,
                      long stopServerTime,
                      long getInfoTime,
                      long getInfoServerTime,
                      boolean showQiu,
                      float aspectRatio,
                      ArrayList<GiftInfo> giftInfoList) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.background = background;
        this.url = url;
        this.stopServerTime = stopServerTime;
        this.startServerTime = startServerTime;
        this.getInfoTime = getInfoTime;
        this.getInfoServerTime = getInfoServerTime;
        this.showQiu = showQiu;
        this.aspectRatio = aspectRatio;
        // The list is stored by reference, not copied, so later changes made by the caller show
        // through getGiftInfoList; passing null replaces the empty default list with null.
        this.giftInfoList = giftInfoList;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getBackground() {
        return background;
    }

    public ArrayList<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartServerTime() {
        return startServerTime;
    }

    /**
     * Shifts the server start time by the clock offset taken when the info was fetched. For
     * example, startServerTime 1000, getInfoTime 5300 and getInfoServerTime 5000 give 1000 + 5300
     * - 5000 = 1300.
     */
    public long getStartTime() {
        return startServerTime + getInfoTime - getInfoServerTime;
    }

    public long getStopServerTime() {
        return stopServerTime;
    }

    /**
     * Uses the same offset as getStartTime, so the gap between start and stop matches the server's
     * gap exactly.
     */
    public long getStopTime() {
        return stopServerTime + (getInfoTime - getInfoServerTime);
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowQiu() {
        return showQiu;
    }

    /**
     * The comparison is strict, so at the exact shifted start millisecond this still returns
     * false; the same holds for isStop.
     */
    public boolean isStart() {
        return System.currentTimeMillis() > getStartTime();
    }

    public boolean isStop() {
        return System.currentTimeMillis() > getStopTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format and has to match the Parcel constructor read for read.
     * The boolean goes out as one byte, and the list is written through each GiftInfo's own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.background);
        dest.writeString(this.url);
        dest.writeLong(this.startServerTime);
        dest.writeLong(this.stopServerTime);
        dest.writeLong(this.getInfoTime);
        dest.writeLong(this.getInfoServerTime);
        dest.writeByte(this.showQiu ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.aspectRatio);
        dest.writeTypedList(this.giftInfoList);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; a mismatch would shift
     * every later value.
     */
    protected OnLineInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.icon = in.readString();
        this.background = in.readString();
        this.url = in.readString();
        this.startServerTime = in.readLong();
        this.stopServerTime = in.readLong();
        this.getInfoTime = in.readLong();
        this.getInfoServerTime = in.readLong();
        // Any nonzero byte reads as true, matching the 1/0 byte written for showQiu.
        this.showQiu = in.readByte() != 0;
        this.aspectRatio = in.readFloat();
        // Builds a fresh ArrayList with GiftInfo.CREATOR; a list written as null comes back as
        // null.
        this.giftInfoList = in.createTypedArrayList(GiftInfo.CREATOR);
    }

    /**
     * Android calls this factory to rebuild instances from a Parcel, including arrays of them.
     */
    public static final Creator<OnLineInfo> CREATOR = new Creator<OnLineInfo>() {
        @Override
        public OnLineInfo createFromParcel(Parcel source) {
            return new OnLineInfo(source);
        }

        @Override
        public OnLineInfo[] newArray(int size) {
            return new OnLineInfo[size];
        }
    };
}
