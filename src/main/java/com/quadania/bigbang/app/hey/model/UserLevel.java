/*
 * Holds a user's level: a score, a name, an icon string, a plus string and an int levelPlusSwitch.
 * It is Parcelable and is written inside BaseInfo's parcel, so its field order is part of that
 * layout. Any change here shifts every BaseInfo and UserInfo value that follows it.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLevel implements Parcelable
{
    private int score;
    private int levelPlusSwitch;
    private String name;
    private String icon;
    private String plus;

    /**
     * levelPlusSwitch is the last argument and is also written last to the parcel, after the three
     * strings.
     */
    public UserLevel(int score, String name, String icon, String plus, int levelPlusSwitch)
    {
        this.score = score;
        this.name = name;
        this.icon = icon;
        this.plus = plus;
        this.levelPlusSwitch = levelPlusSwitch;
    }

    /**
     * Reads an int, three strings and then an int, the same order as writeToParcel. BaseInfo's own
     * reads resume with activeLevel right after these values.
     */
    protected UserLevel(Parcel in)
    {
        score = in.readInt();
        name = in.readString();
        icon = in.readString();
        plus = in.readString();
        levelPlusSwitch = in.readInt();
    }

    public static final Creator<UserLevel> CREATOR = new Creator<UserLevel>()
    {
        @Override
        public UserLevel createFromParcel(Parcel in)
        {
            return new UserLevel(in);
        }

        @Override
        public UserLevel[] newArray(int size)
        {
            return new UserLevel[size];
        }
    };

    public String getIcon()
    {
        return icon;
    }

    public int getLevelPlusSwitch()
    {
        return levelPlusSwitch;
    }

    public String getName()
    {
        return name;
    }

    public String getPlus()
    {
        return plus;
    }

    public int getScore()
    {
        return score;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setLevelPlusSwitch(int levelPlusSwitch)
    {
        this.levelPlusSwitch = levelPlusSwitch;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPlus(String plus)
    {
        this.plus = plus;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Called from BaseInfo's writeToParcel through writeParcelable, so these values sit between
     * sex and activeLevel in the enclosing parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(score);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(plus);
        dest.writeInt(levelPlusSwitch);
    }
}
