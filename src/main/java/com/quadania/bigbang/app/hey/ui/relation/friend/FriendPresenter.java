/*
 * Friend presenter that only hands its view to BasePresenter and adds no behaviour of its own.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend;

import com.quadania.bigbang.app.hey.app.BasePresenter;

public class FriendPresenter extends BasePresenter<FriendContract.View> implements FriendContract.Presenter {
    public FriendPresenter(FriendContract.View v){
        super(v);
    }
}
