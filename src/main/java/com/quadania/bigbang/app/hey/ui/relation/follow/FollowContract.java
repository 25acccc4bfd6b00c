/*
 * Pairs the follow-list presenter, which loads a user's follow list in a given order, with the
 * view that receives either the finished list or an error message.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import java.util.List;

public interface FollowContract {
    interface FollowPresenter extends Releasable {
        void loadFollowList(boolean isActivity,long accountId,int sortMode);
    }

    interface FollowView extends LoadingView {
        void showList(List<RelationMemberInfo> list);

        void showError(String errMsg);
    }
}
