/*
 * Exposes the chat core over Android Binder and sends its events out to remote callbacks.
 * getBinder builds one ChatCoreIpc stub per hub on first use. Most stub methods forward straight
 * to the ChatMessageService singleton; getInteractions also works with ChatDataManager and
 * ConversationManager. The broadcast methods walk a RemoteCallbackList that is static, so every
 * hub instance shares it. The hub's register and unregister edit that same list.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageHyperlinkBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.socket.ChatCoreCallback;
import com.quadania.bigbang.app.hey.socket.ChatCoreIpc;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.Conversation2;

import java.util.List;

public class ChatCallbackHub {
    /**
     * Static, so all hubs share one set of remote listeners; RemoteCallbackList drops a callback
     * by itself when the process hosting it dies.
     */
    private static RemoteCallbackList<ChatCoreCallback> listeners = new RemoteCallbackList<>();

    /**
     * Created on the first getBinder call and reused afterwards, so every caller of getBinder on
     * this hub gets the same stub.
     */
    private IBinder binder = null;

    public IBinder getBinder() {
        if (binder == null) {
            // Anonymous stub whose methods are mostly thin adapters, so most behaviour lives in
            // ChatMessageService rather than here.
            binder = new ChatCoreIpc.ChatCoreIpcStub() {
                @Override
                public Conversation getConversation(String targetId) {
                    return ChatMessageService.getInstance().getConversation(targetId);
                }

                @Override
                public List<ChatInteraction> getAllInteractions(String targetId) {
                    // Returns ChatMessageService's interaction list as it stands; targetId plays
                    // no part in the lookup.
                    return ChatMessageService.getInstance().getInteractions();
                }

                @Override
                public Conversation findConversation(String targetId) {
                    // Resets the stored conversation for targetId through ChatMessageService, then
                    // converts the returned entity with MessageConverter before returning it.
                    return MessageConverter.toConversation(ChatMessageService.getInstance().resetConversation(targetId));
                }

                @Override
                public List<ChatInteraction> getInteractions(String targetId, int interactionType) {
                    // Deletes the stored interactions of the given type before reading, so the
                    // list returned and broadcast below no longer holds that type.
                    ChatDataManager.getInstance().deleteInteractionsByType(interactionType);
                    List<ChatInteraction> interactions = ChatMessageService.getInstance().getInteractions();
                    // Sums getTotal over the remaining items; for example, totals 2 and 3 give a
                    // count of 5. With an empty list, count stays 0 and extra keeps the
                    // placeholder text.
                    int count = 0;
                    String extra = "暂无新互动消息";
                    if (interactions.size() > 0) {
                        for (ChatInteraction item : interactions) {
                            count += item.getTotal();
                        }
                        // The first remaining item's description becomes the conversation's extra
                        // text.
                        extra = interactions.get(0).getDes();
                    }
                    Conversation2 entity = ConversationManager.getInstance().findConversation(targetId);
                    // Any positive total stores -1 rather than the sum, so the 5 in the example
                    // becomes -1; a zero total stores 0.
                    entity.setUnreadCount(count > 0 ? -1 : 0);
                    entity.setExtra(extra);
                    // The entity is saved and then converted and broadcast below.
                    entity.update();
                    // Listeners get the list first and then the updated conversation with state
                    // true. Both go through the static listener list, and the list is returned
                    // even if a listener failed.
                    broadcastInteractions(targetId, interactions);
                    Conversation info = MessageConverter.toConversation(entity);
                    broadcastConversation(true, info);
                    return interactions;
                }

                @Override
                public List<ChatMessage> getMessages(String targetId, int loadType, int limit) {
                    // loadType and limit pass unchanged to ChatMessageService.getChatMessages.
                    return ChatMessageService.getInstance().getChatMessages(targetId, loadType, limit);
                }

                @Override
                public void init() {
                    // Starts ChatMessageService.loadPrivateMessages; nothing is returned to the
                    // caller.
                    ChatMessageService.getInstance().loadPrivateMessages();
                }

                @Override
                public void updateMessageState(int type, long from, long to, String message) {
                    // Routes to sendCustomMessage with the type, both user ids and the payload
                    // string unchanged.
                    ChatMessageService.getInstance().sendCustomMessage(type, from, to, message);
                }

                @Override
                public void updateMessage(long from, long to, String message) {
                    // Routes to sendNoticeMessage, which takes no type argument.
                    ChatMessageService.getInstance().sendNoticeMessage(from, to, message);
                }

                @Override
                public void setUserInfo(BaseInfo baseInfo) {
                    // Maps the app-level BaseInfo to the socket layer's ChatUserInfo and stores it
                    // as a contact through ChatDataManager.
                    ChatUserInfo info = ProtoMapper.toSocketUser(baseInfo);
                    ChatDataManager.getInstance().saveContact(info);
                }

                @Override
                public void registerCallback(ChatCoreCallback call) {
                    // Adds the callback to the list held by ChatMessageService's conversation
                    // listener, which is separate from this hub's static listeners.
                    // unregisterCallback removes it from that same place.
                    ChatMessageService.getInstance().getConversationListener().register(call);
                }

                @Override
                public void markRead(String targetId, long maxMessageId) {
                    // Delegates to ChatMessageService.clearConversation with the given upper
                    // message id.
                    ChatMessageService.getInstance().clearConversation(targetId, maxMessageId);
                }

                @Override
                public void sendAudioMessage(String targetId, long msgId, long serverId, MessageAudioBody body) {
                    ChatMessageService.getInstance().sendAudioMessage(targetId, msgId, serverId, body);
                }

                @Override
                public void sendHyperlinkMessage(String targetId, long msgId, long serverId, MessageHyperlinkBody body) {

                }

                @Override
                public void sendImageMessage(String targetId, long msgId, long serverId, MessageImageBody body) {
                    ChatMessageService.getInstance().sendImageMessage(targetId, msgId, serverId, body);
                }

                @Override
                public void sendTextMessage(String targetId, long msgId, long serverId, MessageTextBody body) {
                    ChatMessageService.getInstance().sendTextMessage(targetId, msgId, serverId, body);
                }

                @Override
                public void sendTopicMessage(String targetId, long msgId, long serverId, MessageTopicBody body) {
                    ChatMessageService.getInstance().sendTopicMessage(targetId, msgId, serverId, body);
                }

                @Override
                public void sendVideoMessage(String targetId, long msgId, long serverId, MessageVideoBody body) {
                    ChatMessageService.getInstance().sendVideoMessage(targetId, msgId, serverId, body);
                }

                @Override
                public void updateConversation(String targetId, String draft) {
                    // Stores the draft for targetId through ChatMessageService.updateDraft.
                    ChatMessageService.getInstance().updateDraft(targetId, draft);
                }

                @Override
                public void clearConversation(String targetId) {
                    // Only records targetId as ChatMessageService's current target; this method
                    // removes no conversation data itself.
                    ChatMessageService.getInstance().setCurrentTargetId(targetId);
                }

                @Override
                public Conversation loadConversation(String targetId) {
                    // Returns the Conversation produced by ChatMessageService.markConversationRead
                    // for targetId.
                    return ChatMessageService.getInstance().markConversationRead(targetId);
                }

                @Override
                public void deleteConversation(String targetId) {
                    ChatMessageService.getInstance().deleteConversation(targetId);
                }

                @Override
                public List<Conversation> getRecentConversations() {
                    // Uses getConversationsAndMarkRead, while getConversations below uses
                    // ChatMessageService's plain getConversations.
                    return ChatMessageService.getInstance().getConversationsAndMarkRead();
                }

                @Override
                public List<Conversation> getConversations() {
                    return ChatMessageService.getInstance().getConversations();
                }


                @Override
                public void unregisterCallback(ChatCoreCallback call) {
                    ChatMessageService.getInstance().getConversationListener().unregister(call);
                }
            };
        }
        return binder;
    }

    /**
     * Adds to the static listener list that every broadcast method uses. Registering the same
     * callback binder twice keeps one entry, because RemoteCallbackList keys by binder.
     */
    public void register(ChatCoreCallback callback) {
        listeners.register(callback);
    }

    public void broadcastInteraction(String targetId, ChatInteraction interaction) {
        // beginBroadcast and finishBroadcast must pair up on one thread, and broadcasts cannot
        // nest. Calling any broadcast method from inside a callback on the same thread throws
        // IllegalStateException. If one listener throws, the error is logged and later listeners
        // still get this event.
        int i = listeners.beginBroadcast();
        try {
            for (int j = 0; j < i; j++) {
                ChatCoreCallback broadcastItem = listeners.getBroadcastItem(j);
                try {
                    broadcastItem.onInteraction(targetId, interaction);
                } catch (Exception e) {
                    Log.w("ChatCallbackHub", "onInteraction failed", e);
                }
            }
        } catch (Exception e) {
        }
        // Runs after the outer catch, so an Exception thrown inside the loop still ends the
        // broadcast and the next beginBroadcast can start.
        listeners.finishBroadcast();
    }

    public void broadcastMessage(String targetId, ChatMessage message) {
        // Same pattern as broadcastInteraction, delivering one ChatMessage through onMessage.
        int i = listeners.beginBroadcast();
        try {
            for (int j = 0; j < i; j++) {
                ChatCoreCallback broadcastItem = listeners.getBroadcastItem(j);
                try {
                    broadcastItem.onMessage(targetId, message);
                } catch (Exception e) {
                    Log.w("ChatCallbackHub", "onMessage failed", e);
                }
            }
        } catch (Exception e) {
        }
        listeners.finishBroadcast();
    }

    public void broadcastInteractions(String targetId, List<ChatInteraction> list) {
        // Same pattern, passing the whole list in one onInteractionList call per listener.
        int i = listeners.beginBroadcast();
        try {
            for (int j = 0; j < i; j++) {
                ChatCoreCallback broadcastItem = listeners.getBroadcastItem(j);
                try {
                    broadcastItem.onInteractionList(targetId, list);
                } catch (Exception e) {
                    Log.w("ChatCallbackHub", "onInteractionList failed", e);
                }
            }
        } catch (Exception e) {

        }
        listeners.finishBroadcast();
    }

    public void broadcastConversation(boolean state, Conversation conversation) {
        // Same pattern; state reaches listeners as given, and getInteractions above passes true.
        int i = listeners.beginBroadcast();
        try {
            for (int j = 0; j < i; j++) {
                ChatCoreCallback broadcastItem = listeners.getBroadcastItem(j);
                try {
                    broadcastItem.onConversation(state, conversation);
                } catch (Exception e) {
                    Log.w("ChatCallbackHub", "onConversation failed", e);
                }
            }
        } catch (Exception e) {
        }
        listeners.finishBroadcast();
    }

    public void unregister(ChatCoreCallback call) {
        // Removes the callback from the static list; RemoteCallbackList ignores a callback that
        // was never registered.
        listeners.unregister(call);
    }
}
