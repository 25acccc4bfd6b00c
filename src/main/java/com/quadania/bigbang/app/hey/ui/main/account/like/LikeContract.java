/*
 * Contract between the likes screen and its presenter: requests go in through LikeRequests, and
 * results and errors come back through the LikeView callbacks.
 */
package com.quadania.bigbang.app.hey.ui.main.account.like;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.UserInfo;

import java.util.List;

public interface LikeContract {
    interface LikeRequests extends Releasable{
        /**
         * page counts from 1. size is the page length that the view later compares against to
         * detect the last page.
         */
        void loadLikeList(long memberId, int size, int page);

        void likeUser(long userId);
    }

    interface LikeView extends LoadingView {
        void showUserInfo(UserInfo userInfo);
        void showLikeList(List<LikeItem> users, int size, int page);
        void showLikeError(String msg);
        void showListError(String msg);
    }
}
