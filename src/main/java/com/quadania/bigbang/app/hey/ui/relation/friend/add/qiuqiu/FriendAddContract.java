/*
 * Contract between the follow-list fragment and its presenter. The presenter loads, follows and
 * invites, and reports back through the view callbacks. Both data callbacks carry a loadMore flag
 * and three lists, and FollowListFragment handles them identically.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface FriendAddContract {
    interface FriendAddView extends LoadingView {
        void onProfileChanged(QiuQiuInfo profile);

        void onInvited(InviteFriendItem item);

        void onMessage(String msg);

        void onDataLoaded(boolean loadMore, List<HeyFriendItem> heyFriendItems, List<InviteFriendItem> inviteFriendItems, List<QiuqiuItem> qiuqiuFriendItems);

        void onFollowed(HeyFriendItem... items);

        void onRefreshError(String error);

        void onMoreDataLoaded(boolean loadMore, List<HeyFriendItem> heyFriendItems, List<InviteFriendItem> inviteFriendItems, List<QiuqiuItem> qiuqiuFriendItems);

        void onLoadError(String error);

        void onInviteError(String errorMsg);

        void onToast(String s);
    }

    interface FriendAddPresenter extends Releasable {
        /**
         * start is an offset and limit is a count; FansFragment passes the current item count and
         * 100.
         */
        void loadRange(int start, int limit);
        void removeUser(long uid);

        void inviteUser(long fromUid, InviteFriendItem item);

        void followUsers(HeyFriendItem... items);

        void reload();
    }

}
