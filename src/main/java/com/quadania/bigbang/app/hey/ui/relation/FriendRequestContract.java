/*
 * Pairs a presenter that accepts a friend request by uid with a view that shows either the
 * resulting friend type or an error message.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface FriendRequestContract {
    interface FriendRequestView extends LoadingView {
        void showAcceptError(String message);

        void showFriendType(int type);
    }

    interface FriendRequestPresenter extends Releasable {
        void acceptFriend(long uid);
    }
}
