/*
 * Client-side front for a chat service that lives behind a binder: each request method looks the
 * binder up again, forwards the call through ChatCoreIpc, and on a RemoteException prints it and
 * returns null or does nothing. In the other direction, the callback stub receives pushes from the
 * service on binder threads, re-posts them to the Handler made at construction, and publishes them
 * as EventBus events there. The current chat id, with "0" meaning no chat is open, is shared
 * between the request side and the push side: it decides whether a conversation push is flagged as
 * a new message.
 */
package com.quadania.bigbang.app.hey.chat;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.ChatInteractionEvent;
import com.quadania.bigbang.app.hey.event.bind.ChatMessageEvent;
import com.quadania.bigbang.app.hey.event.bind.ConversationEvent;
import com.quadania.bigbang.app.hey.event.bind.FlagState;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.socket.ChatCoreCallback;
import com.quadania.bigbang.app.hey.socket.ChatCoreIpc;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.common.process.ProcessFlags;
import com.quadania.bigbang.lib.ipc.BinderLocator;

import java.util.List;

public class ChatManager {
    /**
     * Created in the constructor with new Handler(), so it is bound to the Looper of whichever
     * thread first calls getInstance; that thread must have a Looper, and all push events are
     * delivered on it.
     */
    private Handler handler;

    private static ChatManager instance;
    /**
     * "0" is the sentinel for no open chat; hasCurrentChat compares against it, and
     * clearCurrentChat writes it back.
     */
    private String currentChatId;

    /**
     * Each method only wraps its arguments in an event and posts it, so EventBus subscribers never
     * run on the binder thread that delivered the call.
     */
    ChatCoreCallback.ChatCoreCallbackStub callbackStub = new ChatCoreCallback.ChatCoreCallbackStub() {
        @Override
        public void onInteraction(final String conversationId, final ChatInteraction chatInteraction) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().publish(new ChatInteractionEvent(conversationId, chatInteraction));
                }
            });
        }

        @Override
        public void onMessage(final String conversationId, final ChatMessage chatMessage) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().publish(new ChatMessageEvent(conversationId, chatMessage));
                }
            });
        }

        @Override
        public void onInteractionList(final String conversationId, final List<ChatInteraction> chatInteractionList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same event type as onInteraction, but built from the whole list rather than
                    // one interaction.
                    EventBus.getInstance().publish(new ChatInteractionEvent(conversationId, chatInteractionList));
                }
            });
        }

        @Override
        public void onConversation(final boolean isCallback, final Conversation chatConversation) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Pushes with isCallback true skip the flag; other pushes also publish
                    // FlagState(-1, newMessage), where newMessage is true only while no chat is
                    // open. For example, with currentChatId "0", hasCurrentChat is false and the
                    // flag is true.
                    if (!isCallback) {
                        boolean newMessage = !hasCurrentChat();
                        EventBus.getInstance().publish(new FlagState(-1, newMessage));
                    }
                    // The conversation event is published for every push, after the flag when
                    // there is one, so subscribers see the flag first.
                    EventBus.getInstance().publish(new ConversationEvent(1, chatConversation));
                }
            });
        }
    };

    private ChatManager() {
        // Set before registerCallbacks so that a push arriving immediately finds a valid id for
        // hasCurrentChat.
        currentChatId = "0";
        handler = new Handler();
        registerCallbacks();
    }

    /**
     * Lazily creates the single instance; that first call fixes the handler's thread and performs
     * the one callback registration.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private void registerCallbacks() {
        try {
            // Removes any earlier registration of this stub before adding it. If getService
            // throws, neither step runs, the exception is printed, and registration is not
            // attempted again for this instance.
            getService().unregisterCallback(callbackStub);
            getService().registerCallback(callbackStub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder is looked up again on every call. No binder is a failed remote call, so each
     * caller's catch prints it and its getter returns null.
     */
    private ChatCoreIpc getService() throws RemoteException {
        // The result callback is empty, so only the returned binder is used; a null binder becomes
        // a RemoteException below.
        IBinder binder = BinderLocator.getBinder(AppContextHolder.context,
                ChatCoreIpc.class.getName(), ProcessFlags.get(0),
                new BinderLocator.ServiceCallback() {
                    @Override
                    public void onResult(String s) {
                    }
                });

        if (binder == null) {
            throw new RemoteException("no chat service");
        }
        return ChatCoreIpc.ChatCoreIpcStub.asInterface(binder);
    }

    /**
     * Returns null when the service is unreachable or the remote call fails, so callers must
     * handle null as well as an empty list; the other getters below follow the same rule.
     */
    public List<ChatInteraction> getInteractions(String conversationId, int startSeq) {
        List<ChatInteraction> r = null;
        try {
            r = getService().getInteractions(conversationId, startSeq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public List<ChatMessage> getMessages(String conversationId, int startSeq, int num) {
        List<ChatMessage> r = null;
        try {
            r = getService().getMessages(conversationId, startSeq, num);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public void updateMessageState(int state, long mId, long clientSeq, String conversationId) {
        try {
            getService().updateMessageState(state, mId, clientSeq, conversationId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void saveBaseInfo(BaseInfo baseInfo) {
        try {
            getService().setUserInfo(baseInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setCurrentChatId(String currentChatId) {
        try {
            // The id is stored before the remote call, so it stays set even when clearConversation
            // fails and only the exception is printed.
            this.currentChatId = currentChatId;
            getService().clearConversation(this.currentChatId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void markRead(String convsersationId, long chatSeq) {
        try {
            getService().markRead(convsersationId, chatSeq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendAudioMessage(String toUID, long tid, long gid, MessageAudioBody chatMessageAudioBody) {
        try {
            getService().sendAudioMessage(toUID, tid, gid, chatMessageAudioBody);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendImageMessage(String toUID, long tid, long gid, MessageImageBody chatMessageImageBody) {
        try {
            getService().sendImageMessage(toUID, tid, gid, chatMessageImageBody);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendTextMessage(String toUID, long tid, long gid, MessageTextBody chatMessageTextBody) {
        try {
            getService().sendTextMessage(toUID, tid, gid, chatMessageTextBody);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendVideoMessage(String toUID, long tid, long gid, MessageVideoBody chatMessageVideoBody) {
        try {
            getService().sendVideoMessage(toUID, tid, gid, chatMessageVideoBody);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateConversation(String conversationId, String system) {
        try {
            getService().updateConversation(conversationId, system);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Conversation getConversation(String conversationId) {
        Conversation r = null;
        try {
            r = getService().getConversation(conversationId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }


    /**
     * True for any id other than "0"; this is what onConversation reads to decide the new-message
     * flag.
     */
    public boolean hasCurrentChat() {
        return !currentChatId.equals("0");
    }

    public List<ChatInteraction> getHistory(String conversationId) {
        List<ChatInteraction> r = null;
        try {
            r = getService().getAllInteractions(conversationId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public void clearCurrentChat() {
        try {
            // Resets to the sentinel first, then passes "0" itself to clearConversation.
            currentChatId = "0";
            getService().clearConversation(currentChatId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the conversation up by user id through loadConversation, while getConversationById
     * goes through findConversation.
     */
    public Conversation getConversationByUser(String UID) {
        Conversation r = null;
        try {
            r = getService().loadConversation(UID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public List<Conversation> getConversations() {
        List<Conversation> r = null;
        try {
            r = getService().getConversations();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public Conversation getConversationById(String id) {

        Conversation r = null;
        try {
            r = getService().findConversation(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return r;
    }

    public void deleteConversation(String uid) {
        try {
            getService().deleteConversation(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
