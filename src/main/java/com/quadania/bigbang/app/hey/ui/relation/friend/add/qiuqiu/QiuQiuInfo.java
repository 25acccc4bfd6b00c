/*
 * Holds a game account's profile and stats as a Parcelable, so it can be passed in a Bundle or
 * Intent. Values are set one field at a time through setters. They are read through getters, and
 * several getters are aliases that return the same field. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A QiuQiu game account: its open id, profile, game level and score and Tlife values, as
 * ProtoConverter.toQiuqiuFriendInfo fills it. The level is the current level and the stars are its
 * score; the id is the open id. doubleAttention is 1 when both follow each other.
 */
public class QiuQiuInfo implements Parcelable {

    /**
     * Backs every id getter: getOpenId, getId, getQiuqiuId and getAccountId.
     */
    private String openId;
    private String icon;
    private String nickName;
    private int sex;
    private String signature;
    private int doubleAttention;
    private int bobLevel;
    private int bobMaxLevel;
    private int bobScore;
    private int bobMaxScore;
    private int tLifeLevel;
    private int tLifeMedal;
    private int mvpNum;

    /**
     * Creates an empty account whose fields are filled through the setters afterwards.
     */
    public QiuQiuInfo() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A field added or moved in
     * only one of the two would shift every later value into the wrong field.
     */
    protected QiuQiuInfo(Parcel in) {
        openId = in.readString();
        icon = in.readString();
        nickName = in.readString();
        sex = in.readInt();
        signature = in.readString();
        doubleAttention = in.readInt();
        bobLevel = in.readInt();
        bobMaxLevel = in.readInt();
        bobScore = in.readInt();
        bobMaxScore = in.readInt();
        tLifeLevel = in.readInt();
        tLifeMedal = in.readInt();
        mvpNum = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<QiuQiuInfo> CREATOR = new Creator<QiuQiuInfo>() {
        @Override
        public QiuQiuInfo createFromParcel(Parcel in) {
            return new QiuQiuInfo(in);
        }

        @Override
        public QiuQiuInfo[] newArray(int size) {
            return new QiuQiuInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written with a type-matched call in the constructor's order: strings with
        // writeString, ints with writeInt.
        dest.writeString(openId);
        dest.writeString(icon);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeInt(doubleAttention);
        dest.writeInt(bobLevel);
        dest.writeInt(bobMaxLevel);
        dest.writeInt(bobScore);
        dest.writeInt(bobMaxScore);
        dest.writeInt(tLifeLevel);
        dest.writeInt(tLifeMedal);
        dest.writeInt(mvpNum);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Returns the open id, the same value as getOpenId.
     */
    public String getId() {
        return openId;
    }

    /**
     * Another alias for the open id.
     */
    public String getQiuqiuId() {
        return openId;
    }

    /**
     * Another alias for the open id.
     */
    public String getAccountId() {
        return openId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the same icon value as getIcon.
     */
    public String getAvatar() {
        return icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickName;
    }

    /**
     * Returns the same nickname as getNickname.
     */
    public String getName() {
        return nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDoubleAttention(int doubleAttention) {
        this.doubleAttention = doubleAttention;
    }

    /**
     * Returns doubleAttention unchanged.
     */
    public int getFollowFlag() {
        return doubleAttention;
    }

    public void setBobLevel(int bobLevel) {
        this.bobLevel = bobLevel;
    }

    /**
     * Returns the current level, bobLevel.
     */
    public int getLevel() {
        return bobLevel;
    }

    public void setBobMaxLevel(int bobMaxLevel) {
        this.bobMaxLevel = bobMaxLevel;
    }

    /**
     * Returns bobMaxLevel.
     */
    public int getMaxLevel() {
        return bobMaxLevel;
    }

    public void setBobScore(int bobScore) {
        this.bobScore = bobScore;
    }

    /**
     * The stars shown are bobScore.
     */
    public int getStars() {
        return bobScore;
    }

    public void setBobMaxScore(int bobMaxScore) {
        this.bobMaxScore = bobMaxScore;
    }

    public void setTLifeLevel(int tLifeLevel) {
        this.tLifeLevel = tLifeLevel;
    }

    /**
     * Returns tLifeLevel.
     */
    public int getTlifeLevel() {
        return tLifeLevel;
    }

    public void setTLifeMedal(int tLifeMedal) {
        this.tLifeMedal = tLifeMedal;
    }

    /**
     * Returns tLifeMedal.
     */
    public int getTlifeMedal() {
        return tLifeMedal;
    }

    public void setMvpNum(int mvpNum) {
        this.mvpNum = mvpNum;
    }

    /**
     * getTlifeMvp, getMvpCount and getMvpNum all return the same mvpNum value.
     */
    public int getTlifeMvp() {
        return mvpNum;
    }

    public int getMvpCount() {
        return mvpNum;
    }

    public int getMvpNum() {
        return mvpNum;
    }
}
