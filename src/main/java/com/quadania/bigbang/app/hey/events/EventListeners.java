/*
 * Declares the two callback interfaces that EventDispatcher calls when a server push arrives.
 * RoomTeamListener receives room, team, chat, gift, seat, user, kick and game events.
 * FriendPushListener receives the four friend and attention pushes. Implementations are attached
 * with EventDispatcher's add methods and are called once per push while attached.
 */
package com.quadania.bigbang.app.hey.events;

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

public interface EventListeners {
    interface RoomTeamListener {
        void onRoomMessage(long roomId, RoomMessage message);

        void onTeamStateChanged(boolean created, TeamInfo team);

        /**
         * Also called when a team is destroyed, since the dispatcher routes destroy pushes here.
         */
        void onTeamUpdated(TeamInfo team);

        void onTeamMembersChanged(TeamInfo team, List<TeamMember> teamMembers);

        /**
         * Called for team invitation pushes, with the invited member.
         */
        void onTeamMemberJoined(TeamInfo team, TeamMember teamMember);

        void onSeatsChanged(long roomId, List<RoomSeatInfo> infoList);

        void onGiftReceived(long roomId, PushGift pushGift);

        /**
         * type and id arrive exactly as the push delivered them; nothing here defines their
         * values.
         */
        void onRoomUserEvent(long roomId, int type, int id, BaseInfo userInfo);

        void onUserStatusChanged(BaseInfo userInfo, int type, int id);

        void onGameMessage(long roomId, BaseInfo sender, int typeVal, String message);

        void onUserKicked(long roomId, long userId);

        void onRoomUpdated(RoomInfo info);
    }

    interface FriendPushListener {
        void onAttentionAdded(AttentionAdd attentionItem);

        void onFriendRequested(FriendRequest friendRequest);

        void onFriendAccepted(FriendAccept friendAccept);

        void onToBeFriend(ToBeFriend beFriend);
    }
}
