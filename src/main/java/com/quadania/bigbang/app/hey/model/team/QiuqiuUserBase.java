/*
 * Holds a player's name, level, score and play type as plain fields and moves them through a
 * Parcel, so the object can travel inside TeamMember or between Android components.
 */
package com.quadania.bigbang.app.hey.model.team;

import android.os.Parcel;
import android.os.Parcelable;

public class QiuqiuUserBase implements Parcelable {

    private String name;
    private int level;
    private int score;
    private int playType;

    public QiuqiuUserBase(){}

    /**
     * Reads back in the order writeToParcel writes: name, level, score, playType. Both methods
     * must be changed together, or every later field is misread.
     */
    protected QiuqiuUserBase(Parcel in) {
        name = in.readString();
        level = in.readInt();
        score = in.readInt();
        playType = in.readInt();
    }

    public static final Creator<QiuqiuUserBase> CREATOR = new Creator<QiuqiuUserBase>() {
        @Override
        public QiuqiuUserBase createFromParcel(Parcel in) {
            return new QiuqiuUserBase(in);
        }

        @Override
        public QiuqiuUserBase[] newArray(int size) {
            return new QiuqiuUserBase[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getPlayType() {
        return playType;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null name is written as null and comes back as null.
        parcel.writeString(name);
        parcel.writeInt(level);
        parcel.writeInt(score);
        parcel.writeInt(playType);
    }
}
