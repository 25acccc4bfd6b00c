/*
 * Holds the profile fields shared by user records: ids, icon, name, mark, sign, widget, sex, a
 * nested UserLevel and an active level. It is Parcelable. UserInfo calls the Parcel constructor
 * and writeToParcel first, so its own fields follow these base fields in the same parcel.
 * createEmpty builds a placeholder for a known uid.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseInfo implements Parcelable
{
    private long heyId;
    private long uid;
    private String icon;
    private String name;
    private String mark;
    private String sign;
    private String widget;
    private int sex;
    private UserLevel level;
    private int activeLevel;


    /**
     * Leaves every field at its Java default: zero for numbers and null for the strings and the
     * level.
     */
    public BaseInfo()
    {
    }

    public BaseInfo(long heyId, long uid, String icon, String name, String mark, String sign, String widget, int sex, UserLevel level, int activeLevel)
    {
        this.heyId = heyId;
        this.uid = uid;
        this.icon = icon;
        this.name = name;
        this.mark = mark;
        this.sign = sign;
        this.widget = widget;
        this.sex = sex;
        this.level = level;
        this.activeLevel = activeLevel;
    }

    /**
     * Only uid comes from the caller. heyId and activeLevel are 0 and sex is -1. level is a new
     * UserLevel with score 0 and empty strings, so getLevel() on the result is not null.
     */
    public static BaseInfo createEmpty(long uid)
    {
        return new BaseInfo(0, uid, "", "", "", " ", "", -1, new UserLevel(0, "", "", "", 0), 0);
    }

    /**
     * The field order here must match writeToParcel exactly, because a subclass reads its own
     * fields right after this constructor returns. Reading one value out of place shifts every
     * later read.
     */
    protected BaseInfo(Parcel in)
    {
        heyId = in.readLong();
        uid = in.readLong();
        icon = in.readString();
        name = in.readString();
        mark = in.readString();
        sign = in.readString();
        widget = in.readString();
        sex = in.readInt();
        // The class loader of UserLevel is passed so the nested Parcelable's class can be resolved
        // when unparcelling.
        level = in.readParcelable(UserLevel.class.getClassLoader());
        activeLevel = in.readInt();
    }

    public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>()
    {
        @Override
        public BaseInfo createFromParcel(Parcel in)
        {
            return new BaseInfo(in);
        }

        @Override
        public BaseInfo[] newArray(int size)
        {
            return new BaseInfo[size];
        }
    };

    public int getActiveLevel()
    {
        return activeLevel;
    }

    public long getHeyId()
    {
        return heyId;
    }

    public String getIcon()
    {
        return icon;
    }

    public UserLevel getLevel()
    {
        return level;
    }

    public String getMark()
    {
        return mark;
    }

    public String getName()
    {
        return name;
    }

    public int getSex()
    {
        return sex;
    }

    public String getSign()
    {
        return sign;
    }

    public long getUid()
    {
        return uid;
    }

    public String getWidget()
    {
        return widget;
    }

    public void setActiveLevel(int activeLevel)
    {
        this.activeLevel = activeLevel;
    }

    public void setHeyId(long heyId)
    {
        this.heyId = heyId;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setUid(long uid)
    {
        this.uid = uid;
    }

    public void setWidget(String widget)
    {
        this.widget = widget;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * A subclass calls this first and then appends its own fields. Adding or moving a write here
     * therefore shifts the subclass layout too, and the matching read in the Parcel constructor
     * must change with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(heyId);
        dest.writeLong(uid);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(mark);
        dest.writeString(sign);
        dest.writeString(widget);
        dest.writeInt(sex);
        // writeParcelable stores the nested object's class name ahead of its data, and
        // readParcelable uses that name to find UserLevel.CREATOR.
        dest.writeParcelable(level, flags);
        dest.writeInt(activeLevel);
    }
}
