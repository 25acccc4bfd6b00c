/*
 * Callback contract through which decoded socket pushes reach the app: friend and attention
 * events, room state, chat, gifts, game messages, team events and chat errors. PushManager calls
 * every one of these from runnables posted to its Handler, so they run on that Handler's thread.
 */
package com.quadania.bigbang.app.hey.socket.push;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.push.AttentionAdd;
import com.quadania.bigbang.app.hey.model.push.FriendAccept;
import com.quadania.bigbang.app.hey.model.push.FriendRequest;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.push.ToBeFriend;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;

import java.util.List;

public interface PushListener {
    void onFriendRequested(FriendRequest info);
    void onFriendAccepted(FriendAccept info);
    void onAttentionAdded(AttentionAdd info);
    void onToBeFriend(ToBeFriend msg);

    void onRoomChanged(RoomInfo roomInfo);
    void onMicChanged(long roomId, List<RoomSeatInfo> seats);
    /**
     * count is the push's user total and special is its T field, both passed on unchanged.
     */
    void onRoomMemberChanged(long roomId, int count, int special, BaseInfo userInfo);
    /**
     * type is the numeric value of the push's UserChangeOp state, and targetSeatId is its position
     * field.
     */
    void onUserChanged(BaseInfo userInfo, int type, int targetSeatId);
    void onChatMessage(long roomId, RoomMessage msg);
    void onGiftReceived(long roomId, PushGift gift);
    void onGameMessage(long roomId, BaseInfo sender, int type, String msg);

    void onTeamMemberChanged(TeamInfo teamInfo, List<TeamMember> members);
    void onTeamInvited(TeamInfo teamInfo, TeamMember inviter);
    void onTeamDestroyed(TeamInfo teamInfo);
    /**
     * success is true only when the push's ret field equals 1.
     */
    void onTeamRoomCreated(boolean success, TeamInfo teamInfo);
    void onTeamKicked(long attackerId, long teamId);

    /**
     * This is called only for codes that RetCodeUtil.handleErrorCode did not handle.
     */
    void onChatError(final int errorCode);
}
