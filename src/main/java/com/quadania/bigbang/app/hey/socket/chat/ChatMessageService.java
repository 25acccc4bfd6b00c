/*
 * Bridges the chat socket layer and local storage, turning incoming and outgoing private messages
 * into stored records and UI broadcasts. Its constructor installs socket callbacks that map
 * protobuf replies to ChatMessage2 or ChatInteraction2 models, look up the related contact, save
 * the data, then update conversations and notify a shared ChatCallbackHub. Outgoing sends store
 * and broadcast the message locally first, upload any media, send over the socket, then
 * re-dispatch the message with the server's reply or post a notice message on failure. The open
 * chat is tracked in currentTargetId, with "0" meaning no chat is open, and it decides whether
 * message-level broadcasts happen at all.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import android.util.Log;

import com.quadania.bigbang.app.hey.d.MessageDirection;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.proto.HeyBase.AudienceInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase.PhotoInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase.PhotoInfo.PhotoBase;
import com.quadania.bigbang.app.hey.proto.HeyBase.VideoInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate.HuDongNode;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate.RetChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate.RetGetUserInfo;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.service.MediaService;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;
import com.quadania.bigbang.app.hey.socket.ResponseCallback;
import com.quadania.bigbang.app.hey.socket.SocketErrors;
import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.Conversation2;
import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTipBody;
import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;
import com.quadania.bigbang.app.hey.e.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance is meant to exist. Its fields hold the open chat target and the listener hub,
 * which the socket callbacks and public methods all share.
 */
public class ChatMessageService {

    /**
     * Created on the first getInstance call, which also installs the socket callbacks.
     */
    private static ChatMessageService instance;
    /**
     * "0" marks that no chat is open. Any other value is passed as the target to the hub's
     * per-chat broadcasts.
     */
    private String currentTargetId = "0";
    /**
     * Created on demand by getConversationListener, so use that getter instead of reading this
     * field.
     */
    private ChatCallbackHub conversationListener;

    /**
     * Registering here means the socket callbacks are installed exactly once, when the singleton
     * is first created.
     */
    private ChatMessageService() {
        registerSocketListeners();
    }

    /**
     * Lazy creation with no locking: the first caller builds the instance and later callers reuse
     * it.
     */
    public static ChatMessageService getInstance() {
        if (instance == null) {
            instance = new ChatMessageService();
        }
        return instance;
    }

    /**
     * Maps a socket error code to the text of a notice message. Codes 20801 and 20802 each have
     * their own text, and any other code, including timeouts, gets the default text.
     */
    private String getErrorMessage(int errorCode) {
        String message = "发送消息失败";

        if (errorCode == 20801) {
            message = "消息内容过长";
        } else if (errorCode == 20802) {
            message = "消息已发出，但被对方拒收了";
        }
        return message;
    }

    /**
     * Updates the conversation keyed by the current user's uid and serverTime with a single
     * interaction, then broadcasts it as not new. The interaction itself is forwarded only when a
     * chat is open. Any exception, including a missing current user, is logged and swallowed.
     */
    private void notifyInteraction(final long serverTime, final ChatInteraction interaction) {
        try {
            String key = MessageConverter.conversationKey(getCurrentUser().getUid(), serverTime);
            Conversation conversation = MessageConverter.toConversation(ConversationManager.getInstance().upsertInteraction(key, serverTime, interaction));
            getConversationListener().broadcastConversation(false, conversation);

            if (hasCurrentTarget()) {
                getConversationListener().broadcastInteraction(currentTargetId, interaction);
            }
        } catch (Exception e) {
            Log.i("chatdebug", e.getLocalizedMessage());
        }
    }

    /**
     * Cache-first contact lookup. A stored ChatUserInfo answers at once. On a miss the user is
     * requested over the socket, saved, and only then passed on, so later lookups hit the cache.
     * Error codes are forwarded unchanged.
     */
    private void fetchContact(long uid, final ResponseCallback<ChatUserInfo> listener) {

        ChatUserInfo user = ChatDataManager.getInstance().getContact(uid);
        if (user != null) {
            listener.onSuccess(user);
        } else {
            fetchUserInfo(uid, new ResponseCallback<ChatUserInfo>() {
                @Override
                public void onSuccess(ChatUserInfo dataModel) {
                    // Saving before calling back means the contact is already stored by the time
                    // the caller reacts.
                    ChatDataManager.getInstance().saveContact(dataModel);
                    listener.onSuccess(dataModel);
                }

                @Override
                public void onError(int errorCode) {
                    listener.onError(errorCode);
                }
            });
        }
    }

    /**
     * Treats the first list element as the most recent interaction and uses only it to update the
     * conversation. The whole list is forwarded to the open chat. An empty list makes get(0) throw
     * IndexOutOfBoundsException, which the catch logs, so nothing is broadcast.
     */
    private void notifyInteractions(long serverTime, List<ChatInteraction> interactions) {
        try {

            String key = MessageConverter.conversationKey(getCurrentUser().getUid(), serverTime);
            ChatInteraction mostRecentInteraction = interactions.get(0);
            Conversation conversation = MessageConverter.toConversation(ConversationManager.getInstance().upsertInteraction(key, serverTime, mostRecentInteraction));
            getConversationListener().broadcastConversation(false, conversation);

            if (hasCurrentTarget()) {
                getConversationListener().broadcastInteractions(currentTargetId, interactions);
            }
        } catch (Exception e) {
            Log.i("chatdebug", e.getLocalizedMessage());
        }
    }

    /**
     * Central path for every stored message. It saves the attachment, then the message, then
     * updates the conversation for the current target. A conversation is created when no existing
     * one is updated. Last, it broadcasts the message to the open chat and the conversation to all
     * listeners. Exceptions are logged and stop the remaining steps.
     */
    private void dispatchMessage(ChatMessage2 message) {
        try {
            ChatDataManager.getInstance().saveMessageAttachment(message);
            ChatDataManager.getInstance().saveMessage(message);

            Conversation2 updated = ConversationManager.getInstance().updateFromMessage(currentTargetId, message);
            // A null from updateFromMessage means no matching conversation exists yet, so one is
            // built from the message itself.
            if (updated == null) {
                updated = ConversationManager.getInstance().createFromMessage(message);
            }

            if (hasCurrentTarget()) {
                ChatMessage chatMessage = MessageConverter.toChatMessage(message);
                getConversationListener().broadcastMessage(currentTargetId, chatMessage);
            }

            // Only messages whose type equals the Send direction are broadcast as new. Received
            // messages update an existing entry.
            boolean isNew = message.getType() == MessageDirection.Send.getValue();
            Conversation conversation = MessageConverter.toConversation(updated);
            getConversationListener().broadcastConversation(isNew, conversation);
        } catch (Exception e) {
            Log.i("chatdebug", e.getLocalizedMessage());
        }
    }

    /**
     * Wraps the socket user-info request and maps the RetGetUserInfo proto to ChatUserInfo. With a
     * null listener the request still goes out, but the result is dropped.
     */
    private void fetchUserInfo(long uid, final ResponseCallback<ChatUserInfo> listener) {
        ChatSocketManager.getInstance().requestUserInfo(uid, new ResponseCallback<RetGetUserInfo>() {
            @Override
            public void onSuccess(RetGetUserInfo retGetUserInfo) {
                if (listener != null) {
                    ChatUserInfo fixUserInfo = ProtoMapper.toSocketUserInfo(retGetUserInfo);
                    listener.onSuccess(fixUserInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    /**
     * Marks the message as sent and unread, persists it with update(), then passes it through
     * dispatchMessage. The failure branches of the send methods call this, so the message still
     * shows up in storage and the UI.
     */
    private void resendMessage(ChatMessage2 chatMessage2) {
        try {
            chatMessage2.setSent(true);
            chatMessage2.setRead(false);
            chatMessage2.update();
            dispatchMessage(chatMessage2);
        } catch (Exception e) {
            // Exceptions here are logged under an empty tag and do not propagate to the failing
            // send path.
            Log.i("", e.getLocalizedMessage());
        }
    }

    /**
     * Read from AccountStore at each call, so a later sign-in as another user is seen.
     */
    private BaseInfo getCurrentUser() {
        return AccountStore.getInstance().getUserInfo();
    }

    /**
     * Installs four socket callbacks: incoming private messages, private chat replies, interaction
     * lists and single interaction nodes. Each maps the proto, does a contact lookup, then stores
     * and broadcasts. Calling this again would replace the callbacks set earlier.
     */
    private void registerSocketListeners() {
        ChatSocketManager.getInstance().setPrivateChatCallback(new ResponseCallback<RetChatPrivate>() {
            @Override
            public void onSuccess(final RetChatPrivate retChatPrivate) {

                // A server id of 0 is the case the comment below handles. Any other id is kept as
                // the message id.
                long retMessageId = retChatPrivate.getMessageId();
                // Messages without a server id get a locally generated one
                if (retMessageId == 0) {
                    retMessageId = MessageIdGenerator.generateMessageId();
                    Log.i("离线消息", "retMessageId --- :" + retMessageId);
                }

                // Audience-type messages carry a remote file. It is downloaded first, and the
                // message is built only after the download finishes.
                if (retChatPrivate.getMsg().getType() == SocketChatBase.TalkType.TT_Audience) {
                    String url = retChatPrivate.getMsg().getAudience().getUrl();
                    String path = AppPaths.getImageDir();
                    // A timestamp-based name keeps successive downloads from overwriting each
                    // other in the image directory.
                    String fileName = "image_" + FileUtil.createTimestampName() + ".jpg";

                    // Copied into a final local because retMessageId may be reassigned above and
                    // the anonymous callback needs an effectively final value.
                    final long finalRetMessageId = retMessageId;

                    DownloadManager2.getInstance().downloadFile(path, fileName, url, new DownloadManager2.FileCallback<File>() {
                        @Override
                        public void onSuccess(File dataModel) {

                            // The message is mapped from the proto only after the download
                            // succeeds, so its contact body can point at the local file.
                            final ChatMessage2 message = ProtoMapper.toChatMessage(finalRetMessageId, retChatPrivate);
                            MessageAudioBody2 contact = message.getContact();
                            // The downloaded file's absolute path is stored in the contact body's
                            // name field, and dispatchMessage later saves it along with the
                            // attachment.
                            contact.setName(dataModel.getAbsolutePath());
                            message.setContact(contact);

                            // Dispatch waits for the contact lookup on the message's toUserId, so
                            // the contact is cached before the conversation is updated.
                            fetchContact(message.getToUserId(), new ResponseCallback<ChatUserInfo>() {
                                @Override
                                public void onSuccess(ChatUserInfo dataModel) {
                                    dispatchMessage(message);
                                }

                                @Override
                                public void onError(int errorCode) {

                                }
                            });
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    // Other talk types need no download and are mapped straight from the proto
                    // with the resolved id.
                    final ChatMessage2 message = ProtoMapper.toChatMessage(retMessageId, retChatPrivate);
                    fetchContact(message.getToUserId(), new ResponseCallback<ChatUserInfo>() {
                        @Override
                        public void onSuccess(ChatUserInfo dataModel) {
                            dispatchMessage(message);
                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });

        ChatSocketManager.getInstance().setPrivateChatReplyCallback(new ResponseCallback<RetChatPrivate>() {
            @Override
            public void onSuccess(RetChatPrivate retChatPrivate) {
                // Replies always get a locally generated id, whatever id the server sent.
                long messageId = MessageIdGenerator.generateMessageId();
                final ChatMessage2 message = ProtoMapper.toChatMessage(messageId, retChatPrivate);
                fetchContact(message.getToUserId(), new ResponseCallback<ChatUserInfo>() {
                    @Override
                    public void onSuccess(ChatUserInfo dataModel) {
                        dispatchMessage(message);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }

            @Override
            public void onError(int errorCode) {

            }
        });

        ChatSocketManager.getInstance().setInteractionListCallback(new ResponseCallback<List<HuDongNode>>() {
            @Override
            public void onSuccess(List<HuDongNode> data) {
                // Proto order is preserved, and notifyInteractions treats element 0 as the most
                // recent interaction.
                final List<ChatInteraction> interactions = new ArrayList<>();

                for (HuDongNode node : data) {
                    ChatInteraction2 interaction2 = ProtoMapper.toInteraction(node);
                    // Each node is saved before it is converted, so storage holds every
                    // interaction even if the later contact lookup fails.
                    ChatDataManager.getInstance().saveInteraction(interaction2);
                    interactions.add(MessageConverter.toChatInteraction(interaction2));
                }

                // The contact lookup and the conversation key both use ChatIdRange.second as the
                // id for interactions.
                fetchContact(ChatIdRange.second, new ResponseCallback<ChatUserInfo>() {
                    @Override
                    public void onSuccess(ChatUserInfo dataModel) {
                        try {
                            notifyInteractions(ChatIdRange.second, interactions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }

            @Override
            public void onError(int errorCode) {

            }
        });

        ChatSocketManager.getInstance().setInteractionNodeCallback(new ResponseCallback<HuDongNode>() {
            @Override
            public void onSuccess(HuDongNode node) {
                // Single-node version of the list handler: map, save, convert, then look up the
                // contact before notifying.
                ChatInteraction2 interaction2 = ProtoMapper.toInteraction(node);
                ChatDataManager.getInstance().saveInteraction(interaction2);
                final ChatInteraction chatInteraction = MessageConverter.toChatInteraction(interaction2);
                fetchContact(ChatIdRange.second, new ResponseCallback<ChatUserInfo>() {
                    @Override
                    public void onSuccess(ChatUserInfo dataModel) {
                        try {
                            notifyInteraction(ChatIdRange.second, chatInteraction);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Loads one page of stored messages for a target and converts them. Inserting each at index 0
     * reverses the page's order. Example: a page returned as [A, B, C] becomes [C, B, A].
     */
    public List<ChatMessage> getChatMessages(String target, int offset, int count) {
        List<ChatMessage2> list = ChatDataManager.getInstance().getMessagePage(target, offset, count);
        List<ChatMessage> messages = new ArrayList<>();

        for (ChatMessage2 msg : list) {
            messages.add(0, MessageConverter.toChatMessage(msg));
        }

        return messages;
    }

    /**
     * Builds a text message with a caller-supplied type. After the contact lookup it is stored and
     * broadcast without being sent over the socket.
     */
    public void sendCustomMessage(int type, long from, long to, String message) {
        MessageTextBody2 body = new MessageTextBody2();
        body.setId(MessageIdGenerator.generateMessageId());
        body.setLabel(message);
        // The conversation key is derived from the two user ids.
        String key = MessageConverter.conversationKey(from, to);
        final ChatMessage2 chatMessage = MessageConverter.newTextMessage(key, from, to, body);
        chatMessage.setType(type);

        // The lookup targets the other participant. Example: type equal to Send with from=10 and
        // to=20 looks up 20. Any other type with the same ids looks up 10.
        long otherUid = type == MessageDirection.Send.getValue() ? to : from;
        fetchContact(otherUid, new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo dataModel) {
                dispatchMessage(chatMessage);
            }

            @Override
            public void onError(int errorCode) {

                // On lookup failure the message is still stored via resendMessage, and a notice
                // with the error text follows it.
                resendMessage(chatMessage);
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(chatMessage.getToUserId(), chatMessage.getServerTime(), errMessage);

            }
        });

    }

    /**
     * Creates a tip message whose name holds the notice text and stores and broadcasts it. Both
     * lookup branches end in dispatchMessage, directly or through resendMessage, so the notice
     * appears whether or not the lookup succeeds.
     */
    public void sendNoticeMessage(long from, long to, String message) {

        MessageTipBody messageBody = new MessageTipBody();
        messageBody.setId(MessageIdGenerator.generateMessageId());
        messageBody.setName(message);

        String key = MessageConverter.conversationKey(from, to);
        final ChatMessage2 chatMessage = MessageConverter.newTipMessage(key, from, to, messageBody);

        fetchContact(chatMessage.getServerTime(), new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo dataModel) {

                dispatchMessage(chatMessage);
            }

            @Override
            public void onError(int errorCode) {
                resendMessage(chatMessage);
            }
        });
    }

    /**
     * Set a real id while a chat is open and "0" when none is. dispatchMessage, notifyInteraction
     * and notifyInteractions read this on each call.
     */
    public void setCurrentTargetId(String targetId) {
        this.currentTargetId = targetId;
    }

    public void clearConversation(String interactionId, long maxMessageId) {
        // The messages with that id are deleted first. The newest remaining message then decides
        // how the conversation is updated.
        ChatDataManager.getInstance().deleteMessagesById(maxMessageId);

        // Offset 0 with count 1 fetches only the newest remaining message, as in the paging used
        // by getChatMessages.
        List<ChatMessage2> list = ChatDataManager.getInstance().getMessagePage(interactionId, 0, 1);
        if ((list == null || list.isEmpty())) {

            // With no messages left, the conversation's extra text and last message are cleared so
            // no stale preview remains.
            Conversation2 conversation = ConversationManager.getInstance().findConversation(interactionId);
            conversation.setExtra("");
            conversation.setLastMessage(null);
            conversation.update();

        } else {
            ChatMessage2 chatMessage2 = list.get(0);
            Conversation2 conversation2 = ConversationManager.getInstance().findConversation(interactionId);
            // Otherwise the newest remaining message becomes the conversation's last-message text,
            // and update() persists it.
            ConversationManager.getInstance().setLastMessageText(conversation2, chatMessage2);
            conversation2.update();
        }
    }

    /**
     * Stores draft text in the conversation's note field. A null draft is stored as an empty
     * string. An unknown conversation id is skipped, and exceptions are printed, not thrown.
     */
    public void updateDraft(String interactionId, String draftText) {

        try {
            if (draftText == null) {
                draftText = "";
            }
            Conversation2 conversation2 = ConversationManager.getInstance().findConversation(interactionId);
            if (conversation2 != null) {
                conversation2.setNote(draftText);
                conversation2.update();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The room's messages are deleted before the conversation itself is removed.
     */
    public void deleteConversation(String interactionId) {
        ChatDataManager.getInstance().deleteMessages(interactionId);
        ConversationManager.getInstance().deleteConversation(interactionId);
    }

    /**
     * Relies on currentTargetId never being null. Only the exact string "0" counts as no target.
     */
    public boolean hasCurrentTarget() {
        return !currentTargetId.equals("0");
    }

    /**
     * Deletes a conversation's messages but keeps the conversation. Its extra text and last
     * message are cleared, it is persisted, and it is returned to the caller.
     */
    public Conversation2 resetConversation(String interactionId) {
        ChatDataManager.getInstance().deleteMessages(interactionId);

        Conversation2 result = ConversationManager.getInstance().findConversation(interactionId);
        result.setExtra("");
        result.setLastMessage(null);
        result.update();
        return result;
    }

    /**
     * Returns the single ChatCallbackHub that every broadcast in this class goes through, creating
     * it on first use.
     */
    public ChatCallbackHub getConversationListener() {
        if (conversationListener == null) {
            conversationListener = new ChatCallbackHub();
        }
        return conversationListener;
    }

    /**
     * Converts the stored Conversation2 for the id into the UI Conversation model.
     */
    public Conversation getConversation(String conversationId) {
        Conversation2 conversation2 = ConversationManager.getInstance().findConversation(conversationId);
        return MessageConverter.toConversation(conversation2);
    }

    /**
     * Sends the private-message fetch request over the socket.
     */
    public void loadPrivateMessages() {
        ChatSocketManager.getInstance().requestPrivateMessages(new ResponseCallback<SocketChatPrivate.RetGetPrivateMsg>() {
            @Override
            public void onSuccess(SocketChatPrivate.RetGetPrivateMsg retGetPrivateMsg) {

            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Zeroes the unread count, persists it, and returns the converted conversation. It returns
     * null when the id has no conversation or when an exception is caught.
     */
    public Conversation markConversationRead(String interactionId) {
        try {
            Conversation2 conversation2 = ConversationManager.getInstance().findConversation(interactionId);
            if (conversation2 != null) {
                conversation2.setUnreadCount(0);
                conversation2.update();
                return MessageConverter.toConversation(conversation2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts every stored conversation, keeping the order listConversations returns.
     */
    public List<Conversation> getConversations() {
        List<Conversation2> conversation2List = ConversationManager.getInstance().listConversations();
        List<Conversation> list = new ArrayList<>();

        for (Conversation2 conversation2 : conversation2List) {
            list.add(MessageConverter.toConversation(conversation2));
        }

        return list;
    }

    /**
     * Converts every stored interaction, keeping the order listInteractions returns.
     */
    public List<ChatInteraction> getInteractions() {
        List<ChatInteraction> list = new ArrayList<>();
        List<ChatInteraction2> interaction2List = ChatDataManager.getInstance().listInteractions();

        for (ChatInteraction2 interaction2 : interaction2List) {
            list.add(MessageConverter.toChatInteraction(interaction2));
        }
        return list;
    }

    /**
     * Two passes: the first zeroes and persists each unread count, the second converts. The
     * returned conversations therefore already show zero unread.
     */
    public List<Conversation> getConversationsAndMarkRead() {
        List<Conversation2> conversation2List = ConversationManager.getInstance().listConversations();

        for (Conversation2 conversation2 : conversation2List) {
            conversation2.setUnreadCount(0);
            conversation2.update();
        }

        List<Conversation> list = new ArrayList<>();

        for (Conversation2 conversation2 : conversation2List) {
            list.add(MessageConverter.toConversation(conversation2));
        }
        return list;

    }

    /**
     * Audio send flow. The message is first stored and broadcast locally. The local audio file is
     * then processed through MediaService, and the resulting url and seconds are sent over the
     * socket. The stored message is updated from the server reply or marked through resendMessage
     * on failure.
     */
    public void sendAudioMessage(final String interactionId, long from, long to, MessageAudioBody body) {

        MessageAudioBody2 audioBody2 = MessageConverter.toSocketAudio(body);
        final ChatMessage2 message = MessageConverter.newAudioMessage(interactionId, from, to, audioBody2);
        // The local send time is captured once and passed to the socket send, so the request
        // carries the time the message was created.
        final long createTime = message.getSendTime();

        fetchContact(message.getServerTime(), new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo dataModel) {
                // Dispatching before the upload lets the message show up immediately, before the
                // network work finishes.
                dispatchMessage(message);

                BaseInfo currentUser = getCurrentUser();
                MediaService.getInstance().loadAudienceInfo(currentUser.getUid(), body.getLocalPath(), body.getSecs(), new MediaService.ResultCallback<AudienceInfo>() {
                    @Override
                    public void onSuccess(AudienceInfo dataModel) {
                        // The media service's url and seconds are written into the caller's body
                        // object, which is then what the socket sends.
                        body.setUrl(dataModel.getUrl());
                        body.setSecs(dataModel.getSecs());

                        ChatSocketManager.getInstance().sendAudioMessage(createTime, interactionId, to, body, new ResponseCallback<RetChatPrivate>() {
                            @Override
                            public void onSuccess(RetChatPrivate retChatPrivate) {
                                // On acknowledgement the read, sent and deleted flags are all set
                                // to true, and the message is dispatched again with the server's
                                // values.
                                message.setRead(true);
                                message.setSent(true);
                                message.setDeleted(true);

                                // The server's talk id replaces the from-user id.
                                message.setFromUserId(retChatPrivate.getTalkId());
                                // The server time is in seconds and is scaled to milliseconds.
                                // Example: 5 becomes 5000.
                                message.setReadTime(retChatPrivate.getTime() * 1000L);
                                dispatchMessage(message);
                            }

                            @Override
                            public void onError(int errorCode) {

                                resendMessage(message);
                                // Timeouts only mark the message. Other errors also post a notice
                                // carrying that error's text.
                                if (errorCode != SocketErrors.ERROR_TIMEOUT) {
                                    try {
                                        // Blocks the calling thread for 200 ms before the notice
                                        // is created.
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    String errMessage = getErrorMessage(errorCode);
                                    sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A failed upload only marks the message and posts no notice.
                        resendMessage(message);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {

                // A failed contact lookup marks the message and posts a notice, and no upload is
                // attempted.
                resendMessage(message);
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

            }
        });
    }

    /**
     * Same flow as sendAudioMessage, but the photo is uploaded and three renditions come back
     * before the socket send.
     */
    public void sendImageMessage(final String interactionId, long from, long to, MessageImageBody body) {

        MessageImageBody2 imageBody2 = MessageConverter.toSocketImage(body);
        final ChatMessage2 message = MessageConverter.newImageMessage(interactionId, from, to, imageBody2);
        final long createTime = message.getSendTime();

        fetchContact(message.getServerTime(), new ResponseCallback<ChatUserInfo>() {

            @Override
            public void onSuccess(ChatUserInfo dataModel) {
                dispatchMessage(message);

                BaseInfo currentUser = getCurrentUser();
                MediaService.getInstance().uploadPhoto(currentUser.getUid(), body.getLocalPath(), new MediaService.ResultCallback<PhotoInfo>() {
                    @Override
                    public void onSuccess(PhotoInfo dataModel) {
                        // The upload returns origin, median and thumbnail renditions. Each one's
                        // url, width and height is copied onto the caller's body before sending.
                        PhotoBase origin = dataModel.getOrigin();
                        PhotoBase median = dataModel.getMedian();
                        PhotoBase thumbnail = dataModel.getThumbnail();

                        body.setOriginUrl(origin.getUrl());
                        body.setOriginWidth(origin.getWith());
                        body.setOriginHeight(origin.getHight());

                        body.setMedianUrl(median.getUrl());
                        body.setMedianWidth(median.getWith());
                        body.setMedianHeight(median.getHight());

                        body.setThumbnailUrl(thumbnail.getUrl());
                        body.setThumbnailWidth(thumbnail.getWith());
                        body.setThumbnailHeight(thumbnail.getHight());

                        // The original creation time goes with the socket request, as in the audio
                        // path.
                        ChatSocketManager.getInstance().sendImageMessage(createTime, interactionId, to, body, new ResponseCallback<RetChatPrivate>() {
                            @Override
                            public void onSuccess(RetChatPrivate retChatPrivate) {
                                // Acknowledgement handling matches the audio path: the flags are
                                // set to true, the talk id becomes the from-user id, and the time
                                // is converted from seconds to milliseconds.
                                message.setRead(true);
                                message.setSent(true);
                                message.setDeleted(true);

                                message.setFromUserId(retChatPrivate.getTalkId());
                                message.setReadTime(retChatPrivate.getTime() * 1000L);
                                dispatchMessage(message);
                            }

                            @Override
                            public void onError(int errorCode) {

                                // Timeouts only mark the message. Other errors wait 200 ms and
                                // then post a notice.
                                resendMessage(message);
                                if (errorCode != SocketErrors.ERROR_TIMEOUT) {

                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    String errMessage = getErrorMessage(errorCode);
                                    sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A failed upload only marks the message.
                        resendMessage(message);
                    }
                });

            }

            @Override
            public void onError(int errorCode) {
                // A failed contact lookup marks the message and posts a notice with the error
                // text.
                resendMessage(message);
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

            }
        });

    }

    /**
     * Text messages need no upload. After the contact lookup the message is stored and broadcast,
     * then sent over the socket, and the stored copy is updated from the reply.
     */
    public void sendTextMessage(final String interactionId, long from, long to, MessageTextBody body) {

        MessageTextBody2 message2 = MessageConverter.toSocketText(body);
        final ChatMessage2 message = MessageConverter.newSendTextMessage(interactionId, from, to, message2);
        final long createTime = message.getSendTime();

        fetchContact(message.getServerTime(), new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo interaction) {
                // This local dispatch shows the message before the socket round trip completes.
                dispatchMessage(message);

                ChatSocketManager.getInstance().sendTextMessage(createTime, interactionId, to, body, new ResponseCallback<RetChatPrivate>() {
                    @Override
                    public void onSuccess(RetChatPrivate retChatPrivate) {
                        // On acknowledgement the flags are set to true, the server talk id becomes
                        // the from-user id, and the server time in seconds is multiplied by 1000.
                        message.setRead(true);
                        message.setSent(true);
                        message.setDeleted(true);

                        message.setFromUserId(retChatPrivate.getTalkId());
                        message.setReadTime(retChatPrivate.getTime() * 1000L);
                        dispatchMessage(message);
                    }

                    @Override
                    public void onError(int errorCode) {

                        // Send errors mark the message through resendMessage. Only errors other
                        // than a timeout add a notice after the 200 ms pause.
                        resendMessage(message);
                        if (errorCode != SocketErrors.ERROR_TIMEOUT) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            String errMessage = getErrorMessage(errorCode);
                            sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // Only the notice is posted on a failed lookup. The text message itself is not
                // dispatched in this branch.
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

            }
        });

    }

    /**
     * Topic messages follow the text flow: contact lookup, local dispatch, socket send, then
     * update from the reply, with no upload step.
     */
    public void sendTopicMessage(final String interactionId, long from, long to, MessageTopicBody body) {

        MessageTopicBody2 topicBody2 = MessageConverter.toSocketTopic(body);
        final ChatMessage2 message = MessageConverter.newTopicMessage(interactionId, from, to, topicBody2);
        final long createTime = message.getSendTime();

        fetchContact(message.getServerTime(), new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo user) {
                dispatchMessage(message);

                ChatSocketManager.getInstance().sendTopicMessage(createTime, interactionId, to, body, new ResponseCallback<RetChatPrivate>() {
                    @Override
                    public void onSuccess(RetChatPrivate retChatPrivate) {
                        // Acknowledgement handling matches the other senders: the flags are set to
                        // true, the talk id is applied, and the time is converted from seconds to
                        // milliseconds.
                        message.setRead(true);
                        message.setSent(true);
                        message.setDeleted(true);

                        message.setFromUserId(retChatPrivate.getTalkId());
                        message.setReadTime(retChatPrivate.getTime() * 1000L);
                        dispatchMessage(message);
                    }

                    @Override
                    public void onError(int errorCode) {

                        // Errors other than a timeout also get a notice after a 200 ms pause. A
                        // timeout only marks the message.
                        resendMessage(message);
                        if (errorCode != SocketErrors.ERROR_TIMEOUT) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            String errMessage = getErrorMessage(errorCode);
                            sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // A failed lookup marks the message and posts a notice with the error text.
                resendMessage(message);
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

            }
        });

    }


    /**
     * Video send flow. The message is stored and broadcast locally, then the local video is
     * processed through MediaService. The returned thumbnail, url and seconds are sent over the
     * socket, and the stored message is updated from the reply.
     */
    public void sendVideoMessage(final String interactionId, long from, long to, MessageVideoBody body) {

        MessageVideoBody2 videoBody2 = MessageConverter.toSocketVideo(body);
        final ChatMessage2 message = MessageConverter.newVideoMessage(interactionId, from, to, videoBody2);
        final long createTime = message.getSendTime();

        fetchContact(message.getServerTime(), new ResponseCallback<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo interaction) {
                dispatchMessage(message);

                BaseInfo currentUser = getCurrentUser();
                MediaService.getInstance().loadVideoInfo(currentUser.getUid(), body.getLocalPath(), body.getSecs(), new MediaService.ResultCallback<VideoInfo>() {
                    @Override
                    public void onSuccess(VideoInfo dataModel) {
                        // The thumbnail url, video url and seconds from the media service replace
                        // the values on the caller's body before the socket send.
                        body.setThumbnailUrl(dataModel.getThumbnail());
                        body.setUrl(dataModel.getUrl());
                        body.setSecs(dataModel.getSecs());

                        ChatSocketManager.getInstance().sendVideoMessage(createTime, interactionId, to, body, new ResponseCallback<RetChatPrivate>() {
                            @Override
                            public void onSuccess(RetChatPrivate retChatPrivate) {
                                // On acknowledgement the read, sent and deleted flags are set to
                                // true, the talk id is applied, and the server seconds become
                                // milliseconds before re-dispatch.
                                message.setRead(true);
                                message.setSent(true);
                                message.setDeleted(true);

                                message.setFromUserId(retChatPrivate.getTalkId());
                                message.setReadTime(retChatPrivate.getTime() * 1000L);
                                dispatchMessage(message);
                            }

                            @Override
                            public void onError(int errorCode) {

                                // Timeouts only mark the message. Other send errors pause 200 ms
                                // and then post a notice with the error text.
                                resendMessage(message);
                                if (errorCode != SocketErrors.ERROR_TIMEOUT) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    String errMessage = getErrorMessage(errorCode);
                                    sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A failed video upload only marks the message.
                        resendMessage(message);
                    }
                });

            }

            @Override
            public void onError(int errorCode) {
                // A failed contact lookup marks the message and posts a notice, and no upload is
                // attempted.
                resendMessage(message);
                String errMessage = getErrorMessage(errorCode);
                sendNoticeMessage(message.getToUserId(), message.getServerTime(), errMessage);

            }
        });
    }

}
