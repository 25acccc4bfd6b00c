/*
 * Wraps a BaseInfo as an entry for an index-bar contact list and adds top and selected flags.
 * getTarget supplies the name as the text the indexlib base class works with. The two overrides
 * turn off pinyin conversion and the suspension header for top entries. Parcelling writes the
 * BaseInfo first and then each flag as one byte.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class FriendContact extends BaseIndexPinyinBean implements Parcelable
{
    private boolean isTop;
    private boolean isSelected;

    private BaseInfo baseInfo;

    public FriendContact()
    {
    }

    /**
     * Reads the nested BaseInfo first and then the two flags, matching writeToParcel. Any nonzero
     * flag byte reads back as true.
     */
    protected FriendContact(Parcel in)
    {
        baseInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        isTop = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public static final Creator<FriendContact> CREATOR = new Creator<FriendContact>()
    {
        @Override
        public FriendContact createFromParcel(Parcel in)
        {
            return new FriendContact(in);
        }

        @Override
        public FriendContact[] newArray(int size)
        {
            return new FriendContact[size];
        }
    };


    public BaseInfo getBaseInfo()
    {
        return baseInfo;
    }

    /**
     * baseInfo must be set first. The no-arg constructor leaves it null, and this call would then
     * throw NullPointerException.
     */
    @Override
    public String getTarget()
    {
        return baseInfo.getName();
    }

    public boolean isTop()
    {
        return isTop;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * Top entries skip pinyin conversion, and isShowSuspension below hides their header by the
     * same rule.
     */
    @Override
    public boolean isNeedToPinyin()
    {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension()
    {
        return !isTop;
    }

    public void setBaseInfo(BaseInfo baseInfo)
    {
        this.baseInfo = baseInfo;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public void setTop(boolean top)
    {
        isTop = top;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(baseInfo, flags);
        // Booleans are stored as a 1 or 0 byte, which the Parcel constructor reads back with
        // readByte() != 0.
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }
}
