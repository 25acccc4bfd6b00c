/*
 * Pairs the presenter and view contracts for the seat user card. The card asks the presenter to
 * load a user or to change the follow state, and the presenter answers through the view callbacks
 * with the user and the relation status.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.model.UserInfo;

public class SeatContract {
    public interface FollowPresenter extends Releasable {
        /**
         * 取消，关注
         * @param isFollow 是否关注，true: 关注，false:取消关注
         */
        void setFollow(boolean isFollow, long targetUid);

        /**
         * 加载目标用户信息
         * @param targetUid 目标用户ID
         */
        void loadUserInfo(long targetUid);
    }

    /**
     * View side; both result callbacks carry a FriendStatus so the card can redraw its follow
     * button.
     */
    public interface UserInfoView extends LoadingView {
        /**
         * 关注/取消关注之后的回调
         */
        void onFollowResult(boolean isFollowSuc, FriendStatus status);

        /**
         * 用户信息加载完成回调
         * @param info        用户信息
         * @param status      关系状态
         */
        void onUserInfoLoaded(UserInfo info, FriendStatus status);

        /**
         * 提示文字到界面上
         */
        void showMessage(String message);

        /**
         * 显示Loading
         */
        void showLoading(boolean keyBack);
    }
}
