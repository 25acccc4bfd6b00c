/*
 * Bean holding a name, an avatar, a float killsPg, wins and bestRating, filled field by field
 * through setters and passable through an Android Parcel. writeToParcel writes two strings, one
 * float and two ints. The Parcel constructor must read them with the matching typed calls in the
 * same order, because a Parcel carries no field names.
 */
package com.quadania.bigbang.app.hey.model.game;

import android.os.Parcel;
import android.os.Parcelable;

public class BattleRoyaleInfo  implements Parcelable {
    private String name;
    private String avatar;
    /**
     * Kept as a float, so a value such as 2.5 survives the parcel round trip unchanged.
     */
    private float killsPg;
    private int wins;
    private int bestRating;

    public BattleRoyaleInfo() {
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getBestRating() {
        return bestRating;
    }

    public float getKillsPg() {
        return this.killsPg;
    }

    public String getName() {
        return this.name;
    }

    public int getWins() {
        return this.wins;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBestRating(int bestRating) {
        this.bestRating = bestRating;
    }

    public void setKillsPg(float killsPg) {
        this.killsPg = killsPg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    /**
     * killsPg is read with readFloat to match writeFloat. Reading that slot as an int would
     * reinterpret its bits instead of converting the value.
     */
    protected BattleRoyaleInfo(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        killsPg = in.readFloat();
        wins = in.readInt();
        bestRating = in.readInt();
    }

    public static final Creator<BattleRoyaleInfo> CREATOR = new Creator<BattleRoyaleInfo>() {
        @Override
        public BattleRoyaleInfo createFromParcel(Parcel in) {
            return new BattleRoyaleInfo(in);
        }

        @Override
        public BattleRoyaleInfo[] newArray(int size) {
            return new BattleRoyaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeFloat(killsPg);
        dest.writeInt(wins);
        dest.writeInt(bestRating);
    }
}
