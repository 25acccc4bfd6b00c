/*
 * Connects the chat feature to the TCP socket client: it sends private chat, user info and message
 * history requests, and routes the protobuf replies. The constructor adds one receive listener per
 * command pair on SocketClient, so the handlers exist as soon as getInstance first runs. A request
 * that expects a reply stores its callback in RequestManager under a message id before sending.
 * The matching handler removes that callback by the reply's message id and calls it once, and an
 * error reply with that id calls onError instead. Pushes not tied to a request go to four
 * single-slot callbacks set through the setters.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.socket.ResponseCallback;
import com.quadania.bigbang.app.hey.socket.SocketClient;

import java.util.ArrayList;
import java.util.List;

public class ChatSocketManager {
    /**
     * Created on the first getInstance call; creating it also registers the socket handlers.
     */
    private static ChatSocketManager instance;
    /**
     * Single-slot callbacks: each setter replaces the previous value, and a null slot makes the
     * matching handler drop the parsed message.
     */
    private ResponseCallback privateChatCallback;
    private ResponseCallback privateChatReplyCallback;
    private ResponseCallback interactionListCallback;
    private ResponseCallback interactionNodeCallback;

    private ChatSocketManager() {
        // Runs once per instance, so the singleton adds each receive listener once; a second
        // instance would add them all again.
        registerHandlers();
    }

    public static ChatSocketManager getInstance() {
        if (instance == null) {
            instance = new ChatSocketManager();
        }
        return instance;
    }

    private BaseInfo getBaseInfo() {
        // Read at each call, so a later sign-in as another user is seen.
        return AccountStore.getInstance().getUserInfo();
    }

    private void registerHandlers() {
        // Pair (2, 21) is also the pair the send methods use, so this handler sees both replies to
        // the user's own sends and messages from other senders.
        SocketClient.getInstance().addReceiveListener(
                2,
                21,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {
                        try {
                            SocketChatPrivate.RetChatPrivate rcp =
                                    SocketChatPrivate.RetChatPrivate.parseFrom(msg.getData());
                            long msgId = rcp.getMessageId();
                            long fromId = rcp.getFromId();
                            // A message whose fromId equals the signed-in uid is matched to a
                            // pending send. For example, with uid 100, a message with fromId 100
                            // and messageId 7 runs the callback a send method stored under 7 and
                            // removes it, so a repeat with id 7 finds nothing. Any other sender
                            // goes to privateChatCallback.
                            if (getBaseInfo().getUid() == fromId) {
                                ResponseCallback callback = RequestManager.getInstance()
                                        .removeCallback(msgId);
                                if (callback != null) {
                                    callback.onSuccess(rcp);
                                }
                            } else {
                                if (privateChatCallback != null) {
                                    privateChatCallback.onSuccess(rcp);
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // A payload that fails to parse is only logged: no callback runs, and
                            // any pending callback for it is not removed here.
                            e.printStackTrace();
                        }
                    }
                });

        SocketClient.getInstance().addReceiveListener(
                2,
                71,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {
                        try {
                            SocketChatPrivate.RetChatPrivate rcp =
                                    SocketChatPrivate.RetChatPrivate.parseFrom(msg.getData());
                            // Every parsed message on this pair goes to privateChatReplyCallback,
                            // with no uid check and no RequestManager lookup.
                            if (privateChatReplyCallback != null) {
                                privateChatReplyCallback.onSuccess(rcp);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });

        SocketClient.getInstance().addReceiveListener(
                2,
                80,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {
                        try {
                            SocketChatPrivate.HuDongMsg huDongMsg = SocketChatPrivate.HuDongMsg.parseFrom(msg.getData());
                            List<SocketChatPrivate.HuDongNode> list = new ArrayList<>();
                            if (huDongMsg.getListCount() > 0) {
                                list.addAll(huDongMsg.getListList());
                            }
                            if (interactionListCallback != null) {
                                // Passes the node list straight from the parsed message; an empty
                                // list is still delivered.
                                interactionListCallback.onSuccess(huDongMsg.getListList());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });


        SocketClient.getInstance().addReceiveListener(
                2,
                81,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {
                        try {
                            // Each packet holds a single node, delivered to
                            // interactionNodeCallback.
                            SocketChatPrivate.HuDongNode item = SocketChatPrivate.HuDongNode.parseFrom(msg.getData());
                            if (interactionNodeCallback != null) {
                                interactionNodeCallback.onSuccess(item);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });

        SocketClient.getInstance().addReceiveListener(
                2,
                50,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {


                        try {
                            SocketChatPrivate.RetGetUserInfo rcp =
                                    SocketChatPrivate.RetGetUserInfo.parseFrom(msg.getData());
                            // Matched to the request made by requestUserInfo through the message
                            // id that method generated.
                            long msgId = rcp.getMessageId();
                            ResponseCallback callback = RequestManager.getInstance()
                                    .removeCallback(msgId);
                            if (callback != null) {
                                callback.onSuccess(rcp);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }


                    }
                });

        SocketClient.getInstance().addReceiveListener(
                2,
                60,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {


                        try {
                            SocketChatPrivate.RetGetPrivateMsg rcp =
                                    SocketChatPrivate.RetGetPrivateMsg.parseFrom(msg.getData());
                            // Matched to the request from requestPrivateMessages; a reply whose id
                            // has no pending callback is dropped.
                            long msgId = rcp.getMessageId();
                            ResponseCallback callback = RequestManager.getInstance().removeCallback(msgId);
                            if (callback != null) {
                                callback.onSuccess(rcp);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });

        SocketClient.getInstance().addReceiveListener(
                2,
                9,
                new SocketListener.ReceiveCallback() {
                    @Override
                    public void onMessage(TcpMsg msg) {
                        try {
                            // Error replies can answer any request type, because the lookup uses
                            // the message id alone. The pending callback is removed and gets
                            // onError with the reply's code instead of onSuccess.
                            SocketChatPrivate.RetChatError rcp =
                                    SocketChatPrivate.RetChatError.parseFrom(msg.getData());
                            long msgId = rcp.getMessageId();
                            ResponseCallback callback = RequestManager.getInstance()
                                    .removeCallback(msgId);
                            int errCode = rcp.getRetCode();
                            if (callback != null && callback != null) {
                                callback.onError(errCode);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void requestUserInfo(long uid,
                                ResponseCallback<SocketChatPrivate.RetGetUserInfo> callback) {
        // A fresh id for each request; the reply on pair (2, 50) carries it back so the handler
        // can find this callback.
        long msgId = MessageIdGenerator.generateMessageId();

        SocketChatPrivate.ReqGetUserInfo.Builder content =
                SocketChatPrivate.ReqGetUserInfo.newBuilder();
        content.setMessageId(msgId);
        content.setUid(uid);

        // Stored before sending, so a reply that arrives quickly still finds its callback.
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketClient.getInstance().send(
                2,
                50,
                content.build().toByteArray());
    }

    /**
     * Unlike requestUserInfo, the caller supplies msgId. It becomes both the RequestManager key
     * and the request's message id, so the reply the (2, 21) handler routes reaches this callback.
     */
    public void sendAudioMessage(long msgId, String targetId, long toId, MessageAudioBody body, ResponseCallback<SocketChatPrivate.RetChatPrivate> callback) {
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketChatBase.TalkMessage.Builder msg = MessageProtoBuilder.buildAudioMessage(body);

        SocketChatPrivate.ReqChatPrivate.Builder content = SocketChatPrivate.ReqChatPrivate.newBuilder();
        content.setMessageId(msgId);
        content.setToId(toId);
        // targetId is sent as the session id and toId as the recipient id; both come from the
        // caller unchanged.
        content.setSessionId(targetId);
        content.setMsg(msg);

        SocketClient.getInstance().send(
                2,
                21,
                content.build().toByteArray());
    }

    /**
     * Same flow as sendAudioMessage; only the TalkMessage payload built by MessageProtoBuilder
     * differs.
     */
    public void sendImageMessage(long msgId, String targetId, long toId, MessageImageBody body, ResponseCallback<SocketChatPrivate.RetChatPrivate> callback) {
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketChatBase.TalkMessage.Builder msg = MessageProtoBuilder.buildImageMessage(body);

        SocketChatPrivate.ReqChatPrivate.Builder content = SocketChatPrivate.ReqChatPrivate.newBuilder();
        content.setMessageId(msgId);
        content.setToId(toId);
        content.setSessionId(targetId);
        content.setMsg(msg);

        SocketClient.getInstance().send(
                2,
                21,
                content.build().toByteArray());
    }

    /**
     * Same registration and envelope as the other send methods, with a text payload.
     */
    public void sendTextMessage(long msgId, String targetId, long toId, MessageTextBody body, ResponseCallback<SocketChatPrivate.RetChatPrivate> callback) {
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketChatBase.TalkMessage.Builder msg = MessageProtoBuilder.buildTextMessage(body);

        SocketChatPrivate.ReqChatPrivate.Builder content = SocketChatPrivate.ReqChatPrivate.newBuilder();
        content.setMessageId(msgId);
        content.setToId(toId);
        content.setSessionId(targetId);
        content.setMsg(msg);

        SocketClient.getInstance().send(
                2,
                21,
                content.build().toByteArray());
    }

    /**
     * Same registration and envelope as the other send methods, with a topic payload.
     */
    public void sendTopicMessage(long msgId, String targetId, long toId, MessageTopicBody body, ResponseCallback<SocketChatPrivate.RetChatPrivate> callback) {
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketChatBase.TalkMessage.Builder msg = MessageProtoBuilder.buildTopicMessage(body);

        SocketChatPrivate.ReqChatPrivate.Builder content = SocketChatPrivate.ReqChatPrivate.newBuilder();
        content.setMessageId(msgId);
        content.setToId(toId);
        content.setSessionId(targetId);
        content.setMsg(msg);

        SocketClient.getInstance().send(
                2,
                21,
                content.build().toByteArray());
    }

    /**
     * Same registration and envelope as the other send methods, with a video payload.
     */
    public void sendVideoMessage(long msgId, String targetId, long toId, MessageVideoBody body, ResponseCallback<SocketChatPrivate.RetChatPrivate> callback) {
        RequestManager.getInstance().addCallback(msgId, callback);

        SocketChatBase.TalkMessage.Builder msg = MessageProtoBuilder.buildVideoMessage(body);

        SocketChatPrivate.ReqChatPrivate.Builder content = SocketChatPrivate.ReqChatPrivate.newBuilder();
        content.setMessageId(msgId);
        content.setToId(toId);
        content.setSessionId(targetId);
        content.setMsg(msg);

        SocketClient.getInstance().send(
                2,
                21,
                content.build().toByteArray());
    }

    /**
     * Receives chat messages on (2, 21) whose sender is not the signed-in user.
     */
    public void setPrivateChatCallback(
            ResponseCallback<SocketChatPrivate.RetChatPrivate> listener) {
        privateChatCallback = listener;
    }

    /**
     * Receives every parsed message on pair (2, 71).
     */
    public void setPrivateChatReplyCallback(
            ResponseCallback<SocketChatPrivate.RetChatPrivate> listener) {
        privateChatReplyCallback = listener;
    }

    /**
     * Receives the node list from each (2, 80) packet.
     */
    public void setInteractionListCallback(ResponseCallback<List<SocketChatPrivate.HuDongNode>> callback) {
        interactionListCallback = callback;
    }

    /**
     * Receives each single node from pair (2, 81).
     */
    public void setInteractionNodeCallback(ResponseCallback<SocketChatPrivate.HuDongNode> callback) {
        interactionNodeCallback = callback;
    }

    /**
     * The request carries only its message id. The reply on (2, 60) reaches the callback through
     * that id, or onError runs if an error reply with that id arrives on (2, 9).
     */
    public void requestPrivateMessages(ResponseCallback<SocketChatPrivate.RetGetPrivateMsg> callback) {
        long msgId = MessageIdGenerator.generateMessageId();
        RequestManager.getInstance().addCallback(msgId, callback);
        SocketChatPrivate.ReqGetPrivateMsg.Builder content = SocketChatPrivate.ReqGetPrivateMsg.newBuilder();
        content.setMessageId(msgId);
        SocketClient.getInstance().send(
                2,
                60,
                content.build().toByteArray());
    }
}
