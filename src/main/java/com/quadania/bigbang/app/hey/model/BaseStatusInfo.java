/*
 * Pairs a BaseInfo's profile fields with a FriendStatus built from an integer relation mask.
 */
package com.quadania.bigbang.app.hey.model;

public class BaseStatusInfo extends BaseInfo
{
    private FriendStatus status;

    public BaseStatusInfo()
    {
    }

    /**
     * Copies the fields through the getters. The UserLevel reference is shared with the source,
     * not copied.
     */
    public BaseStatusInfo(BaseInfo baseInfo)
    {
        super(baseInfo.getHeyId(), baseInfo.getUid(), baseInfo.getIcon(), baseInfo.getName(), baseInfo.getMark(), baseInfo.getSign(), baseInfo.getWidget(), baseInfo.getSex(), baseInfo.getLevel(), baseInfo.getActiveLevel());
    }

    public FriendStatus getFriendStatus()
    {
        return status;
    }

    /**
     * Builds a new FriendStatus on each call. getFriendStatus() returns null until this has run.
     */
    public void setType(int type)
    {
        this.status = new FriendStatus(type);
    }
}
