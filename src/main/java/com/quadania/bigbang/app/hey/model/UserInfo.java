/*
 * Extends BaseInfo with a full user profile: birthday, area, age, social counts, an account
 * string, a notification preference, coin, interests, a preview, attribute strings, a room id and
 * a like count. In the parcel, the BaseInfo fields come first, written and read by the superclass,
 * and this class's own fields follow in a fixed order. The long constructor passes the shared
 * profile fields to BaseInfo and assigns the rest itself. The setters change single fields with no
 * checks.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserInfo extends BaseInfo
{
    private int birthday;
    private String area;
    private int age;
    private int friendsCount;
    private int attentionCount;
    private int fansCount;
    private String bobAccount;
    private boolean isShowNotificationDetail;
    private int coin;
    private String interests;
    private String preview;
    /**
     * Starts as an empty list. setAttrList, the long constructor and the Parcel constructor each
     * replace it with the list they are given or build.
     */
    private ArrayList<String> attrList = new ArrayList<>();
    private long roomId;
    private long like;

    public UserInfo()
    {
    }

    /**
     * super(in) must run first, because BaseInfo's values come first in the parcel. Only after
     * that does this constructor read birthday, area and the rest, in the order writeToParcel
     * writes them.
     */
    protected UserInfo(Parcel in)
    {
        super(in);
        birthday = in.readInt();
        area = in.readString();
        age = in.readInt();
        friendsCount = in.readInt();
        attentionCount = in.readInt();
        fansCount = in.readInt();
        bobAccount = in.readString();
        // The flag travels as a byte, and any nonzero value reads back as true.
        isShowNotificationDetail = in.readByte() != 0;
        coin = in.readInt();
        interests = in.readString();
        roomId = in.readLong();
        // Pairs with writeStringList in writeToParcel and builds a new ArrayList from the parcel
        // data.
        attrList = in.createStringArrayList();
        preview = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>()
    {
        @Override
        public UserInfo createFromParcel(Parcel in)
        {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size)
        {
            return new UserInfo[size];
        }
    };

    public int getAge()
    {
        return age;
    }

    public String getArea()
    {
        return area;
    }

    public int getAttentionCount()
    {
        return attentionCount;
    }

    public ArrayList<String> getAttrList()
    {
        return attrList;
    }

    public int getBirthday()
    {
        return birthday;
    }

    public String getBobAccount()
    {
        return bobAccount;
    }

    public int getCoin()
    {
        return coin;
    }

    public int getFansCount()
    {
        return fansCount;
    }

    public int getFriendsCount()
    {
        return friendsCount;
    }

    public String getInterests()
    {
        return interests;
    }

    public long getLike()
    {
        return like;
    }

    public String getPreview()
    {
        return preview;
    }

    public long getRoomId()
    {
        return roomId;
    }

    public boolean isShowNotificationDetail()
    {
        return isShowNotificationDetail;
    }

    public void setAge(int age)
    {
        this.age = age;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setAttentionCount(int attentionCount)
    {
        this.attentionCount = attentionCount;
    }

    public void setAttrList(ArrayList<String> attrList)
    {
        this.attrList = attrList;
    }

    public void setBirthday(int birthday)
    {
        this.birthday = birthday;
    }

    public void setBobAccount(String bobAccount)
    {
        this.bobAccount = bobAccount;
    }

    public void setCoin(int coin)
    {
        this.coin = coin;
    }

    public void setFansCount(int fansCount)
    {
        this.fansCount = fansCount;
    }

    public void setFriendsCount(int friendsCount)
    {
        this.friendsCount = friendsCount;
    }

    public void setInterests(String interests)
    {
        this.interests = interests;
    }

    public void setPreview(String preview)
    {
        this.preview = preview;
    }

    public void setRoomId(long roomId)
    {
        this.roomId = roomId;
    }

    public void setShowNotificationDetail(boolean showNotificationDetail)
    {
        isShowNotificationDetail = showNotificationDetail;
    }

    /**
     * Parameter order does not follow field order. For example, name comes before icon here, but
     * icon comes before name in the BaseInfo constructor. The level and active level are the last
     * two parameters.
     */
    public UserInfo(long heyId, long uid, int sex, String name, String icon, String sign, int birthday, String area, int age, int friendsCount, int attentionCount, int fansCount, String bobAccount, boolean isShowNotificationDetail, String mark, String interests, ArrayList<String> attrList, int coin, long roomId, String preview, String widget, long like, UserLevel level, int activeLevel)
    {
        super(heyId, uid, icon, name, mark, sign, widget, sex, level, activeLevel);
        this.birthday = birthday;
        this.area = area;
        this.age = age;
        this.friendsCount = friendsCount;
        this.attentionCount = attentionCount;
        this.fansCount = fansCount;
        this.bobAccount = bobAccount;
        this.isShowNotificationDetail = isShowNotificationDetail;
        this.interests = interests;
        // The caller's list is stored as is, not copied, so later changes by the caller show
        // through getAttrList.
        this.attrList = attrList;
        this.coin = coin;
        this.roomId = roomId;
        this.preview = preview;
        this.like = like;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writing the base fields first gives the layout the Parcel constructor expects after its
        // super(in) call. Reordering any write below needs the same change to the reads in that
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(birthday);
        dest.writeString(area);
        dest.writeInt(age);
        dest.writeInt(friendsCount);
        dest.writeInt(attentionCount);
        dest.writeInt(fansCount);
        dest.writeString(bobAccount);
        dest.writeByte(isShowNotificationDetail ? (byte) 1 : (byte) 0);
        dest.writeInt(coin);
        dest.writeString(interests);
        dest.writeLong(roomId);
        dest.writeStringList(attrList);
        dest.writeString(preview);
    }
}
