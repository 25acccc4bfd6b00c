/*
 * Sends chat-room, room-team and mini-game requests over the shared SocketClient and routes each
 * reply back to the callback that asked for it. Each request method takes a fresh id from
 * MessageIdGenerator, stores the caller's callback in RequestManager under that id, serializes a
 * protobuf request carrying the id and sends it on a module/command pair (20 for room traffic, 23
 * for game traffic). The private constructor registers one receive listener per reply pair. Each
 * listener parses the frame, looks up the callback by the id echoed in the reply and posts
 * onSuccess, or onError for the error pairs 20/9 and 23/9, to the instance's Handler. Listeners
 * exist only after getInstance has run once, so it must be called before replies can be matched.
 */
package com.quadania.bigbang.app.hey.socket.room;

import android.os.Handler;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.base.common.log.LogUtil;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketGame;
import com.quadania.bigbang.app.hey.socket.ResponseCallback;
import com.quadania.bigbang.app.hey.socket.SocketErrors;
import com.quadania.bigbang.app.hey.socket.SocketClient;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;

/**
 * Process-wide singleton: it holds the Handler that callbacks are posted to, the throttle
 * timestamp, and the only registrations of the reply listeners.
 */
public class RoomSocketHandler {

    /**
     * Created lazily by getInstance; nothing in this class ever clears it, so the listeners are
     * registered once and stay registered.
     */
    private static RoomSocketHandler instance;

    /**
     * The first call builds the instance, and with it the Handler and every reply listener; later
     * calls return the same object.
     */
    public static RoomSocketHandler getInstance() {
        // The check and the assignment are not synchronized, so the first call should come from
        // one thread, normally the one whose Looper should receive the callbacks.
        if (instance == null) {
            instance = new RoomSocketHandler();
        }
        return instance;
    }

    /**
     * Built with the no-argument Android Handler constructor, so it binds to the Looper of the
     * thread that first calls getInstance; that constructor throws if the thread has no Looper.
     * Every onSuccess and onError posted by the listeners runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Starts at 0, so the first throttled call always passes, because the current time in
     * milliseconds is far larger than 300.
     */
    private long lastRequestTime;

    // Allows at most one request every 300 ms.
    private boolean shouldSendRequest() {
        // A rejected call does not move the timestamp, so the window is measured from the last
        // accepted call. Example: accepted at 1000 ms; a call at 1250 gives 250 < 300 and is
        // dropped; a call at 1300 gives 300, not below 300, so it passes and the stamp becomes
        // 1300.
        if (System.currentTimeMillis() - lastRequestTime < 300L) {
            return false;
        } else {
            // The clock is read a second time here, so the stored time can be a little later than
            // the one that was compared; the next window starts from this later reading.
            lastRequestTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Private so that getInstance is the only way in; registering here ties listener setup to the
     * single instance and keeps it from running twice.
     */
    private RoomSocketHandler() {
        registerResponseHandlers();
    }

    /**
     * Every listener has the same shape: parse the payload as the reply type for its pair, fetch
     * the callback by message id, and post it to the Handler. A missing callback (an unknown id,
     * or one RequestManager no longer holds) drops the reply silently. A parse failure only prints
     * the stack trace, so the caller's callback is never called for that reply.
     */
    private void registerResponseHandlers() {

        // 20/100 answers joinRoom, which sends on the same pair.
        SocketClient.getInstance().addReceiveListener(20, 100, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {
                try {
                    // The whole frame payload is decoded as the reply message; any bytes that are
                    // not valid protobuf for this type go to the catch block below.
                    SocketChatRoom.RetJoinRoom response = SocketChatRoom.RetJoinRoom.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    // The server echoes the id that the request method put in the request; that id
                    // is the only link between this reply and the caller's callback.
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);
                    if (callback != null) {
                        // Posting rather than calling directly makes the callback run on the
                        // Handler's thread, whatever thread delivers onMessage.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // ResponseCallback is used raw here, so the cast to the caller's
                                // declared reply type happens in the caller's code; it only
                                // matches because each request method declares the reply type that
                                // this listener parses for its pair.
                                callback.onSuccess(response);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/1 answers setRoomInfo.
        SocketClient.getInstance().addReceiveListener(20, 1, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomSet response = SocketChatRoom.RetRoomSet.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/20 answers setMPhoneManager.
        SocketClient.getInstance().addReceiveListener(20, 20, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetMPhoneManager response = SocketChatRoom.RetMPhoneManager.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/10 answers operateUserMicrophone.
        SocketClient.getInstance().addReceiveListener(20, 10, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetUserMicrophoneOperate response = SocketChatRoom.RetUserMicrophoneOperate.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/110 answers operateMPhone, the one throttled request; a throttled call never
        // registers an id, so no reply arrives here for it.
        SocketClient.getInstance().addReceiveListener(20, 110, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetMPhoneOperate response = SocketChatRoom.RetMPhoneOperate.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/12 answers pullUserToMic.
        SocketClient.getInstance().addReceiveListener(20, 12, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetPullUserToMic response = SocketChatRoom.RetPullUserToMic.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/13 answers pullHeyidOnMic.
        SocketClient.getInstance().addReceiveListener(20, 13, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetPullHeyidOnMic response = SocketChatRoom.RetPullHeyidOnMic.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/130 answers sendRoomTalk.
        SocketClient.getInstance().addReceiveListener(20, 130, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetChatRoom response = SocketChatRoom.RetChatRoom.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/131 answers sendGift.
        SocketClient.getInstance().addReceiveListener(20, 131, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetSendGift response = SocketChatRoom.RetSendGift.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/21 answers setScreenManager.
        SocketClient.getInstance().addReceiveListener(20, 21, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetScreenManager response = SocketChatRoom.RetScreenManager.parseFrom(rsp.getData());

                    long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/11 answers kickUser.
        SocketClient.getInstance().addReceiveListener(20, 11, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetUserKick response = SocketChatRoom.RetUserKick.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/101 answers exitRoom.
        SocketClient.getInstance().addReceiveListener(20, 101, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetExitRoom response = SocketChatRoom.RetExitRoom.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/2 answers setAdmin.
        SocketClient.getInstance().addReceiveListener(20, 2, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetAdminSet response = SocketChatRoom.RetAdminSet.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        // 20/150 answers createRoomTeam.
        SocketClient.getInstance().addReceiveListener(20, 150, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomTeamCreate response = SocketChatRoom.RetRoomTeamCreate.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        // 20/151 answers inviteRoomTeam.
        SocketClient.getInstance().addReceiveListener(20, 151, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomTeamInvite response = SocketChatRoom.RetRoomTeamInvite.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/160 answers joinRoomTeam.
        SocketClient.getInstance().addReceiveListener(20, 160, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomTeamJoin response = SocketChatRoom.RetRoomTeamJoin.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/152 answers kickRoomTeamMember.
        SocketClient.getInstance().addReceiveListener(20, 152, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    // The payload is decoded as ReqRoomTeamKick, the same type kickRoomTeamMember
                    // declares for its callback, so the raw onSuccess argument matches what that
                    // caller expects.
                    SocketChatRoom.ReqRoomTeamKick response = SocketChatRoom.ReqRoomTeamKick.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/161 answers leaveRoomTeam.
        SocketClient.getInstance().addReceiveListener(20, 161, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomTeamLeave response = SocketChatRoom.RetRoomTeamLeave.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // 20/132 answers getRoomTopChan.
        SocketClient.getInstance().addReceiveListener(20, 132, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    SocketChatRoom.RetRoomTopChan response = SocketChatRoom.RetRoomTopChan.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        // Answers setUserMute (20/14) and setUserBlacklist (20/15).
        SocketClient.getInstance().addReceiveListener(20, 14, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {
                try {
                    SocketChatRoom.RetUserMute response = SocketChatRoom.RetUserMute.parseFrom(rsp.getData());
                    // The id is read straight from the parsed reply; the matching works the same
                    // way as in the other listeners.
                    ResponseCallback callback = RequestManager.getInstance().getCallback(response.getMessageId());
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(20, 15, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {
                try {
                    SocketChatRoom.RetUserBlacklist response = SocketChatRoom.RetUserBlacklist.parseFrom(rsp.getData());
                    // setUserBlacklist registers its callback under an id in the same way, so this
                    // lookup finds it only if that id has come back.
                    ResponseCallback callback = RequestManager.getInstance().getCallback(response.getMessageId());
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        // Module 20, command 9 carries error replies for room requests. Only a non-success return
        // code reaches the callback, and it arrives through onError instead of onSuccess.
        SocketClient.getInstance().addReceiveListener(20, 9, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {
                try {
                    // The error frame is decoded with the private-chat RetChatError type even
                    // though it answers room requests; only its message id and return code are
                    // used.
                    SocketChatPrivate.RetChatError response = SocketChatPrivate.RetChatError.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);
                    // Read before posting and held in a final local so the Runnable can capture
                    // it.
                    final int retCode = response.getRetCode();
                    // When the frame carries a success code, neither onSuccess nor onError runs
                    // here; a success for that id can only come through the request's own reply
                    // pair.
                    if (!RetCodeUtil.isSuccess(retCode) && callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(retCode);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        //SocketGame.RetGamePlay
        SocketClient.getInstance().addReceiveListener(23, 1, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                // 23/1 answers requestGamePlay.
                try {
                    SocketGame.RetGamePlay response = SocketGame.RetGamePlay.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(23, 11, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {

                try {
                    // 23/11 answers sendGameRoomMessage; the reply is matched by id like the room
                    // replies.
                    SocketGame.RetGameRoomMsg response = SocketGame.RetGameRoomMsg.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        // Error frames for the game module; they are handled exactly like 20/9, so only a
        // non-success code reaches the callback, through onError.
        SocketClient.getInstance().addReceiveListener(23, 9, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg rsp) {
                try {
                    SocketChatPrivate.RetChatError response = SocketChatPrivate.RetChatError.parseFrom(rsp.getData());

                    final long messageId = response.getMessageId();
                    ResponseCallback callback = RequestManager.getInstance().getCallback(messageId);
                    final int retCode = response.getRetCode();
                    if (!RetCodeUtil.isSuccess(retCode) && callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(retCode);
                            }
                        });
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Maps the caller's integer to a GameType: 1, 2, 3, 5 and 6 each pick an enum constant; 4 and
     * any other value send nothing. It has no connection check and no throttle. On either early
     * return the callback is never registered or called, so the caller gets no answer at all.
     */
    public void requestGamePlay(int chatGameType, ResponseCallback<SocketGame.RetGamePlay> callback) {
        SocketChatBase.GameType gameType = null;
        if (chatGameType == 1) {
            gameType = SocketChatBase.GameType.GT_Caiquan;
        } else if (chatGameType == 3) {
            gameType = SocketChatBase.GameType.GT_Maixu;
        }
        else if (chatGameType == 2) {
            gameType = SocketChatBase.GameType.GT_Touzi;
        }
        else if (chatGameType == 5) {
            gameType = SocketChatBase.GameType.GT_Yingbi;
        }else if( chatGameType == 4){
            // Value 4 returns before the null check, so unlike unknown values it also writes no
            // log line.
            return;
        }else if( chatGameType == 6){
            gameType = SocketChatBase.GameType.GT_Laohuji2;
        }

        // Any integer outside 1 to 6 reaches here with gameType still null; for example 7 is
        // logged and dropped.
        if(gameType == null) {
            LogUtil.log("jdoe2", "请求游戏结果失败-》 type is null");
            return;
        }

        // The callback is stored before the request is sent, so even a very fast reply finds it in
        // RequestManager.
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketGame.ReqGamePlay.Builder builder = SocketGame.ReqGamePlay.newBuilder();
        builder.setMessageId(messageId);
        builder.setType(gameType);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 23/1, or on 23/9 with an error code.
        SocketClient.getInstance().send(23, 1, data);
    }


    public void operateMPhone(long roomId, int postion, int op, ResponseCallback<SocketChatRoom.RetMPhoneOperate> callback) {
        // A throttled call returns without touching the callback. The caller gets neither
        // onSuccess nor onError for it, and no callback is registered under a message id.
        if (!shouldSendRequest()) return;

        // The throttle runs first, so a call rejected here as not connected still uses up the 300
        // ms window. Example: a call at 1000 ms while disconnected gets NOT_CONNECTED, and a retry
        // at 1100 ms after reconnecting is silently dropped.
        if (!RequestManager.getInstance().isConnected()) {
            // Called straight away on the caller's thread, not posted to the Handler, so a caller
            // may get this error before the method returns.
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        // Registered only after both guards pass, so throttled or disconnected calls leave nothing
        // behind in RequestManager.
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqMPhoneOperate.Builder builder = SocketChatRoom.ReqMPhoneOperate.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setPostion(postion);
        builder.setOp(op);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/110, or on 20/9 with an error code.
        SocketClient.getInstance().send(20, 110, data);
    }

    /**
     * Uses the connection guard but not the throttle, so repeated calls each send a request.
     */
    public void setScreenManager(long roomId, int set, ResponseCallback<SocketChatRoom.RetScreenManager> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            // Like every NOT_CONNECTED path in this class, this error is delivered synchronously
            // rather than through the Handler.
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqScreenManager.Builder builder = SocketChatRoom.ReqScreenManager.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setSet(set);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/21.
        SocketClient.getInstance().send(20, 21, data);
    }

    /**
     * Acts on another user's seat: userId goes into the request's user field, next to the seat
     * position and operation code; the values of op are passed through as given.
     */
    public void operateUserMicrophone(long roomId, long userId, int postion, int op, ResponseCallback<SocketChatRoom.RetUserMicrophoneOperate> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqUserMicrophoneOperate.Builder builder = SocketChatRoom.ReqUserMicrophoneOperate.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setUser(userId);
        builder.setPostion(postion);
        builder.setOp(op);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/10.
        SocketClient.getInstance().send(20, 10, data);
    }


    /**
     * Has no connection check: the callback is always registered and the send is always attempted,
     * so what happens while disconnected depends on SocketClient.send. The member id goes into the
     * admin field and t is passed through as given.
     */
    public void setAdmin(long roomId, long memberID, long t, ResponseCallback<SocketChatRoom.RetAdminSet> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqAdminSet.Builder builder = SocketChatRoom.ReqAdminSet.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setAdmin(memberID);
        builder.setT(t);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/2.
        SocketClient.getInstance().send(20, 2, data);
    }


    /**
     * Builds a nested gift message from the app-side GiftMessage model and wraps it in the room
     * request. It has no connection check, like setAdmin.
     */
    public void sendGift(long roomId, long targetId, GiftMessage giftMessage, ResponseCallback<SocketChatRoom.RetSendGift> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatBase.GiftMessage.Builder msgBuilder = SocketChatBase.GiftMessage.newBuilder();

        HeyBase.GiftType giftType = HeyBase.GiftType.GT_None;
        // The model stores the gift type as an int and it is compared with the enum's numeric
        // values. Example: an int equal to TT_Gift_VALUE maps to TT_Gift, and any int matching
        // neither constant is sent as GT_None.
        if (giftMessage.getGiftType() == HeyBase.GiftType.TT_Sticker_VALUE) {
            giftType = HeyBase.GiftType.TT_Sticker;
        } else if (giftMessage.getGiftType() == HeyBase.GiftType.TT_Gift_VALUE) {
            giftType = HeyBase.GiftType.TT_Gift;
        }
        msgBuilder.setType(giftType);
        msgBuilder.setGiftID(giftMessage.getGiftId());
        // Protobuf string setters reject null, so a null gift name or text from the model throws
        // here after the callback has already been registered.
        msgBuilder.setGiftName(giftMessage.getGiftName());
        msgBuilder.setText(giftMessage.getText());
        msgBuilder.setNumber(giftMessage.getNumber());

        SocketChatRoom.ReqSendGift.Builder builder = SocketChatRoom.ReqSendGift.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setReceiverId(targetId);
        // The builder is passed as it is; protobuf builds the nested message when the outer
        // request is built.
        builder.setGift(msgBuilder);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/131.
        SocketClient.getInstance().send(20, 131, data);
    }

    /**
     * Connection-guarded like joinRoom; the target user goes into the user field.
     */
    public void pullUserToMic(long roomId, long userId, ResponseCallback<SocketChatRoom.RetPullUserToMic> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqPullUserToMic.Builder builder = SocketChatRoom.ReqPullUserToMic.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setUser(userId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/12.
        SocketClient.getInstance().send(20, 12, data);
    }


    /**
     * Not connection-guarded. Both model and name go to protobuf setters that reject null, so null
     * values throw after the callback is stored.
     */
    public void createRoomTeam(long roomId, SocketChatBase.GameModel model, String name, ResponseCallback<SocketChatRoom.RetRoomTeamCreate> callback) {

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTeamCreate.Builder builder = SocketChatRoom.ReqRoomTeamCreate.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setModel(model);
        builder.setName(name);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/150.
        SocketClient.getInstance().send(20, 150, data);
    }


    /**
     * Sends a message into a team's game room. The teamId argument is written into the request's
     * roomId field, and the callback goes to the 23/11 listener.
     */
    public void sendGameRoomMessage(long teamId, SocketChatBase.GameType gameType, String text, ResponseCallback<SocketGame.RetGameRoomMsg> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatBase.GameMessage.Builder msgBuilder = SocketChatBase.GameMessage.newBuilder();
        msgBuilder.setType(gameType);
        msgBuilder.setText(text);
        // The ext field is always set to an empty string; callers cannot supply it.
        msgBuilder.setExt("");

        SocketGame.ReqGameRoomMsg.Builder builder = SocketGame.ReqGameRoomMsg.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(teamId);
        builder.setMsg(msgBuilder);

        byte[] data = builder.build().toByteArray();

        // Sent on the game module, so errors come back on 23/9 rather than 20/9.
        SocketClient.getInstance().send(23, 11, data);
    }


    /**
     * Connection-guarded; the request carries only the message id and room id.
     */
    public void exitRoom(long roomId, ResponseCallback<SocketChatRoom.RetExitRoom> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqExitRoom.Builder builder = SocketChatRoom.ReqExitRoom.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/101.
        SocketClient.getInstance().send(20, 101, data);
    }


    public void joinRoom(long roomId, String password, ResponseCallback<SocketChatRoom.RetJoinRoom> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        // Protobuf string setters reject null, so a missing password is turned into an empty
        // string before it is set; a room without a password can be joined by passing null.
        if (password == null)
            password = "";

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqJoinRoom.Builder builder = SocketChatRoom.ReqJoinRoom.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setPassword(password);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/100.
        SocketClient.getInstance().send(20, 100, data);
    }


    /**
     * Every setting is optional and is left unset unless its value passes a check, so one call can
     * change a single property. The skin is sent as a decimal string.
     */
    public void setRoomInfo(long roomId, String name, String topic, String password, int skin, int channel, int bg, ResponseCallback<SocketChatRoom.RetRoomSet> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomSet.Builder builder = SocketChatRoom.ReqRoomSet.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        // Null and empty names are both skipped, so this method cannot set an empty room name; the
        // same holds for the topic.
        if (!TextUtils.isEmpty(name)) builder.setRoomName(name);
        if (!TextUtils.isEmpty(topic)) builder.setRoomTopic(topic);
        // Only null is skipped here, unlike name and topic, so an empty password string is sent.
        if (password != null) builder.setPassword(password);
        // Example: skin 3 is sent as "3"; skin 0 or below is left unset.
        if (skin > 0) builder.setSkin(String.valueOf(skin));
        // Channel must be positive, but bg only needs to be zero or above. Example: bg 0 is sent
        // while channel 0 is not, and bg -1 leaves the field unset.
        if (channel > 0) builder.setChannel(channel);
        if (bg >= 0) builder.setBg(bg);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/1.
        SocketClient.getInstance().send(20, 1, data);
    }

    /**
     * Takes no room id and is not connection-guarded; the request holds only the message id.
     */
    public void getRoomTopChan(ResponseCallback<SocketChatRoom.RetRoomTopChan> callback) {

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTopChan.Builder builder = SocketChatRoom.ReqRoomTopChan.newBuilder();
        builder.setMessageId(messageId);

        byte[] data = builder.build().toByteArray();

        SocketClient.getInstance().send(20, 132, data);
    }


    /**
     * Puts the given heyid on the mic seat at postion; the builder setter is named setHyeid.
     */
    public void pullHeyidOnMic(long roomId, int heyid, int postion, ResponseCallback<SocketChatRoom.RetPullHeyidOnMic> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqPullHeyidOnMic.Builder builder = SocketChatRoom.ReqPullHeyidOnMic.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setHyeid(heyid);
        builder.setPostion(postion);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/13.
        SocketClient.getInstance().send(20, 13, data);
    }


    /**
     * Connection-guarded; the member to remove goes into the user field.
     */
    public void kickUser(long roomId, long memberId, ResponseCallback<SocketChatRoom.RetUserKick> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqUserKick.Builder builder = SocketChatRoom.ReqUserKick.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setUser(memberId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/11.
        SocketClient.getInstance().send(20, 11, data);
    }


    /**
     * Not connection-guarded; only the message id and team id are sent.
     */
    public void joinRoomTeam(long teamId, ResponseCallback<SocketChatRoom.RetRoomTeamJoin> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTeamJoin.Builder builder = SocketChatRoom.ReqRoomTeamJoin.newBuilder();
        builder.setMessageId(messageId);
        builder.setTeamId(teamId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/160.
        SocketClient.getInstance().send(20, 160, data);
    }


    /**
     * Always sends a text-type talk message; text must not be null, since the protobuf setter
     * rejects it after the callback has been registered.
     */
    public void sendRoomTalk(long roomId, String text, ResponseCallback<SocketChatRoom.RetChatRoom> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatBase.TalkMessage.Builder msgBuilder = SocketChatBase.TalkMessage.newBuilder();
        msgBuilder.setType(SocketChatBase.TalkType.TT_Text);
        msgBuilder.setText(text);

        SocketChatRoom.ReqRoomTalk.Builder builder = SocketChatRoom.ReqRoomTalk.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setMsg(msgBuilder);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/130.
        SocketClient.getInstance().send(20, 130, data);

    }


    /**
     * The callback is registered before the state is mapped; the mapping cannot fail, so every
     * connected call sends a request.
     */
    public void setMPhoneManager(long roomId, int postion, int state, ResponseCallback<SocketChatRoom.RetMPhoneManager> callback) {
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        // Any state other than the two checked constants, including unknown values, becomes
        // MPS_OK. Example: STATE_SEAL sends MPS_Close, STATE_FORBID sends MPS_Stop.
        SocketChatBase.MPhoneState stateSet = SocketChatBase.MPhoneState.MPS_OK;
        if (state == RoomSeatInfo.STATE_SEAL) {
            stateSet = SocketChatBase.MPhoneState.MPS_Close;
        } else if (state == RoomSeatInfo.STATE_FORBID) {
            stateSet = SocketChatBase.MPhoneState.MPS_Stop;
        }

        SocketChatRoom.ReqMPhoneManager.Builder builder = SocketChatRoom.ReqMPhoneManager.newBuilder();
        builder.setMessageId(messageId);
        builder.setRoomId(roomId);
        builder.setPostion(postion);
        builder.setStateSet(stateSet);

        byte[] data = builder.build().toByteArray();


        // The reply comes back on 20/20.
        SocketClient.getInstance().send(20, 20, data);
    }

    /**
     * Not connection-guarded; the invited user goes into the who field.
     */
    public void inviteRoomTeam(long teamId, long targetId, ResponseCallback<SocketChatRoom.RetRoomTeamInvite> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTeamInvite.Builder builder = SocketChatRoom.ReqRoomTeamInvite.newBuilder();
        builder.setMessageId(messageId);
        builder.setTeamId(teamId);
        builder.setWho(targetId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/151.
        SocketClient.getInstance().send(20, 151, data);
    }


    /**
     * Not connection-guarded; only the team id is sent.
     */
    public void leaveRoomTeam(long teamId, ResponseCallback<SocketChatRoom.RetRoomTeamLeave> callback) {

        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTeamLeave.Builder builder = SocketChatRoom.ReqRoomTeamLeave.newBuilder();
        builder.setMessageId(messageId);
        builder.setTeamId(teamId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/161.
        SocketClient.getInstance().send(20, 161, data);
    }

    /**
     * Not connection-guarded; the removed member goes into the who field, and the callback is
     * typed with the request class, which the 20/152 listener parses.
     */
    public void kickRoomTeamMember(long teamId, long targetId, ResponseCallback<SocketChatRoom.ReqRoomTeamKick> callback) {
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);

        SocketChatRoom.ReqRoomTeamKick.Builder builder = SocketChatRoom.ReqRoomTeamKick.newBuilder();
        builder.setMessageId(messageId);
        builder.setTeamId(teamId);
        builder.setWho(targetId);

        byte[] data = builder.build().toByteArray();

        // The reply comes back on 20/152.
        SocketClient.getInstance().send(20, 152, data);
    }

    /**
     * Mutes (or unmutes) a user on the room's public screen; sent on 20/14.
     */
    public void setUserMute(long roomId, long user, boolean mute, ResponseCallback<SocketChatRoom.RetUserMute> callback) {
        // Connection-guarded like the other room-admin actions; NOT_CONNECTED is delivered
        // synchronously.
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);
        // The request is built in one chain; mute true and false are both sent explicitly, so the
        // same call covers both directions.
        SocketChatRoom.ReqUserMute request = SocketChatRoom.ReqUserMute.newBuilder().setMessageId(messageId)
                .setRoomId(roomId).setUser(user).setMute(mute).build();
        SocketClient.getInstance().send(20, 14, request.toByteArray());
    }

    /**
     * Bars a user from the room (or lifts the bar), kicking them out now when kick is set; sent on
     * 20/15.
     */
    public void setUserBlacklist(long roomId, long user, boolean black, boolean kick, ResponseCallback<SocketChatRoom.RetUserBlacklist> callback) {
        // Same guard as setUserMute; nothing is registered when the socket is down.
        if (!RequestManager.getInstance().isConnected()) {
            callback.onError(SocketErrors.NOT_CONNECTED);
            return;
        }
        long messageId = MessageIdGenerator.nextId();
        RequestManager.getInstance().addCallback(messageId, callback);
        // black and kick are independent flags, so callers can combine them freely.
        SocketChatRoom.ReqUserBlacklist request = SocketChatRoom.ReqUserBlacklist.newBuilder().setMessageId(messageId)
                .setRoomId(roomId).setUser(user).setBlack(black).setKick(kick).build();
        SocketClient.getInstance().send(20, 15, request.toByteArray());
    }
}
