/*
 * Groups the result callbacks that RoomRequests hands back to its callers, one interface per reply
 * shape. Every interface pairs a success method with onError(int code), and RoomRequests forwards
 * the socket error code to onError unchanged. VoidCallback, ExitCallback and MicCallback have the
 * same shape but are distinct types, so one cannot be passed where another is expected.
 */
package com.quadania.bigbang.app.hey.reminder;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;

import java.util.List;

public interface RoomCallbacks {
    interface VoidCallback {
        void onSuccess();

        void onError(int code);
    }

    interface ExitCallback {
        void onSuccess();

        void onError(int code);
    }

    interface GameCallback {
        void onSuccess(BaseInfo baseInfo, int typeVal, String message);

        void onError(int code);
    }

    interface GiftCallback {
        /**
         * In RoomRequests.sendGift, time is the reply time multiplied by 1000, and the BaseInfo
         * passed as self is the receiver given to that call.
         */
        void onSuccess(GiftMessage giftMessage, long time, BaseInfo self, int coin, int giftType);

        void onError(int code);
    }

    interface TeamCallback {
        void onSuccess(TeamInfo joinInfo, List<TeamMember> members);

        void onError(int code);
    }

    interface MicCallback {
        void onSuccess();

        void onError(int code);
    }

    interface RoomCallback {
        void onSuccess(RoomInfo roomInfo);

        void onError(int code);
    }

    interface JoinCallback {
        /**
         * microphoneList is the converted seat list from the join reply. channelKey, permissionKey
         * and status are the reply's raw values.
         */
        void onSuccess(RoomInfo joinInfo, List<RoomSeatInfo> microphoneList, String channelKey, String permissionKey, int status);

        void onError(int code);
    }

    interface SeatCallback {
        void onSuccess(RoomSeatInfo seatInfo);

        void onError(int code);
    }

    interface SeatListCallback {
        void onSuccess(List<RoomSeatInfo> seatInfoList);

        void onError(int code);
    }

    interface ValueCallback<T> {
        /**
         * T depends on the request. RoomRequests passes back a target uid, a team id, an invite
         * message id, a channel id, or the unconverted pull-on-mic reply.
         */
        void onSuccess(T idObj);

        void onError(int code);
    }
}
