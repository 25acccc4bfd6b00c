/*
 * Presenter for the friend-request screen that passes each call to one of two helper presenters,
 * both built on the same view. Accepting goes to AcceptFriendPresenter, and list loading goes to
 * AddFriendListPresenterImpl.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.request;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.ui.relation.AcceptFriendPresenter;
import com.quadania.bigbang.app.hey.ui.relation.AddFriendListPresenterImpl;

public class FriendRequestPresenterImpl extends BasePresenter<FriendRequestContract.FriendRequestView>
        implements FriendRequestContract.FriendRequestPresenter {

    private AddFriendListPresenterImpl relationHelper = null;
    private AcceptFriendPresenter friendHelper = null;

    public FriendRequestPresenterImpl(FriendRequestContract.FriendRequestView view) {
        super(view);
        friendHelper = new AcceptFriendPresenter(view);
        relationHelper = new AddFriendListPresenterImpl(view);
    }

    /**
     * The helpers are separate presenters, so each is disposed explicitly before the base class's
     * own dispose runs.
     */
    @Override
    public void dispose() {
        friendHelper.dispose();
        relationHelper.dispose();
        super.dispose();
    }

    @Override
    public void acceptFriend(long uid) {
        friendHelper.acceptFriend(uid);
    }

    @Override
    public void loadAddFriendList(long uid) {
        relationHelper.loadAddFriendList(uid);
    }
}
