/*
 * Describes a team: its ids, the room it belongs to, game mode, name, capacity and member count, a
 * leader id and a qcode. Each field has a getter and setter, and Parcel support passes the team
 * between Android components. Fields are flattened as three longs, an int, a string, two ints and
 * two strings, and the protected Parcel constructor must read that exact sequence.
 */
package com.quadania.bigbang.app.hey.model.team;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamInfo implements Parcelable {

    private long teamId;
    private long ownerId;
    private long roomId;
    private int gameMode;
    private String teamName;
    private int maxNum;
    private int menNUm;
    private String leaderId;
    private String qcode;

    /**
     * Reads in the same order as writeToParcel. For example, swapping teamId and ownerId on one
     * side only would silently exchange their values, since both are longs and the Parcel carries
     * no field names.
     */
    protected TeamInfo(Parcel in) {
        teamId = in.readLong();
        ownerId = in.readLong();
        roomId = in.readLong();
        gameMode = in.readInt();
        teamName = in.readString();
        maxNum = in.readInt();
        menNUm = in.readInt();
        leaderId = in.readString();
        qcode = in.readString();
    }

    /**
     * Leaves all numbers at 0 and strings at null until the setters fill them; null strings
     * survive a Parcel round trip as null.
     */
    public TeamInfo(){}

    public static final Creator<TeamInfo> CREATOR = new Creator<TeamInfo>() {
        @Override
        public TeamInfo createFromParcel(Parcel in) {
            return new TeamInfo(in);
        }

        @Override
        public TeamInfo[] newArray(int size) {
            return new TeamInfo[size];
        }
    };

    public int getGameMode() {
        return gameMode;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMenNUm() {
        return menNUm;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getTeamId() {
        return teamId;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public String getQcode() {
        return qcode;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMenNUm(int menNUm) {
        this.menNUm = menNUm;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(teamId);
        parcel.writeLong(ownerId);
        parcel.writeLong(roomId);
        parcel.writeInt(gameMode);
        parcel.writeString(teamName);
        parcel.writeInt(maxNum);
        parcel.writeInt(menNUm);
        parcel.writeString(leaderId);
        parcel.writeString(qcode);
    }
}
