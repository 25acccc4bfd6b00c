/*
 * Runs one voice-chat room session in an Android service that clients both start and bind to,
 * keeping the session data in a static RoomState that getRoomInfo and getRole read without an
 * instance. onStartCommand binds a room from intent extras, joins the voice channel and goes to
 * the foreground. Listeners registered in onCreate take room push events, socket connection
 * changes and RTC engine events, update that state and forward the changes to an optional room
 * view and team view. The views call the public methods, which send requests through RoomRequests
 * and apply the results on success. Seat state sets the RTC client role and the mic through
 * applySeatState, and releaseRoom unregisters the listeners and resets the state.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.quadania.bigbang.base.common.log.LogUtil;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.events.EventDispatcher;
import com.quadania.bigbang.app.hey.events.EventListeners;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.reminder.RoomRequests;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.rtc.RtcEventListener;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.QiuQiuAskJoinGameActivity;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.QiuQiuInviteActivity;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.TeamActivityContract;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import io.agora.rtc.IRtcEngineEventHandler;

import me.kareluo.ui.OptionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves both as a started service, which owns the session lifetime and the foreground
 * notification, and as a bound service, which hands clients this instance so they can call its
 * public methods directly.
 */
public class RoomService extends Service {
    /**
     * The binder only returns RoomService.this, so binding works in-process only and clients get
     * the live instance rather than a proxy.
     */
    private final IBinder binder = new RoomBinder();
    /**
     * Android constructs services on the main thread, so this Handler posts to the main looper;
     * the RTC callbacks use it to reach the view on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class RoomBinder extends Binder {
        public RoomService getService() {
            return RoomService.this;
        }
    }

    private HeyApiClient chatApi;
    /**
     * Static, so every RoomService instance and the nested InnerService see the same session; it
     * outlives a stopped instance until releaseRoom resets it.
     */
    private static RoomState roomState = new RoomState();
    /**
     * Either listener may be null at any time (set by the views, cleared by releaseRoom,
     * clearTeamListener or showForegroundNotification), so every call through them is
     * null-checked.
     */
    private RoomContract.RoomView roomListener;
    private TeamActivityContract.TeamActivityView teamListener;


    /**
     * Added in registerListeners and removed in releaseRoom. Most handlers drop events whose
     * roomId differs from the bound room, so a late push for an old room leaves the current one
     * alone.
     */
    private EventListeners.RoomTeamListener roomEventListener = new EventListeners.RoomTeamListener() {
        @Override
        public void onRoomUserEvent(long roomId, int type, int position, BaseInfo user) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null && localRoomInfo.getRoomId() == roomId) {
                // The event's type value is stored as the room's user total before the seat change
                // is forwarded.
                RoomService.getRoomInfo().setUserTotal(type);
                if (roomListener != null) {
                    roomListener.onSeatChanged(roomId, type, position, user);
                }
            }
        }

        @Override
        public void onUserKicked(long roomId, long uid) {
            if (roomListener != null) {
                roomListener.onExit(roomId, uid);
            }
            if (teamListener != null) {
                teamListener.onExit(roomId, uid);
            }
            roomState.team = null;
            roomState.members.clear();
        }

        @Override
        public void onGameMessage(long roomId, BaseInfo master, int type, String value) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null && localRoomInfo.getRoomId() == roomId) {
                if (roomListener != null) {
                    roomListener.showUserGame(master, type, value);
                }
            }
        }

        @Override
        public void onGiftReceived(long roomId, PushGift pushGift) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null && localRoomInfo.getRoomId() == roomId) {
                GiftMessage message = pushGift.getGiftMessage();
                // Stickers are only shown, while TT_Gift gifts are also inserted at index 0 of the
                // gift list so it stays newest-first; any other gift type is ignored.
                if (message.getGiftType() == HeyBase.GiftType.TT_Sticker_VALUE) {
                    if (roomListener != null) {
                        roomListener.showGiftMessage(pushGift.getReceiver(), message);
                    }
                } else if (message.getGiftType() == HeyBase.GiftType.TT_Gift_VALUE) {
                    roomState.gifts.add(0, pushGift);
                    if (roomListener != null) {
                        roomListener.showPushGift(pushGift);
                    }
                }
            }
        }

        @Override
        public void onRoomMessage(long roomId, RoomMessage message) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null && localRoomInfo.getRoomId() == roomId) {
                // The message is stored in the capped history before it is shown, so a view
                // attached later can replay it through addMessages in loadRoom or onRoomUpdated.
                addMessage(message);
                if (roomListener != null) {
                    roomListener.addMessage(message);
                }
            }
        }

        @Override
        public void onSeatsChanged(long roomId, List<RoomSeatInfo> list) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null && localRoomInfo.getRoomId() == roomId) {
                // The pushed list replaces the seat list outright. If the current user is no
                // longer found on any seat, their state drops to STATE_NULL. Because getSeatState
                // returns STATE_NORMAL whenever seatMode is 1, this downgrade never happens in
                // that mode.
                roomState.seats = list;
                long uid = AppContext.getInstance().getUser().getUid();
                int state = getSeatState(uid);
                if (state == RoomSeatInfo.STATE_NULL) {
                    applySeatState(RoomSeatInfo.STATE_NULL);
                }
                if (roomListener != null) {
                    roomListener.showSeats(list);
                }
            }
        }

        @Override
        public void onUserStatusChanged(BaseInfo master, int type, int position) {
            RoomInfo localRoomInfo = RoomService.getRoomInfo();
            if (localRoomInfo != null) {
                if (type == SocketPush.UserChangeOp.USERCHANGEOP_ON_SEAT_VALUE) {
                    // Being put on a seat opens a screen with the seat position instead of
                    // changing the seat state here.
                    RoomToBeBroadcasterActivity.start(getBaseContext(), position);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_OFF_SEAT_VALUE) {
                    applySeatState(RoomSeatInfo.STATE_NULL);
                    ToastUtil.show(R.string.room_be_down_microphone);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_KICKED_VALUE) {
                    // exitRoom sends the exit request, resets the view and the state, and stops
                    // this service, so nothing more from this event touches the room.
                    RoomService.this.exitRoom();
                    ToastUtil.show(R.string.room_kick_out_room);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_MIC_FORBIDDEN_VALUE) {
                    applySeatState(RoomSeatInfo.STATE_FORBID);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_MIC_ALLOWED_VALUE) {
                    applySeatState(RoomSeatInfo.STATE_NORMAL);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_ADMIN_VALUE) {
                    // Being granted admin sets seatMode 2 and losing it sets 0; no push here ever
                    // sets 1, which is the mode getSeatState always treats as STATE_NORMAL.
                    roomState.seatMode = 2;
                    ToastUtil.show(R.string.room_admin_be_add_succeed);
                } else if (type == SocketPush.UserChangeOp.USERCHANGEOP_NOT_ADMIN_VALUE) {
                    roomState.seatMode = 0;
                    ToastUtil.show(R.string.room_admin_be_remove_succeed);
                }
            }
        }

        @Override
        public void onRoomUpdated(RoomInfo roomInfo) {
            // The new room replaces the stored one before anything else, because loadChannel and
            // getRoomInfo below read it from roomState.
            roomState.roomInfo = roomInfo;
            loadChannel();
            // Messages are rebuilt only when the screen state really changes. Example: stored 0
            // and pushed 1 leaves the history cleared, then holding the "opened" notice and two
            // welcome notices, in that order.
            int state = getRoomInfo().getScreenState();
            if (roomState.screenState != state) {
                roomState.screenState = state;
                switchScreenState(roomState.screenState);
            }
            if (roomListener != null) {
                roomListener.showRoomInfo(roomInfo);
                // The whole history is sent again, so after a screen switch the view receives the
                // rebuilt list rather than only new messages.
                roomListener.addMessages(roomState.messages);
            }
        }

        @Override
        public void onTeamUpdated(TeamInfo team) {
            if (roomListener != null) {
                roomListener.onTeamEnded(team);
            }
            if (teamListener != null) {
                teamListener.onTeamEnded(team);
            }
            roomState.team = null;
            roomState.members.clear();
        }

        @Override
        public void onTeamMemberJoined(TeamInfo team, TeamMember member) {
            QiuQiuInviteActivity.start(getBaseContext(), team, member);
        }

        @Override
        public void onTeamMembersChanged(TeamInfo team, List<TeamMember> list) {
            // The member list is replaced, not merged, so the local copy always mirrors the last
            // pushed list.
            roomState.team = team;
            roomState.members.clear();
            roomState.members.addAll(list);
            if (roomListener != null) {
                roomListener.onTeamLoaded(team, list);
            }
            if (teamListener != null) {
                teamListener.onTeamLoaded(team, list);
            }
        }

        @Override
        public void onTeamStateChanged(boolean join, TeamInfo team) {
            roomState.team = team;
            long uid = AppContext.getInstance().getUser().getUid();
            // Only members who are not the team owner are sent the screen asking them to join the
            // game; the owner just sees the views updated.
            if (uid != team.getOwnerId()) {
                QiuQiuAskJoinGameActivity.start(getBaseContext(), team);
            }
            if (roomListener != null) {
                roomListener.onTeamChanged(join, team);
            }
            if (teamListener != null) {
                teamListener.onTeamChanged(join, team);
            }
        }
    };
    /**
     * Tied to the socket connection: losing it stops music and the RTC engine, and getting it back
     * rejoins the room and the voice channel.
     */
    RequestManager.ConnectionCallback socketListener = new RequestManager.ConnectionCallback() {
        @Override
        public void onDisconnected() {
            // Music and voice are stopped on disconnect because the rejoin in onConnected brings
            // voice back through joinVoiceChannel.
            MusicPlayer.getInstance().stop();
            RtcEngineManager.getInstance().release();
            if (roomListener != null) {
                roomListener.showMicState(false);
            }
        }

        @Override
        public void onConnected() {
            // fetchRoomInfo rejoins with the stored password and does nothing if no room is bound,
            // so a reconnect after leaving a room has no effect.
            fetchRoomInfo();
            if (roomListener != null) {
                roomListener.showMicState(true);
            }
        }
    };
    /**
     * Registered with RtcEngineManager in registerListeners and removed in releaseRoom. Volume and
     * join callbacks post to the main handler before touching the view or the engine.
     */
    RtcEventListener rtcListener = new RtcEventListener() {
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfos, int i) {
            if (RoomService.getRoomInfo() != null) {
                UserInfo userInfo = AppContext.getInstance().getUser();
                BaseInfo owner = RoomService.getRoomInfo().getOwner();
                final List<IRtcEngineEventHandler.AudioVolumeInfo> volumes = new ArrayList<>();
                for (IRtcEngineEventHandler.AudioVolumeInfo info : volumeInfos) {
                    if (info.uid == 0) {
                        // This writes the HeyId into the engine's own AudioVolumeInfo object, not
                        // into a copy.
                        info.uid = (int) userInfo.getHeyId();
                    }
                    // 如果是房主
                    if (owner.getHeyId() == info.uid) {
                        IRtcEngineEventHandler.AudioVolumeInfo info2 = new IRtcEngineEventHandler.AudioVolumeInfo();
                        info2.uid = -1;
                        info2.volume = info.volume;
                        volumes.add(info2);
                    } else {
                        // Every seat whose user has this HeyId adds an entry, so a user matched on
                        // two seats yields two volume entries.
                        for (RoomSeatInfo seat : roomState.seats) {
                            BaseInfo baseInfo = seat.getUserInfo();
                            // 如果麦位上有人
                            if (baseInfo != null && baseInfo.getHeyId() == info.uid) {
                                IRtcEngineEventHandler.AudioVolumeInfo info2 = new IRtcEngineEventHandler.AudioVolumeInfo();
                                info2.uid = seat.getPosition();
                                info2.volume = info.volume;
                                volumes.add(info2);
                            }
                        }
                    }
                }
                // The list is final and not changed after this point, so it can be handed to the
                // main-thread runnable as it is.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (roomListener != null) {
                            roomListener.showVolumes(volumes);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int err, String description) {

        }

        @Override
        public void onLeaveChannel() {

        }

        @Override
        public void onJoinChannelSuccess(String channelId, int elapsed) {
            // After joining, the stored speaker choice, the seat-driven client role and mic, and
            // any current music are applied again, since the engine may have been released and
            // rejoined. Any exception is only logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setSpeakerEnabled(roomState.speakerOn);
                        long uid = AppContext.getInstance().getUser().getUid();
                        int seatState = getSeatState(uid);
                        applySeatState(seatState);

                        MusicInfo info = MusicPlayer.getInstance().getCurrentMusic();
                        if (info != null) {
                            MusicPlayer.getInstance().playMusic(info);
                        }
                    } catch (Exception e) {
                        LogUtil.log("zhangsan2", "onJoinChannelSuccess e:" + e.getLocalizedMessage());
                    }
                }
            });
        }

        @Override
        public void onRequestChannelKey() {
            // The channel key ran out after a long stay. Ends the session locally: the view is
            // reset, the room released and the service stopped. Unlike exitRoom, no exit request
            // is sent to the server.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (roomListener != null) {
                        roomListener.onRoomClosed();
                    }
                    releaseRoom();
                    stopSelf();
                    ToastUtil.show("你在房间时间太长啦，注意休息哦~");
                }
            });

        }
    };

    /**
     * Keeps at most 1501 messages: once size exceeds 1500 the oldest is removed before adding.
     * Example: 1501 entries becomes 1500 after the removal and 1501 after the add. System notices
     * added through addPublicScreenMessage and addWelcomeMessages skip this cap.
     */
    private void addMessage(RoomMessage message) {
        if (roomState.messages.size() > 1500) {
            roomState.messages.remove(0);
        }
        roomState.messages.add(message);
    }

    /**
     * Builds the foreground notification; tapping it opens RoomJoinActivity in a new task with
     * extra_room_id set to roomId.
     */
    private static Notification buildNotification(Context context, String roomName, long roomId) {
        Intent roomIntent = new Intent(context, RoomJoinActivity.class);
        roomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        roomIntent.putExtra("extra_room_id", roomId);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the notification always opens the most recently posted room id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, roomIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("进入" + roomName)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText("点击进入" + roomName)
                .setAutoCancel(true)//点击后自动取消通知
                .setPriority(Notification.PRIORITY_DEFAULT)//设置通知的重要程度
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set, leaving only
        // FLAG_FOREGROUND_SERVICE in flags.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    /**
     * Null whenever no room is bound; most public methods check it first and do nothing when it is
     * null.
     */
    public static RoomInfo getRoomInfo() {
        return roomState.roomInfo;
    }

    /**
     * Returns seatMode, the role code that decides the menus and seat behaviour: 1 always counts
     * as STATE_NORMAL, 2 is set on admin grant and 0 on admin removal.
     */
    public static int getRole() {
        return roomState.seatMode;
    }

    /**
     * Example: with seatMode 0, a user on a STATE_FORBID seat gets STATE_FORBID and a user on no
     * seat gets STATE_NULL; with seatMode 1 the result is STATE_NORMAL even without a seat.
     */
    private int getSeatState(long uid) {
        int seatState;
        // 角色为1时始终为正常状态
        if (roomState.seatMode == 1) {
            seatState = RoomSeatInfo.STATE_NORMAL;
        } else {
            // 其他角色取自己所在麦位的状态
            RoomSeatInfo seat = findSeatByUid(uid);
            seatState = seat != null ? seat.getState() : RoomSeatInfo.STATE_NULL;
        }
        return seatState;
    }

    /**
     * The mic can be on only in STATE_NORMAL, and only if the user enabled it. roomState.micEnabled
     * holds that choice, because setMicEnabled stores the enabled flag in it. Every other state
     * forces the mic off without changing the stored choice.
     */
    private void applySeatState(int seatState) {
        // STATE_NULL and STATE_SEAL pass client role 2 and STATE_NORMAL and STATE_FORBID pass role
        // 1, each with permissionKey. A state matching none of these changes no role, but the mic
        // is still forced off. Example: STATE_FORBID sets role 1 and leaves micOn false, so volume
        // goes to 0.
        boolean micOn = false;
        if (seatState == RoomSeatInfo.STATE_NULL) {
            RtcEngineManager.getInstance().setClientRole(2, roomState.permissionKey);
        } else if (seatState == RoomSeatInfo.STATE_NORMAL) {
            RtcEngineManager.getInstance().setClientRole(1, roomState.permissionKey);
            micOn = roomState.micEnabled;
        } else if (seatState == RoomSeatInfo.STATE_SEAL) {
            RtcEngineManager.getInstance().setClientRole(2, roomState.permissionKey);
        } else if (seatState == RoomSeatInfo.STATE_FORBID) {
            RtcEngineManager.getInstance().setClientRole(1, roomState.permissionKey);
        }
        applyMicState(micOn);

        // 刷新麦位
        if (roomListener != null) {
            // The view gets the state that was applied rather than the stored choice, so a
            // forbidden seat shows as muted even when micEnabled is true.
            roomListener.setSeatMute(micOn, seatState);
        }
    }

    /**
     * Both branches set the same volume, 100 for on and 0 for off; only outside seatMode 1 is the
     * engine's mute flag also set, to the opposite of micOn.
     */
    private void applyMicState(boolean micOn) {
        if (micOn) {
            if (roomState.seatMode == 1) {
                RtcEngineManager.getInstance().setVolume(100);
            } else {
                RtcEngineManager.getInstance().setVolume(100);
                RtcEngineManager.getInstance().setMuted(!micOn);
            }
        } else {
            if (roomState.seatMode == 1) {
                RtcEngineManager.getInstance().setVolume(0);
            } else {
                RtcEngineManager.getInstance().setVolume(0);
                RtcEngineManager.getInstance().setMuted(!micOn);
            }
        }
    }

    /**
     * Views are cleared first so no callback reaches a closing screen, then music and RTC are
     * released, all three listeners are removed, and the shared state is reset last. Every caller
     * here either is onDestroy or calls stopSelf right after, because this instance gets no more
     * events once the listeners are gone.
     */
    private void releaseRoom() {
        roomListener = null;
        teamListener = null;
        MusicPlayer.getInstance().release();
        RtcEngineManager.getInstance().release();
        EventDispatcher.getInstance().removeRoomListener(roomEventListener);
        RequestManager.getInstance().removeStateCallback(socketListener);
        RtcEngineManager.getInstance().removeListener(rtcListener);
        roomState.reset();
    }

    /**
     * Called once per instance from onCreate; releaseRoom undoes it.
     */
    private void registerListeners() {
        EventDispatcher.getInstance().addRoomListener(roomEventListener);
        RequestManager.getInstance().addStateCallback(socketListener);
        RtcEngineManager.getInstance().addListener(rtcListener);
    }

    /**
     * Pushes the stored speaker and mic choices and the current seat state to the view without
     * touching the RTC engine.
     */
    private void refreshListeners() {
        long uid = AppContext.getInstance().getUser().getUid();
        int seatState = getSeatState(uid);

        if (roomListener != null) {
            roomListener.setLocalMute(roomState.speakerOn);
            roomListener.setRecording(roomState.micEnabled);
            roomListener.setSeatMute(roomState.micEnabled, seatState);
        }
    }

    /**
     * Rejoins the bound room with roomState.roomPassword, which is filled from the "password" extra.
     * On success it rebinds the state (keeping that password), joins voice and refreshes the view.
     * On failure it shows the error and tears the service down. Does nothing once the room is
     * released.
     */
    private void fetchRoomInfo() {
        if (getRoomInfo() != null) {
            RoomRequests.getInstance().joinRoom(getRoomInfo().getRoomId(), roomState.roomPassword,
                    new RoomCallbacks.JoinCallback() {
                        @Override
                        public void onSuccess(RoomInfo room, List<RoomSeatInfo> list, String channel, String permission, int screenState) {
                            // The join callback returns no password, so the one already in
                            // roomState is passed again to keep it for the next rejoin.
                            roomState.bind(room, list, channel, permission, roomState.roomPassword, screenState);
                            // The state is bound before joining voice so joinVoiceChannel uses the
                            // fresh channel key, and loadRoom then pushes the new state to the
                            // view.
                            joinVoiceChannel();
                            loadRoom();
                        }

                        @Override
                        public void onError(int code) {
                            if (roomListener != null) {
                                roomListener.onRoomClosed();
                            }
                            RetCodeUtil.showError(code);
                            releaseRoom();
                            stopSelf();
                        }
                    });
        }
    }

    /**
     * A linear search matching on uid (the volume handler matches on HeyId instead) that returns
     * the first seat held by that user, or null when there is no bound room or no match.
     */
    public RoomSeatInfo findSeatByUid(long uid) {
        if (getRoomInfo() != null) {
            for (RoomSeatInfo seat : roomState.seats) {
                BaseInfo baseInfo = seat.getUserInfo();
                if (baseInfo != null && baseInfo.getUid() == uid) {
                    return seat;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared mutable state itself, so callers' changes affect the session directly.
     */
    public RoomState getState() {
        return roomState;
    }

    /**
     * Clears the history, then adds only the two welcome notices for state 1, or only the "closed"
     * notice otherwise. Example: state 1 leaves 2 messages here, while switchScreenState(1) leaves
     * 3.
     */
    public void setScreenState(int state) {
        roomState.messages.clear();
        if (state == 1) {
            addWelcomeMessages();
        } else {
            addPublicScreenMessage(false);
        }
    }

    /**
     * 拉赫ID上麦
     *
     * @param position 上麦位
     * @param heyId    用户HEYID
     */
    public void pullHeyIdOnMic(int position, int heyId) {
        if (getRoomInfo() != null) {
            // Success does nothing locally; an error is shown as a toast from its code.
            RoomRequests.getInstance().pullHeyidOnMic(getRoomInfo().getRoomId(), position, heyId, new RoomCallbacks.ValueCallback<SocketChatRoom.RetPullHeyidOnMic>() {
                @Override
                public void onSuccess(SocketChatRoom.RetPullHeyidOnMic data) {

                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
    }

    /**
     * Keeps one cached skin. The same id answers at once and synchronously; another id fetches
     * from the API and delivers on the main thread. A response without a list, a null list or a
     * failed request never calls the callback.
     */
    public void loadRoomSkin(int skinId, final ResultCallback<RoomSkinInfo> callback) {
        if (getRoomInfo() != null) {
            if (roomState.skin != null && roomState.skin.getId() == skinId) {
                if (callback != null) {
                    callback.onSuccess(roomState.skin);
                }
            } else {
                chatApi.roomBg(skinId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpRoom.RetRoomBG>() {
                            @Override
                            public void call(HttpRoom.RetRoomBG retRoomBG) {
                                if (retRoomBG.hasList()) {
                                    HttpRoom.RoomBGInfo bgInfo = retRoomBG.getList();
                                    if (bgInfo != null) {
                                        // Replacing the cached skin means asking for two ids in
                                        // turn always fetches again.
                                        roomState.skin = ProtoConverter.toRoomSkinInfo(bgInfo);
                                        if (callback != null) {
                                            callback.onSuccess(roomState.skin);
                                        }
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        }
    }

    /**
     * 发送表情
     *
     * @param expressionId   表情ID
     * @param expressionName 表情名字
     */
    public void sendExpression(int expressionId, String expressionName) {
        if (getRoomInfo() != null) {
            // A sticker is sent as a gift of type TT_Sticker with count 1, addressed to the
            // current user's own BaseInfo.
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.setGiftId(expressionId);
            giftMessage.setGiftName(expressionName);
            giftMessage.setGiftType(HeyBase.GiftType.TT_Sticker_VALUE);
            giftMessage.setNumber(1);
            giftMessage.setText("表情");
            BaseInfo baseInfo = AppContext.getInstance().toBaseInfo();
            RoomRequests.getInstance().sendGift(getRoomInfo().getRoomId(), baseInfo, giftMessage, new RoomCallbacks.GiftCallback() {
                @Override
                public void onSuccess(GiftMessage gift, long time, BaseInfo receiver, int role, int number) {
                    // Stickers are shown but, unlike gifts in sendGift, never added to
                    // roomState.gifts.
                    if (gift.getGiftType() == HeyBase.GiftType.TT_Sticker_VALUE) {
                        if (roomListener != null) {
                            roomListener.showGiftMessage(receiver, gift);
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
    }

    public void setUserSeatState(long uid, int state) {
        if (getRoomInfo() != null) {
            // Sends the same operateMicrophone request as setUserRole; success changes nothing
            // locally.
            RoomRequests.getInstance().operateMicrophone(getRoomInfo().getRoomId(),
                    uid, state, new RoomCallbacks.MicCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code) {
                            RetCodeUtil.showToast(code);
                        }
                    });
        }
    }

    /**
     * Takes the user off the seat at position, leaving them in the room as an auditor.
     */
    public void unsetSeatState(long uid, int position) {
        if (getRoomInfo() != null) {
            // Success changes nothing locally and an error is shown as a toast.
            RoomRequests.getInstance().releaseMicrophone(getRoomInfo().getRoomId(),
                    uid, position, new RoomCallbacks.MicCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code) {
                            RetCodeUtil.showToast(code);
                        }
                    });
        }
    }

    /**
     * Sent with no callback, so neither success nor failure is reported; notifyUser sends the same
     * request.
     */
    public void kickUser(long uid) {
        if (getRoomInfo() != null) {
            RoomRequests.getInstance().kickUser(getRoomInfo().getRoomId(), uid);
        }
    }

    /**
     * Uses the roomId passed in rather than the bound room and works even when no room is bound.
     */
    public void pickUserToSeat(long roomId, long uid) {
        RoomRequests.getInstance().pullUserToMic(roomId, uid, new RoomCallbacks.SeatListCallback() {
            @Override
            public void onSuccess(List<RoomSeatInfo> list) {

            }

            @Override
            public void onError(int code) {
                RetCodeUtil.showToast(code);
            }
        });
    }

    public void fetchQiuqiuCard(long uid, final ResultCallback<QiuQiuInfo> callback) {
        // The result is delivered on the main thread. A response without a user becomes onError
        // with a fixed message. The no-user and failure paths call the callback without a null
        // check, so callers must pass a non-null callback.
        chatApi.getQiuqiuCard(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpRelation.RetGetQiuqiuCard>() {
                    @Override
                    public void call(HttpRelation.RetGetQiuqiuCard response) {
                        if (response.hasUser()) {
                            HeyBase.QiuqiuInfo info = response.getUser();
                            if (callback != null) {
                                QiuQiuInfo qiuqiuInfo = ProtoConverter.toQiuqiuFriendInfo(info);
                                callback.onSuccess(qiuqiuInfo);
                            }
                        } else {
                            callback.onError("需用球球账号登录，才能开黑哦~");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError("获取球球信息失败");
                    }
                });
    }

    /**
     * Sends the same leave request as exitTeam, but on success only clears the local team and
     * tells the caller; no view is notified.
     */
    public void disbandTeam(long teamId, RoomCallbacks.ValueCallback<Long> callback) {
        RoomRequests.getInstance().leaveTeam(teamId, new RoomCallbacks.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                roomState.team = null;
                roomState.members.clear();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onError(code);
                }
                RetCodeUtil.showToast(code);
            }
        });
    }

    /**
     * On success the local team is replaced and the room view and the caller are told; the team
     * view is not.
     */
    public void joinTeam(long teamId, final RoomCallbacks.TeamCallback callback) {
        RoomRequests.getInstance().joinTeam(teamId, new RoomCallbacks.TeamCallback() {
            @Override
            public void onSuccess(TeamInfo team, List<TeamMember> members) {
                roomState.team = team;
                roomState.members.clear();
                roomState.members.addAll(members);
                if (roomListener != null) {
                    roomListener.onTeamLoaded(team, members);
                }
                if (callback != null) {
                    callback.onSuccess(team, members);
                }
            }

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onError(code);
                }
                RetCodeUtil.showToast(code);
            }
        });
    }

    public void startGame(long roomId, SocketChatBase.GameModel model, String info, final RoomCallbacks.TeamCallback callback) {
        // On success only the local team state and the caller are updated; errors are passed to
        // the caller but not shown as a toast.
        RoomRequests.getInstance().createTeam(roomId, model, info, new RoomCallbacks.TeamCallback() {
            @Override
            public void onSuccess(TeamInfo team, List<TeamMember> members) {
                roomState.team = team;
                roomState.members.clear();
                roomState.members.addAll(members);
                if (callback != null) {
                    callback.onSuccess(team, members);
                }
            }

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    /**
     * Expects an occupied seat, because getUserInfo is read without a null check. A tap on the
     * user's own seat shows their profile; any other seat opens the menu with a null option list.
     */
    public void onSeatClick(View view, RoomSeatInfo info) {
        if (roomListener != null) {
            BaseInfo me = AppContext.getInstance().getUser();
            boolean showDetail = me.getUid() == info.getUserInfo().getUid();
            if (showDetail) {
                roomListener.showUserInfo(me);
            } else {
                roomListener.showSeatMenu(view, info, null);
            }
        }
    }

    /**
     * On success, the sent gift is recorded locally as a PushGift from the current user, newest
     * first, in the same way as received type 2 gifts. Its gift type field carries the gift type
     * (the show it plays) from the response.
     */
    public void sendGift(BaseInfo user, int giftId, int number, String giftName) {
        // The gift is addressed to user with type TT_Gift and the given count; nothing is stored
        // until the server answers.
        if (getRoomInfo() != null) {
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.setGiftId(giftId);
            giftMessage.setGiftName(giftName);
            giftMessage.setGiftType(HeyBase.GiftType.TT_Gift_VALUE);
            giftMessage.setNumber(number);
            giftMessage.setText("礼物");

            RoomRequests.getInstance().sendGift(getRoomInfo().getRoomId(), user, giftMessage, new RoomCallbacks.GiftCallback() {
                @Override
                public void onSuccess(GiftMessage gift, long time, BaseInfo receiver, int coin, int giftType) {
                    // Only a TT_Gift response is recorded and shown.
                    if (gift.getGiftType() == HeyBase.GiftType.TT_Gift_VALUE) {
                        UserInfo sender = AppContext.getInstance().getUser();
                        PushGift pushGift = new PushGift();
                        pushGift.setRoomId(getRoomInfo().getRoomId());
                        pushGift.setGiftMessage(gift);
                        pushGift.setSender(sender);
                        pushGift.setReceiver(receiver);
                        pushGift.setGiftType(giftType);
                        pushGift.setTime(time);
                        roomState.gifts.add(0, pushGift);
                        if (roomListener != null) {
                            roomListener.showPushGift(pushGift);
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
    }

    /**
     * The room owner and the current user get a null option list, and so does any viewer in role
     * 0; roles 1 and 2 get the same two options for other users. The view is called in every case,
     * so it must handle a null list.
     */
    public void showUserOptions(BaseInfo user, boolean readonly) {
        if (roomListener != null && getRoomInfo() != null) {
            BaseInfo me = AppContext.getInstance().getUser();
            BaseInfo owner = getRoomInfo().getOwner();
            boolean isMe = user.getUid() == me.getUid();
            boolean isOwner = user.getUid() == owner.getUid();

            int role = getRole();
            List<OptionMenu> optionList = null;
            if (isOwner) {
            } else if (isMe) {
            } else {
                if (role == 1) {
                    optionList = Arrays.asList(
                            new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                            new OptionMenu(R.string.room_seat_options_kick_out_room)
                    );
                } else if (role == 2) {
                    optionList = Arrays.asList(
                            new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                            new OptionMenu(R.string.room_seat_options_kick_out_room)
                    );
                }
            }
            roomListener.showUserMenu(user, optionList);
        }
    }

    /**
     * The team view gets team events until clearTeamListener or releaseRoom.
     */
    public void setTeamListener(TeamActivityContract.TeamActivityView listener) {
        this.teamListener = listener;
    }

    /**
     * Any view set here is dropped by showForegroundNotification and by releaseRoom.
     */
    public void setRoomListener(RoomContract.RoomView view) {
        this.roomListener = view;
    }

    public void sendMessage(String message) {
        if (getRoomInfo() != null) {
            // The chat request has no callback, and the message is echoed locally through the
            // capped history at once, without waiting for the server.
            RoomRequests.getInstance().sendRoomChat(getRoomInfo().getRoomId(), message);
            RoomMessage chat = new RoomMessage();
            chat.setType(RoomMessage.TYPE_USER);
            chat.setBaseInfo(AppContext.getInstance().getUser());
            chat.setMessage(message);
            addMessage(chat);
            if (roomListener != null) {
                roomListener.addMessage(chat);
            }
        }
    }

    /**
     * Toasts only when name is null, using the first non-null of topic, then password. An empty
     * password uses the "relieve password" string and a non-empty one uses "modify password". Error
     * code 20015 shows no toast.
     */
    public void modifyRoomInfo(final String name, final String topic, final String password,
                               final int skin, final int channel, final int bg) {
        if (getRoomInfo() != null) {
            RoomRequests.getInstance().setRoomInfo(getRoomInfo().getRoomId(), name, topic, password,
                    -1, channel, bg, new RoomCallbacks.RoomCallback() {
                        @Override
                        public void onSuccess(RoomInfo room) {
                            // The returned room replaces the stored one before the view is
                            // refreshed, so getRoomInfo reflects the change at once.
                            roomState.roomInfo = room;
                            if (name == null) {
                                if (topic != null) {
                                    ToastUtil.show(R.string.room_modify_topic_succeed);
                                } else if (password != null) {
                                    // The new password is kept so a later rejoin in fetchRoomInfo
                                    // uses it. An empty string clears it and is stored as it is.
                                    roomState.roomPassword = password;
                                    if (!password.equals("")) {
                                        ToastUtil.show(R.string.room_modify_password_succeed);
                                    } else {
                                        ToastUtil.show(R.string.room_relieve_password_succeed);
                                    }
                                } else if (skin <= 0 && channel <= 0 && bg >= 0) {
                                }
                            }
                            if (roomListener != null) {
                                roomListener.showRoomInfo(room);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            if (code != 20015) {
                                ToastUtil.show("修改房间信息失败");
                            }
                        }
                    });
        }
    }

    /**
     * Sends the change only, with 1 for open and 0 for closed; local messages change when
     * onRoomUpdated later brings a room whose screen state differs.
     */
    public void setRoomOpen(boolean open) {
        if (getRoomInfo() != null) {
            int screenState = open ? 1 : 0;
            RoomRequests.getInstance().manageScreen(getRoomInfo().getRoomId(), screenState);
        }
    }

    /**
     * Clears the history and adds the open or closed notice, then the two welcome notices only
     * when state is 1; nothing is pushed to the view here.
     */
    public void switchScreenState(int state) {
        roomState.messages.clear();
        boolean open = state == 1;
        addPublicScreenMessage(open);
        if (open) {
            addWelcomeMessages();
        }
    }

    public void setSeatOptions(int position, int state) {
        if (getRoomInfo() != null) {
            // Success changes nothing locally and an error is shown as a toast.
            RoomRequests.getInstance().manageMPhone(getRoomInfo().getRoomId(), position, state, new RoomCallbacks.VoidCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
    }

    /**
     * Compares expected with the integer the server returns. Example: expected 3 and a reply of 3
     * give true, a reply of 4 gives false. On error the callback is never called, and a null reply
     * would fail on unboxing.
     */
    public void checkSeatOwner(final int expected, final ResultCallback<Boolean> callback) {
        RoomRequests.getInstance().getTopChannel(new RoomCallbacks.ValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (expected == data.intValue()) {
                    callback.onSuccess(Boolean.valueOf(true));
                } else {
                    callback.onSuccess(Boolean.valueOf(false));
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    /**
     * Sends the same kick request as kickUser.
     */
    public void notifyUser(long uid) {
        if (getRoomInfo() != null) {
            RoomRequests.getInstance().kickUser(getRoomInfo().getRoomId(), uid);
        }
    }

    public void setUserRole(long uid, int type) {
        if (getRoomInfo() != null) {
            // Sends the same operateMicrophone request as setUserSeatState, with type as the
            // operation value.
            RoomRequests.getInstance().operateMicrophone(getRoomInfo().getRoomId(),
                    uid, type, new RoomCallbacks.MicCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code) {
                            RetCodeUtil.showToast(code);
                        }
                    });
        }
    }

    public void inviteUser(long teamId, long uid) {
        // Success shows a fixed confirmation toast and error codes are shown as toasts; team state
        // is not changed.
        RoomRequests.getInstance().inviteToTeam(teamId, uid, new RoomCallbacks.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                ToastUtil.show("邀请已发出，请稍后");
            }

            @Override
            public void onError(int code) {
                RetCodeUtil.showToast(code);
            }
        });
    }

    /**
     * Which menu appears depends on whether the seat is empty, on role and on seat state. For an
     * empty seat, role 0 takes it directly unless it is sealed, while roles 1 and 2 get
     * state-based menus, with role 2 also offered to go up on the mic first. A state matching no
     * branch gives no menu.
     */
    public void showSeatOptions(View view, RoomSeatInfo info) {
        if (roomListener != null && getRoomInfo() != null) {
            final BaseInfo me = AppContext.getInstance().getUser();
            BaseInfo user = info.getUserInfo();
            int role = getRole();
            int state = info.getState();

            List<OptionMenu> seatOptionList = null;
            if (user == null) {
                if (role == 0) {
                    if (state != RoomSeatInfo.STATE_SEAL) {
                        // No menu is shown: the user asks to sit at once, and a sealed seat is
                        // silently ignored.
                        takeSeat(info.getPosition());
                    }
                } else if (role == 1) {
                    if (state == RoomSeatInfo.STATE_NORMAL) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_forbid_microphone),
                                new OptionMenu(R.string.room_seat_options_seal_microphone)
                        );
                    } else if (state == RoomSeatInfo.STATE_SEAL) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_not_seal_microphone)
                        );
                    } else if (state == RoomSeatInfo.STATE_FORBID) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_not_forbid_microphone),
                                new OptionMenu(R.string.room_seat_options_seal_microphone)
                        );
                    }
                    // For empty seats the menu is shown only when a list was built, so an unknown
                    // seat state shows nothing.
                    if (seatOptionList != null) {
                        roomListener.showSeatMenu(view, info, seatOptionList);
                    }
                } else if (role == 2) {
                    if (state == RoomSeatInfo.STATE_NORMAL) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_up_microphone),
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_forbid_microphone),
                                new OptionMenu(R.string.room_seat_options_seal_microphone)
                        );
                    } else if (state == RoomSeatInfo.STATE_SEAL) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_up_microphone),
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_not_seal_microphone)
                        );
                    } else if (state == RoomSeatInfo.STATE_FORBID) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_up_microphone),
                                new OptionMenu(R.string.room_seat_options_pick_user_microphone),
                                new OptionMenu(R.string.room_seat_options_not_forbid_microphone),
                                new OptionMenu(R.string.room_seat_options_seal_microphone)
                        );
                    }
                    if (seatOptionList != null) {
                        roomListener.showSeatMenu(view, info, seatOptionList);
                    }
                }
            } else {
                // On an occupied seat, role 0 may only step down from their own seat and role 2
                // likewise; otherwise roles 1 and 2 get moderation options by state.
                boolean isMe = me.getUid() == user.getUid();

                if (role == 0) {
                    if (isMe) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_down_microphone)
                        );
                    }
                } else if (role == 1) {
                    if (isMe) {
                        // Role 1 tapping their own seat sees their profile instead of a menu and
                        // returns before showSeatMenu.
                        roomListener.showUserInfo(me);
                        return;
                    } else {
                        if (state == RoomSeatInfo.STATE_NORMAL) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_forbid_microphone),
                                    new OptionMenu(R.string.room_seat_options_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        } else if (state == RoomSeatInfo.STATE_SEAL) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_not_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        } else if (state == RoomSeatInfo.STATE_FORBID) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_not_forbid_microphone),
                                    new OptionMenu(R.string.room_seat_options_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        }
                    }
                } else if (role == 2) {
                    if (isMe) {
                        seatOptionList = Arrays.asList(
                                new OptionMenu(R.string.room_seat_options_down_microphone)
                        );
                    } else {
                        if (state == RoomSeatInfo.STATE_NORMAL) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_forbid_microphone),
                                    new OptionMenu(R.string.room_seat_options_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        } else if (state == RoomSeatInfo.STATE_SEAL) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_not_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        } else if (state == RoomSeatInfo.STATE_FORBID) {
                            seatOptionList = Arrays.asList(
                                    new OptionMenu(R.string.room_seat_options_not_forbid_microphone),
                                    new OptionMenu(R.string.room_seat_options_seal_microphone),
                                    new OptionMenu(R.string.room_seat_options_set_to_auditor),
                                    new OptionMenu(R.string.room_seat_options_kick_out_room)
                            );
                        }
                    }
                }

                // Unlike the empty-seat branch, this calls the view even with a null list, for
                // example when role 0 taps someone else's seat.
                if (roomListener != null) {
                    roomListener.showSeatMenu(view, info, seatOptionList);
                }
            }
        }
    }

    public void addPublicScreenMessage(boolean open) {
        String message;
        if (open) {
            message = "房主打开了公屏";
        } else {
            message = "房主关闭了公屏";
        }

        // A system message with no sender, added straight to the history, so it skips the 1500 cap
        // and is not pushed to the view.
        RoomMessage roomMessage = new RoomMessage();
        roomMessage.setType(RoomMessage.TYPE_SYSTEM);
        roomMessage.setBaseInfo(null);
        roomMessage.setMessage(message);
        roomState.messages.add(roomMessage);
    }

    public void playGame(int gameType) {
        if (getRoomInfo() != null) {
            // On success the result is shown in the room view; errors are ignored without a toast.
            RoomRequests.getInstance().playGame(getRoomInfo().getRoomId(), gameType, new RoomCallbacks.GameCallback() {
                @Override
                public void onSuccess(BaseInfo user, int type, String value) {
                    if (roomListener != null) {
                        roomListener.showUserGame(user, type, value);
                    }
                }

                @Override
                public void onError(int code) {

                }
            });
        }
    }

    public void exitTeam(long teamId) {
        // Unlike disbandTeam, success tells both views the team closed before clearing the local
        // team and members.
        RoomRequests.getInstance().leaveTeam(teamId, new RoomCallbacks.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (roomListener != null) {
                    roomListener.onTeamClosed();
                }
                if (teamListener != null) {
                    teamListener.onTeamClosed();
                }
                roomState.team = null;
                roomState.members.clear();
            }

            @Override
            public void onError(int code) {
                RetCodeUtil.showToast(code);
            }
        });
    }

    public void removeUser(long teamId, long uid) {
        // Success shows a fixed toast only; the local member list is left for a later push to
        // update.
        RoomRequests.getInstance().kickTeamMember(teamId, uid, new RoomCallbacks.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                ToastUtil.show("移除成功");
            }

            @Override
            public void onError(int code) {
                RetCodeUtil.showToast(code);
            }
        });
    }

    /**
     * roomState.micEnabled holds "mic enabled" (true means on). The choice is persisted and applied at
     * once, ignoring seat state. The next applySeatState recomputes the mic from the seat.
     */
    public void setMicEnabled(boolean open) {
        roomState.micEnabled = open;
        AccountStore.getInstance().saveMicEnabled(open);
        // The mic is switched at once even if the seat is forbidden or empty, until the next
        // applySeatState recomputes it.
        applyMicState(open);

        // 刷新自己
        if (roomListener != null) {
            roomListener.setRecording(open);
        }
    }

    /**
     * Returns the live seat list, which onSeatsChanged and roomState.bind replace, so a caller
     * holding it may keep a stale list.
     */
    public List<RoomSeatInfo> getSeatList() {
        return roomState.seats;
    }

    /**
     * Mutes or unmutes every remote stream and sets playback volume to 0 or 100; the choice is not
     * stored here, which setVoiceEnabled does.
     */
    public void setSpeakerEnabled(boolean enabled) {
        RtcEngineManager.getInstance().muteAllRemoteAudio(!enabled);
        if (enabled) {
            RtcEngineManager.getInstance().adjustPlaybackVolume(100);
        } else {
            RtcEngineManager.getInstance().adjustPlaybackVolume(0);
        }
    }

    public void takeSeat(final int position) {
        if (getRoomInfo() != null) {
            // The user is muted as an audience member first, so the mic stays off until the server
            // confirms. Code 1 asks to take the seat (leaveSeat sends 0). On success the returned
            // seat's state is applied; on error the user stays at STATE_NULL.
            applySeatState(RoomSeatInfo.STATE_NULL);
            RoomRequests.getInstance().operateMPhone(getRoomInfo().getRoomId(),
                    position, 1, new RoomCallbacks.SeatCallback() {
                        @Override
                        public void onSuccess(RoomSeatInfo seat) {
                            int state = seat.getState();
                            applySeatState(state);
                        }

                        @Override
                        public void onError(int code) {
                            RetCodeUtil.showToast(code);
                        }
                    });
        }
    }

    public void showForegroundNotification() {
        // The room view is dropped so events while in the background never reach a closing screen;
        // the next setRoomListener restores it.
        this.roomListener = null;
        if (getRoomInfo() != null) {
            // Uses id 1001 like onStartCommand and InnerService, so this replaces rather than adds
            // a notification.
            startForeground(1001, RoomService.buildNotification(this, getRoomInfo().getName(), getRoomInfo().getRoomId()));
        }
    }

    public void setVoiceEnabled(boolean enabled) {
        // Stores and persists the choice so onJoinChannelSuccess and refreshListeners can apply it
        // again, then applies it now.
        roomState.speakerOn = enabled;
        AccountStore.getInstance().saveSpeakerEnabled(enabled);
        setSpeakerEnabled(enabled);

        // 刷新自己
        if (roomListener != null) {
            roomListener.setLocalMute(enabled);
        }
    }

    public void leaveSeat(int position) {
        if (getRoomInfo() != null) {
            // The mic is turned off before the request, and an error does not restore it.
            applySeatState(RoomSeatInfo.STATE_NULL);
            RoomRequests.getInstance().operateMPhone(getRoomInfo().getRoomId(), position, 0, new RoomCallbacks.SeatCallback() {
                @Override
                public void onSuccess(RoomSeatInfo data) {

                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
    }

    public void clearTeamListener() {
        this.teamListener = null;
    }

    public void loadRoom() {
        // Needs both a logged-in user and a bound room; otherwise it leaves through exitRoom. With
        // both, it fetches the card, checks the channel, syncs mic and speaker, then shows room,
        // seats and history.
        if (AppContext.getInstance().getUser() != null && getRoomInfo() != null) {
            // 获取我的球球卡片信息
            fetchMyQiuqiuCard();
            // 获取渠道
            loadChannel();
            // 同步状态
            refreshListeners();
            if (roomListener != null) {
                roomListener.showRoomInfo(getRoomInfo());
                // 显示麦位
                roomListener.showSeats(getSeatList());
                // 显示历史聊天记录
                roomListener.addMessages(roomState.messages);
            }
        } else {
            exitRoom();
        }
    }

    /**
     * Adds two fixed system notices to the history, bypassing the message cap and not pushing them
     * to the view.
     */
    public void addWelcomeMessages() {
        RoomMessage warn1 = new RoomMessage();
        warn1.setType(RoomMessage.TYPE_SYSTEM);
        warn1.setBaseInfo(null);
        warn1.setMessage("官方倡导绿色HeyHey，对房间语音、聊天内容进行24小时在线巡查。");
        roomState.messages.add(warn1);

        RoomMessage warn2 = new RoomMessage();
        warn2.setType(RoomMessage.TYPE_SYSTEM);
        warn2.setBaseInfo(null);
        warn2.setMessage("任何传播违法、违规、低俗、暴力等不良信息的行为均属违规，将会封停帐号。");
        roomState.messages.add(warn2);
    }

    /**
     * The channel name is the decimal room id and the uid is the HeyId cast to int, which keeps
     * only its low 32 bits. Example: room 12345 joins channel "12345". With no bound room it exits
     * instead.
     */
    public void joinVoiceChannel() {
        if (getRoomInfo() == null) {
            exitRoom();
        } else {
            int uid = (int) AppContext.getInstance().getUser().getHeyId();
            String channel = String.valueOf(getRoomInfo().getRoomId());
            RtcEngineManager.getInstance().joinChannelWithKey(roomState.channelKey, channel, uid);
        }
    }

    public void exitRoom() {
        // The exit request goes out only when a room is bound, but the local teardown below runs
        // either way, without waiting for the server; an error toast may come after the service
        // has stopped.
        if (getRoomInfo() != null) {
            RoomRequests.getInstance().exitRoom(getRoomInfo().getRoomId(), new RoomCallbacks.ExitCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code) {
                    RetCodeUtil.showToast(code);
                }
            });
        }
        if (roomListener != null) {
            roomListener.onRoomClosed();
        }
        releaseRoom();
        stopSelf();
    }

    /**
     * Recomputes the current user's seat state from the seat list and applies its client role and
     * mic.
     */
    public void refreshMySeatState() {
        long uid = AppContext.getInstance().getUser().getUid();
        int seatState = getSeatState(uid);
        applySeatState(seatState);
    }

    /**
     * Only role 1 fetches its own card. A failure leaves qiuqiuAccount unchanged.
     */
    public void fetchMyQiuqiuCard() {
        if (roomState.seatMode == 1) {
            long uid = AppContext.getInstance().getUser().getUid();
            // The card is stored in qiuqiuAccount on success.
            fetchQiuqiuCard(uid, new ResultCallback<QiuQiuInfo>() {
                @Override
                public void onSuccess(QiuQiuInfo userInfo) {
                    roomState.qiuqiuAccount = userInfo;
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    public void loadChannel() {
        // Keeps one cached channel and fetches only when none is cached or the room's channel id
        // differs. A null result leaves the old channel, and fetch errors are ignored.
        if (getRoomInfo() != null) {
            final int channelId = roomState.roomInfo.getChannel();
            if (roomState.channel == null || roomState.channel.getId() != channelId) {
                chatApi.roomChannel(channelId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpRoom.RetRoomChannel>() {
                            @Override
                            public void call(HttpRoom.RetRoomChannel channelResponse) {
                                HttpRoom.RoomChannelInfo info = channelResponse.getChannelList();
                                if (info != null) {
                                    roomState.channel = ProtoConverter.toRoomChannelInfo(info);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        }
    }


    /**
     * Creates the API client and registers the three listeners once per instance; they stay until
     * releaseRoom.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        chatApi = new HeyApiClient();
        registerListeners();
    }

    /**
     * Tears down the session and removes the foreground notification, including when the system
     * destroys the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRoom();
        stopForeground(true);
    }

    /**
     * A helper service that posts the same notification id 1001 as a foreground service, then
     * stops itself at once. Any exception is swallowed so the helper never fails to start.
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                if (RoomService.getRoomInfo() != null) {
                    startForeground(1001, RoomService.buildNotification(this, RoomService.getRoomInfo().getName(), RoomService.getRoomInfo().getRoomId()));
                }
                stopSelf();
            } catch (Exception e) {
            }

            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Reads the extras "room", "seatList", "channel", "permission", "password" and "status". Only a non-null room starts a session. The base return value is
     * START_STICKY, so a restart can arrive with a null intent. That restart keeps whatever the
     * static state holds; with no room bound, the service tears down and stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips binding and goes straight to the room check below.
        if (intent != null) {
            RoomInfo room = intent.getParcelableExtra("room");
            ArrayList<RoomSeatInfo> seats = intent.getParcelableArrayListExtra("seatList");
            String channel = intent.getStringExtra("channel");
            String permission = intent.getStringExtra("permission");
            String password = intent.getStringExtra("password");
            int screenState = intent.getIntExtra("status", 0);

            if (room != null) {
                // The "status" extra goes into roomState.bind, while the history is rebuilt from
                // the room's own screen state. Voice is joined before the foreground notification
                // is posted.
                roomState.bind(room, seats, channel, permission, password, screenState);
                setScreenState(room.getScreenState());
                joinVoiceChannel();
                if (getRoomInfo() != null) {
                    startForeground(1001, buildNotification(this, getRoomInfo().getName(), getRoomInfo().getRoomId()));
                }
                // Starts the helper service right after this one becomes foreground.
                startService(new Intent(this, InnerService.class));
            }
        }
        // Runs on every start, so a start without a room and with no session already bound tears
        // down and stops.
        if (roomState.roomInfo == null) {
            releaseRoom();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
