package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

/**
 * Contract of the list of followed users who are in a room right now.
 */
public interface FriendContract {

    interface FriendView {
        void onLoadStart();

        void onLoadEnd();

        void onFriendsLoaded(List users);

        void showError(String message);
    }

    interface FriendPresenter extends Releasable {
        void loadFriends(int channel);
    }
}
