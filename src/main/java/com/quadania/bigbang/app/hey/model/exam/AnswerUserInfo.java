/*
 * Extends BaseInfo with answer-game numbers for a user: diamonds, rank, relive count and two int
 * flags, isEmpty and canInvitation. The full constructor passes the first ten arguments to
 * BaseInfo and keeps the last five. Parcelling writes BaseInfo's fields first and then these five
 * ints, and the Parcel constructor reads them back in that same order. The no-argument constructor
 * leaves all five at zero.
 */
package com.quadania.bigbang.app.hey.model.exam;

import android.os.Parcel;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserLevel;

public class AnswerUserInfo extends BaseInfo {
    private int diamond;
    private int rank;
    private int relive;
    private int isEmpty;
    private int canInvitation;

    public AnswerUserInfo() {
    }

    /**
     * The first ten parameters go straight to BaseInfo in the order given; only the last five
     * belong to this class.
     */
    public AnswerUserInfo(long id,
                          long extId,
                          String name,
                          String nickName,
                          String avatar,
                          String sign,
                          String tag,
                          int sex,
                          UserLevel level,
                          int status,
                          int diamond,
                          int rank,
                          int relive,
                          int isEmpty,
                          int canInvitation) {
        super(id, extId, name, nickName, avatar, sign, tag, sex, level, status);
        this.diamond = diamond;
        this.rank = rank;
        this.relive = relive;
        this.isEmpty = isEmpty;
        this.canInvitation = canInvitation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent data is written before the five ints, matching the super(in) call that runs
        // first when reading.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.diamond);
        dest.writeInt(this.rank);
        dest.writeInt(this.relive);
        dest.writeInt(this.isEmpty);
        dest.writeInt(this.canInvitation);
    }

    /**
     * Reads diamond, rank, relive, isEmpty, canInvitation in the order they were written; changing
     * either side alone would scramble the values.
     */
    protected AnswerUserInfo(Parcel in) {
        super(in);
        this.diamond = in.readInt();
        this.rank = in.readInt();
        this.relive = in.readInt();
        this.isEmpty = in.readInt();
        this.canInvitation = in.readInt();
    }

    /**
     * Lets Android rebuild this subclass, with its five extra fields, from a Parcel.
     */
    public static final Creator<AnswerUserInfo> CREATOR = new Creator<AnswerUserInfo>() {
        @Override
        public AnswerUserInfo createFromParcel(Parcel source) {
            return new AnswerUserInfo(source);
        }

        @Override
        public AnswerUserInfo[] newArray(int size) {
            return new AnswerUserInfo[size];
        }
    };

    /**
     * The two flag-like values are kept as plain ints, not booleans, so callers compare the raw
     * numbers.
     */
    public int getCanInvitation() {
        return canInvitation;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public int getRank() {
        return rank;
    }

    public int getRelive() {
        return relive;
    }

    public void setCanInvitation(int canInvitation) {
        this.canInvitation = canInvitation;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRelive(int relive) {
        this.relive = relive;
    }
}
