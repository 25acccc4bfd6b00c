/*
 * Joins the relation package's friend-request and add-friend-list contracts into one view
 * interface and one presenter interface. Fully qualified names keep them apart from these same
 * simple names.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.request;

import com.quadania.bigbang.app.hey.ui.relation.AddFriendListContract;

public interface FriendRequestContract {
    interface FriendRequestView extends com.quadania.bigbang.app.hey.ui.relation.FriendRequestContract.FriendRequestView,
            AddFriendListContract.AddFriendListView {}

    interface FriendRequestPresenter extends com.quadania.bigbang.app.hey.ui.relation.FriendRequestContract.FriendRequestPresenter,
            AddFriendListContract.AddFriendListPresenter {}
}
