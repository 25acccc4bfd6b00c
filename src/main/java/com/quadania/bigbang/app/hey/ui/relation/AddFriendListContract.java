/*
 * Declares the view and presenter pair for a user's add-friend list: the presenter takes a uid,
 * and the view receives either the converted list or a message.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseStatusInfo;

import java.util.List;

public interface AddFriendListContract {
    interface AddFriendListView extends LoadingView {
        void showMessage(String message);

        void showAddFriendList(List<BaseStatusInfo> statusInfoList);
    }

    interface AddFriendListPresenter extends Releasable {
        void loadAddFriendList(long uid);
    }
}
