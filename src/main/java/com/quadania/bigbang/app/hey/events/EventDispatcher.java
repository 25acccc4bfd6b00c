/*
 * Fans out server push events to in-app listeners. The private constructor installs one
 * PushListener on the PushManager singleton, and each push callback loops over one of two static
 * lists, calling the matching EventListeners method on each entry in registration order. Team,
 * room, chat, gift, user, kick and seat pushes go to RoomTeamListener; friend and attention pushes
 * go to FriendPushListener. Pushes are forwarded only after getInstance has been called once,
 * because that call installs the PushListener. The last three methods pass straight through to
 * PushManager.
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
import com.quadania.bigbang.app.hey.socket.push.PushListener;
import com.quadania.bigbang.app.hey.socket.push.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    /**
     * Set by the first getInstance call, which is also the call that hooks dispatch into
     * PushManager.
     */
    private static EventDispatcher instance;
    /**
     * Friend listeners live in a plain ArrayList that dispatch iterates directly. A
     * FriendPushListener must not add or remove friend listeners from inside its own callback, or
     * the loop throws ConcurrentModificationException.
     */
    private static List<EventListeners.FriendPushListener> friendListeners = new ArrayList<>();
    /**
     * Copy-on-write: each add or remove copies the backing array, and each dispatch loop reads the
     * snapshot taken when it starts.
     */
    private static List<EventListeners.RoomTeamListener> roomListeners = new CopyOnWriteArrayList<>();

    /**
     * Registers the anonymous PushListener below with PushManager. Both listener lists are static,
     * so listeners added before or after this runs are all seen by later pushes.
     */
    private EventDispatcher() {
        PushManager.getInstance().setListener(new PushListener() {
            @Override
            public void onTeamRoomCreated(boolean created, TeamInfo teamInfo) {
                // Runs listeners in registration order over a copy-on-write list. A listener may
                // add or remove a listener during this loop; the loop still visits the listeners
                // that were registered when it started.
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onTeamStateChanged(created, teamInfo);
                }
            }

            @Override
            public void onTeamMemberChanged(TeamInfo team, List<TeamMember> teamMemberList) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onTeamMembersChanged(team, teamMemberList);
                }
            }

            // An invitation push reaches room listeners as onTeamMemberJoined, carrying the
            // invited member.
            @Override
            public void onTeamInvited(TeamInfo team, TeamMember member) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onTeamMemberJoined(team, member);
                }
            }

            // A destroyed team is reported through onTeamUpdated, because RoomTeamListener has no
            // separate destroy callback.
            @Override
            public void onTeamDestroyed(TeamInfo team) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onTeamUpdated(team);
                }
            }

            @Override
            public void onRoomChanged(RoomInfo roomInfo) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onRoomUpdated(roomInfo);
                }
            }

            @Override
            public void onToBeFriend(ToBeFriend friendPush) {
                for (EventListeners.FriendPushListener listener : friendListeners) {
                    listener.onToBeFriend(friendPush);
                }
            }

            @Override
            public void onFriendRequested(FriendRequest friendRequest) {
                for (EventListeners.FriendPushListener listener : friendListeners) {
                    listener.onFriendRequested(friendRequest);
                }
            }

            @Override
            public void onFriendAccepted(FriendAccept friendAccept) {
                for (EventListeners.FriendPushListener listener : friendListeners) {
                    listener.onFriendAccepted(friendAccept);
                }
            }

            @Override
            public void onAttentionAdded(AttentionAdd attentionAdd) {
                for (EventListeners.FriendPushListener listener : friendListeners) {
                    listener.onAttentionAdded(attentionAdd);
                }
            }

            @Override
            public void onChatMessage(long roomId, RoomMessage message) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onRoomMessage(roomId, message);
                }
            }

            @Override
            public void onGiftReceived(long roomId, PushGift gift) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onGiftReceived(roomId, gift);
                }
            }

            // userInfo, type and id are forwarded in the same order and are not interpreted here.
            @Override
            public void onUserChanged(BaseInfo userInfo, int type, int id) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onUserStatusChanged(userInfo, type, id);
                }
            }

            @Override
            public void onRoomMemberChanged(long roomId, int type, int id, BaseInfo userInfo) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onRoomUserEvent(roomId, type, id, userInfo);
                }
            }

            @Override
            public void onGameMessage(long roomId, BaseInfo sender, int typeVal, String message) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onGameMessage(roomId, sender, typeVal, message);
                }
            }

            @Override
            public void onChatError(int code) {

            }

            // Kick pushes reach room listeners as onUserKicked, with roomId and userId unchanged.
            @Override
            public void onTeamKicked(long roomId, long userId) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onUserKicked(roomId, userId);
                }
            }

            // Listeners receive the full seat list from the push, not only the seats that changed.
            @Override
            public void onMicChanged(long roomId, List<RoomSeatInfo> seatInfoList) {
                for (EventListeners.RoomTeamListener listener : roomListeners) {
                    listener.onSeatsChanged(roomId, seatInfoList);
                }
            }

        });
    }

    /**
     * Not synchronized. The first call builds the dispatcher and attaches it to PushManager, so it
     * must run before any pushes are expected to reach listeners.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Skips a listener that is already registered, compared with equals through contains.
     * Registering the same object twice therefore still yields one call per event, and one remove
     * fully detaches it.
     */
    public void addFriendListener(EventListeners.FriendPushListener listener) {
        if (!friendListeners.contains(listener)) {
            friendListeners.add(listener);
        }
    }

    public void removeFriendListener(EventListeners.FriendPushListener listener) {
        friendListeners.remove(listener);
    }

    /**
     * Same duplicate check as addFriendListener. The add lands in a fresh array copy, so a
     * dispatch loop already running does not call the new listener.
     */
    public void addRoomListener(EventListeners.RoomTeamListener listener) {
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeRoomListener(EventListeners.RoomTeamListener listener) {
        if (roomListeners.contains(listener)) {
            roomListeners.remove(listener);
        }
    }

    /**
     * Does nothing beyond calling PushManager.clearRequests.
     */
    public void connect() {
        PushManager.getInstance().clearRequests();
    }

    /**
     * getSocketState and getSocketCode return PushManager's getRequestCount and getOtherCount
     * values unchanged.
     */
    public int getSocketState() {
        return PushManager.getInstance().getRequestCount();
    }

    public int getSocketCode() {
        return PushManager.getInstance().getOtherCount();
    }
}
