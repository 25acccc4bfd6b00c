/*
 * Wraps RoomSocketHandler requests for rooms, seats, teams, games, gifts and chat behind simple
 * result callbacks. Each public method sends one request, except playGame, which chains two. Each
 * attaches an anonymous ResponseCallback that converts the protobuf reply into app models through
 * MessageConverter and then calls the RoomCallbacks interface the caller supplied. Most methods
 * skip a null callback. setRoomInfo, joinRoom, operateMPhone, pullUserToMic and manageMPhone call
 * theirs unchecked, so they need a non-null callback. kickUser, sendRoomChat and manageScreen take
 * no callback.
 */
package com.quadania.bigbang.app.hey.reminder;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketGame;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.socket.ResponseCallback;
import com.quadania.bigbang.app.hey.socket.room.MessageConverter;
import com.quadania.bigbang.app.hey.socket.room.RoomSocketHandler;

import java.util.ArrayList;
import java.util.List;

public class RoomRequests {
    /**
     * Created lazily by getInstance. The class holds no fields of its own, so every call goes
     * straight to the RoomSocketHandler singleton.
     */
    private static RoomRequests instance;

    private RoomRequests() {

    }

    public static RoomRequests getInstance() {
        if (instance == null) {
            instance = new RoomRequests();
        }
        return instance;
    }

    /**
     * Shared by operateMicrophone (flag 1) and releaseMicrophone (flag 0). The reply body is
     * dropped, so only success or the error code reaches the caller.
     */
    private void sendMicOperate(long roomId, long userId, int position, int flag, RoomCallbacks.MicCallback callback) {
        RoomSocketHandler.getInstance().operateUserMicrophone(roomId, userId, position, flag, new ResponseCallback<SocketChatRoom.RetUserMicrophoneOperate>() {
            @Override
            public void onSuccess(SocketChatRoom.RetUserMicrophoneOperate retUserMicrophoneOperate) {
                if (callback != null) {
                    callback.onSuccess();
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

    //创建游戏房
    public void createTeam(long roomId, SocketChatBase.GameModel gameModel, String name, RoomCallbacks.TeamCallback callback) {
        // The create reply carries just the team and its owner, so the list handed back has
        // exactly one member, the owner. joinTeam instead returns the whole member list from its
        // reply.
        RoomSocketHandler.getInstance().createRoomTeam(roomId, gameModel, name, new ResponseCallback<SocketChatRoom.RetRoomTeamCreate>() {
            @Override
            public void onSuccess(SocketChatRoom.RetRoomTeamCreate teamCreate) {
                if (callback != null) {
                    TeamInfo team = MessageConverter.toTeamInfo(teamCreate.getTeam());
                    TeamMember memberInfo = MessageConverter.toTeamMember(teamCreate.getOwner());
                    List<TeamMember> members = new ArrayList<>();
                    members.add(memberInfo);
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
     * All seven settings go out in one request. On success the callback gets the room converted
     * from the reply, not rebuilt from the arguments. Both callback calls are unchecked.
     */
    public void setRoomInfo(long roomId, String name, String topic, String password, int skin, int channel, int bg, final RoomCallbacks.RoomCallback callback) {
        RoomSocketHandler.getInstance().setRoomInfo(roomId, name, topic, password, skin, channel, bg, new ResponseCallback<SocketChatRoom.RetRoomSet>() {
            @Override
            public void onSuccess(SocketChatRoom.RetRoomSet retRoomSet) {
                RoomInfo roomInfo = MessageConverter.toRoomInfo(retRoomSet.getRoom());
                callback.onSuccess(roomInfo);
            }

            @Override
            public void onError(int i) {
                callback.onError(i);
            }
        });
    }

    /**
     * No result is reported to the caller, either on success or on error.
     */
    public void kickUser(long roomId, long uid) {
        RoomSocketHandler.getInstance().kickUser(roomId, uid, new ResponseCallback<SocketChatRoom.RetUserKick>() {
            @Override
            public void onSuccess(SocketChatRoom.RetUserKick retUserKick) {

            }

            @Override
            public void onError(int i) {

            }
        });
    }

    public void setAdmin(long roomId, long targetId, long adminFlag, RoomCallbacks.ValueCallback<Long> callback) {
        // On success the callback receives targetId, not anything from the reply.
        RoomSocketHandler.getInstance().setAdmin(roomId, targetId, adminFlag, new ResponseCallback<SocketChatRoom.RetAdminSet>() {
            @Override
            public void onSuccess(SocketChatRoom.RetAdminSet retAdminSet) {
                if (callback != null) {
                    callback.onSuccess(targetId);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    /**
     * Needs no room id. On success the callback gets the reply's channel id, boxed as an Integer.
     */
    public void getTopChannel(RoomCallbacks.ValueCallback<Integer> callback) {
        RoomSocketHandler.getInstance().getRoomTopChan(new ResponseCallback<SocketChatRoom.RetRoomTopChan>() {
            @Override
            public void onSuccess(SocketChatRoom.RetRoomTopChan retRoomTopChan) {
                if (callback != null) {
                    callback.onSuccess(retRoomTopChan.getChanid());
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    public void joinRoom(long roomId, String password, final RoomCallbacks.JoinCallback callback) {
        RoomSocketHandler.getInstance().joinRoom(roomId, password, new ResponseCallback<SocketChatRoom.RetJoinRoom>() {
            @Override
            public void onSuccess(SocketChatRoom.RetJoinRoom joinInfo) {
                // The reply is unpacked into the room, its seat list, two keys and a status,
                // passed in the order JoinCallback declares them.
                RoomInfo roomInfo = MessageConverter.toRoomInfo(joinInfo.getRoom());
                List<RoomSeatInfo> microphoneList = MessageConverter.toRoomSeatInfoList(joinInfo.getMPhoneList());
                String channelKey = joinInfo.getChannelKey();
                String permissionKey = joinInfo.getPermissionKey();
                int status = joinInfo.getStatus();
                callback.onSuccess(roomInfo, microphoneList, channelKey, permissionKey, status);
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        });
    }

    /**
     * Success carries no data. The reply is discarded and only the outcome is reported.
     */
    public void exitRoom(long roomId, RoomCallbacks.ExitCallback callback) {
        RoomSocketHandler.getInstance().exitRoom(roomId, new ResponseCallback<SocketChatRoom.RetExitRoom>() {
            @Override
            public void onSuccess(SocketChatRoom.RetExitRoom retExitRoom) {
                if (callback != null) {
                    callback.onSuccess();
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

    public void operateMicrophone(long roomId, long userId, int position, RoomCallbacks.MicCallback callback) {
        sendMicOperate(roomId, userId, position, 1, callback);
    }

    /**
     * Same request as operateMicrophone, but with flag 0.
     */
    public void releaseMicrophone(long roomId, long userId, int position, RoomCallbacks.MicCallback callback) {
        sendMicOperate(roomId, userId, position, 0, callback);
    }

    public void operateMPhone(long roomId, int position, int op, RoomCallbacks.SeatCallback callback) {
        RoomSocketHandler.getInstance().operateMPhone(roomId, position, op, new ResponseCallback<SocketChatRoom.RetMPhoneOperate>() {
            @Override
            public void onSuccess(SocketChatRoom.RetMPhoneOperate retMPhoneOperate) {
                // The reply holds seats by index. Only the seat at the index given by getPostion
                // is converted, so the callback receives one seat rather than the list.
                RoomSeatInfo mPhone = MessageConverter.toRoomSeatInfo(retMPhoneOperate.getMPhone(retMPhoneOperate.getPostion()));
                callback.onSuccess(mPhone);
            }

            @Override
            public void onError(int i) {
                callback.onError(i);
            }
        });
    }

    public void pullUserToMic(long roomId, long uid, RoomCallbacks.SeatListCallback callback) {
        RoomSocketHandler.getInstance().pullUserToMic(roomId, uid, new ResponseCallback<SocketChatRoom.RetPullUserToMic>() {
            @Override
            public void onSuccess(SocketChatRoom.RetPullUserToMic retPullUserToMic) {
                // The reply carries the whole seat list, not just the seat the user was pulled to,
                // so callers can replace their list in one step.
                List<RoomSeatInfo> microphoneList = MessageConverter.toRoomSeatInfoList(retPullUserToMic.getMPhoneList());
                callback.onSuccess(microphoneList);
            }

            @Override
            public void onError(int i) {
                callback.onError(i);
            }
        });
    }

    //加入游戏房
    public void joinTeam(long teamId, RoomCallbacks.TeamCallback callback) {
        RoomSocketHandler.getInstance().joinRoomTeam(teamId, new ResponseCallback<SocketChatRoom.RetRoomTeamJoin>() {
            @Override
            public void onSuccess(SocketChatRoom.RetRoomTeamJoin retRoomTeamJoin) {
                if (callback != null) {
                    // Unlike createTeam, the member list comes whole from the reply and can hold
                    // any number of members.
                    TeamInfo team = MessageConverter.toTeamInfo(retRoomTeamJoin.getTeam());
                    List<TeamMember> members = MessageConverter.toTeamMemberList(retRoomTeamJoin.getMemberList());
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

    //游戏
    public void playGame(long roomId, int gameType, RoomCallbacks.GameCallback callback) {
        // Runs in two steps. The play request is sent for gameType alone, and its type and data are
        // then forwarded as a game message to roomId. The callback fires only after the second
        // reply. A failure at either step reaches the same onError, so the caller cannot tell
        // which step failed.
        RoomSocketHandler.getInstance().requestGamePlay(gameType, new ResponseCallback<SocketGame.RetGamePlay>() {
            @Override
            public void onSuccess(SocketGame.RetGamePlay retGamePlay) {
                RoomSocketHandler.getInstance().sendGameRoomMessage(roomId, retGamePlay.getType(), retGamePlay.getData(), new ResponseCallback<SocketGame.RetGameRoomMsg>() {
                    @Override
                    public void onSuccess(SocketGame.RetGameRoomMsg retGameRoomMsg) {
                        if (callback != null) {
                            BaseInfo userInfo = MessageConverter.toBaseInfo(retGameRoomMsg.getSender());
                            SocketChatBase.GameMessage msg = retGameRoomMsg.getMsg();
                            // The enum game type is reduced to its protobuf number, the int that
                            // GameCallback takes.
                            int type = msg.getType().getNumber();
                            String message = msg.getText();
                            callback.onSuccess(userInfo, type, message);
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

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    public void sendGift(long roomId, BaseInfo receiver, GiftMessage giftMessage, final RoomCallbacks.GiftCallback callback) {
        // receiver must be non-null, because its uid is read before the request is sent.
        RoomSocketHandler.getInstance().sendGift(roomId, receiver.getUid(), giftMessage, new ResponseCallback<SocketChatRoom.RetSendGift>() {
            @Override
            public void onSuccess(SocketChatRoom.RetSendGift retSendGift) {
                GiftMessage gift = MessageConverter.toGiftMessage(retSendGift.getGift());
                if (callback != null) {
                    // The reply time is scaled by 1000L. The long multiplier keeps large values
                    // from overflowing int: 1,600,000,000 becomes 1,600,000,000,000, which is
                    // beyond int range. The receiver passed in fills GiftCallback's self slot.
                    callback.onSuccess(gift, retSendGift.getTime() * 1000L, receiver, retSendGift.getCoin(), retSendGift.getGiftType());
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    public void pullHeyidOnMic(long roomId, int position, int heyId, RoomCallbacks.ValueCallback<SocketChatRoom.RetPullHeyidOnMic> callback) {
        // heyId is passed before position here, the reverse of this method's own parameter order.
        // The raw reply reaches the callback without conversion.
        RoomSocketHandler.getInstance().pullHeyidOnMic(roomId, heyId, position, new ResponseCallback<SocketChatRoom.RetPullHeyidOnMic>() {
            @Override
            public void onSuccess(SocketChatRoom.RetPullHeyidOnMic retPullHeyidOnMic) {
                if (callback != null) {
                    callback.onSuccess(retPullHeyidOnMic);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }


    //发房间聊天
    public void sendRoomChat(long roomId, String content) {
        // Success is not reported to the caller; a refused line is told to the user.
        RoomSocketHandler.getInstance().sendRoomTalk(roomId, content, new ResponseCallback<SocketChatRoom.RetChatRoom>() {
            @Override
            public void onSuccess(SocketChatRoom.RetChatRoom retChatRoom) {

            }

            @Override
            public void onError(int i) {
                RetCodeUtil.showToast(i);
            }
        });
    }

    public void manageScreen(long roomId, int screenState) {
        // Neither outcome is reported to the caller. The roomId argument is forwarded
        // unchanged.
        RoomSocketHandler.getInstance().setScreenManager(roomId, screenState, new ResponseCallback<SocketChatRoom.RetScreenManager>() {
            @Override
            public void onSuccess(SocketChatRoom.RetScreenManager retScreenManager) {

            }

            @Override
            public void onError(int i) {

            }
        });
    }

    public void manageMPhone(long roomId, int position, int state, RoomCallbacks.VoidCallback callback) {
        RoomSocketHandler.getInstance().setMPhoneManager(roomId, position, state, new ResponseCallback<SocketChatRoom.RetMPhoneManager>() {
            // Success carries no data, and both callback calls are unchecked, so callback must not
            // be null.
            @Override
            public void onSuccess(SocketChatRoom.RetMPhoneManager retMPhoneManager) {
                callback.onSuccess();
            }

            @Override
            public void onError(int i) {
                callback.onError(i);
            }
        });
    }

    //离开游戏房
    public void leaveTeam(long teamId, RoomCallbacks.ValueCallback<Long> callback) {
        RoomSocketHandler.getInstance().leaveRoomTeam(teamId, new ResponseCallback<SocketChatRoom.RetRoomTeamLeave>() {
            @Override
            public void onSuccess(SocketChatRoom.RetRoomTeamLeave retRoomTeamLeave) {
                if (callback != null) {
                    // On success, the callback gets back the teamId that was passed in.
                    callback.onSuccess(teamId);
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

    public void kickTeamMember(long teamId, long targetId, RoomCallbacks.ValueCallback<Long> callback) {
        RoomSocketHandler.getInstance().kickRoomTeamMember(teamId, targetId, new ResponseCallback<SocketChatRoom.ReqRoomTeamKick>() {
            // The reply is not read. The callback gets back the targetId that was passed in, so
            // callers can drop that member from their list.
            @Override
            public void onSuccess(SocketChatRoom.ReqRoomTeamKick reqRoomTeamKick) {
                if (callback != null) {
                    callback.onSuccess(targetId);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    public void inviteToTeam(long teamId, long targetId, RoomCallbacks.ValueCallback<Long> callback) {
        RoomSocketHandler.getInstance().inviteRoomTeam(teamId, targetId, new ResponseCallback<SocketChatRoom.RetRoomTeamInvite>() {
            // Unlike the other ValueCallback<Long> methods here, success hands back the invite's
            // messageId from the reply, not the target id.
            @Override
            public void onSuccess(SocketChatRoom.RetRoomTeamInvite retRoomTeamInvite) {
                if (callback != null) {
                    long messageId = retRoomTeamInvite.getMessageId();
                    callback.onSuccess(messageId);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onError(i);
                }
            }
        });
    }

    /**
     * On success the callback receives the target's uid.
     */
    public void setMute(long roomId, final long uid, boolean mute, final RoomCallbacks.ValueCallback<Long> callback) {
        // mute is forwarded as given, so the same method both mutes and unmutes.
        RoomSocketHandler.getInstance().setUserMute(roomId, uid, mute, new ResponseCallback<SocketChatRoom.RetUserMute>() {
            @Override
            public void onSuccess(SocketChatRoom.RetUserMute retUserMute) {
                if (callback != null) {
                    callback.onSuccess(uid);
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
     * On success the callback receives the target's uid.
     */
    public void setBlacklist(long roomId, final long uid, boolean black, boolean kick, final RoomCallbacks.ValueCallback<Long> callback) {
        // black and kick are forwarded as two independent flags in a single request.
        RoomSocketHandler.getInstance().setUserBlacklist(roomId, uid, black, kick, new ResponseCallback<SocketChatRoom.RetUserBlacklist>() {
            @Override
            public void onSuccess(SocketChatRoom.RetUserBlacklist retUserBlacklist) {
                if (callback != null) {
                    callback.onSuccess(uid);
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
}
