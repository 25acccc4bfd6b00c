/*
 * One cell of the likes grid: the liking user, how many likes they gave, and a flag that the
 * presenter sets and the grid shows as a corner badge.
 */
package com.quadania.bigbang.app.hey.ui.main.account.like;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class LikeItem {
    public LikeItem(BaseInfo user, int likeNum){
        this.likeNum = likeNum;
        this.user = user;
    }
    /**
     * Package-visible, and false until setMutual is called.
     */
    boolean mutual = false;

    private int likeNum;
    public int getLikeNum() {
        return likeNum;
    }

    public void setMutual(boolean mutual){
        this.mutual = mutual;
    }

    private BaseInfo user;
    public BaseInfo getUser(){
        return user;
    }
    public boolean isMutual(){
        return mutual;
    }
}
