/*
 * Parcelable room member entry: a nested BaseInfo, a status, a seat position, a game state and an
 * open id. The defaults are status 0 and position -2. They hold only for objects made with the
 * no-argument constructor, because the Parcel constructor overwrites every field with the values
 * that were written.
 */
package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class RoomMemberInfo implements Parcelable {
    private BaseInfo baseInfo;
    private int status = 0;
    private int position = -2;//房间位置,-2默认未坐 0房主，1开始位置，7结束位置
    private int gameState;
    private String openId;

    public RoomMemberInfo() {

    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getGameState() {
        return gameState;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * setPosition stores any int; nothing limits it to the seat values listed beside the field.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    protected RoomMemberInfo(Parcel in) {
        // BaseInfo is read first, with its own class loader, because writeToParcel writes it
        // first; a baseInfo written as null comes back as null.
        baseInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        status = in.readInt();
        position = in.readInt();
        gameState = in.readInt();
        openId = in.readString();
    }

    public static final Creator<RoomMemberInfo> CREATOR = new Creator<RoomMemberInfo>() {
        @Override
        public RoomMemberInfo createFromParcel(Parcel in) {
            return new RoomMemberInfo(in);
        }

        @Override
        public RoomMemberInfo[] newArray(int size) {
            return new RoomMemberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is baseInfo, status, position, gameState, openId, and the Parcel constructor
        // reads the fields in that same sequence.
        dest.writeParcelable(baseInfo, flags);
        dest.writeInt(status);
        dest.writeInt(position);
        dest.writeInt(gameState);
        dest.writeString(openId);
    }

}
