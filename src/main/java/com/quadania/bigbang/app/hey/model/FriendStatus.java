/*
 * Decodes an integer relation mask in which each RELATION_ constant is a separate bit, so one
 * value can hold several relations at once. Each query tests its own bit. setType replaces the
 * whole mask.
 */
package com.quadania.bigbang.app.hey.model;

public class FriendStatus
{
    public static final int RELATION_NONE = 0;
    public static final int RELATION_FANS = 1;
    public static final int RELATION_ATTENTION = 1 << 1;
    public static final int RELATION_FRIEND = 1 << 2;
    public static final int RELATION_ADDINGFRIEND = 1 << 3;
    public static final int RELATION_BLACKED = 1 << 4;
    public static final int RELATION_VIEW_COMMENTS = 1 << 5;
    public static final int RELATION_DO_BLACK = 1 << 6;

    private int mType;

    public FriendStatus(int type)
    {
        mType = type;
    }

    public boolean isAddingfriend()
    {
        return (mType & RELATION_ADDINGFRIEND) != 0;
    }

    public boolean isFans()
    {
        return (mType & RELATION_FANS) != 0;
    }

    public boolean isFollow()
    {
        return (mType & RELATION_ATTENTION) != 0;
    }

    public boolean isFriend()
    {
        return (mType & RELATION_FRIEND) != 0;
    }

    /**
     * Returns true only when both the friend bit and the view-comments bit are set. A mask of 36
     * (4 | 32) gives true, while 32 alone gives false.
     */
    public boolean isViewComments()
    {
        return isFriend() && (mType & RELATION_VIEW_COMMENTS) != 0;
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    /**
     * Tests RELATION_DO_BLACK, value 64. A mask of 66 (64 | 2) reports both isFollow and
     * isInBlackList as true.
     */
    public boolean isInBlackList()
    {
        return (mType & RELATION_DO_BLACK) != 0;
    }
}
