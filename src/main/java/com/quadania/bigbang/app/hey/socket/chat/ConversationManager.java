package com.quadania.bigbang.app.hey.socket.chat;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.d.ChatType;
import com.quadania.bigbang.app.hey.d.MessageDirection;
import com.quadania.bigbang.app.hey.d.MessageType;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.Conversation2;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import greendao.ConversationDBDao;
import greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Holds one shared instance, created on the first getInstance call. Every method works on the
 * conversation table of the app-wide DaoSession.
 */
public class ConversationManager {
    private static ConversationManager instance = null;

    private ConversationManager() {
    }

    public static ConversationManager getInstance() {
        if (instance == null)
            instance = new ConversationManager();

        return instance;
    }

    /**
     * Builds an unsaved single-chat conversation from a message, with the unread count at 0.
     * Returns null when no stored contact matches the id picked below.
     */
    public Conversation2 createFromMessage(ChatMessage2 message) {
        // Which message field supplies the contact id depends on whether the message direction is
        // Send.
        long userId = message.getType() == MessageDirection.Send.getValue() ? message.getServerTime() : message.getToUserId();

        ChatUserInfo userInfo = ChatDataManager.getInstance().getContact(userId);
        if (userInfo == null) {
            return null;
        }

        Conversation2 conversation = new Conversation2();
        conversation.setTitle(message.getContent());
        conversation.setDraft(userInfo.getAvatar());
        conversation.setAvatar(userInfo.getName());
        conversation.setLastTime(message.getReadTime());
        conversation.setStatus(message.getStatus());
        conversation.setUnreadCount(0);
        conversation.setPinned(message.isRead());
        conversation.setMuted(message.isSent());
        conversation.setType(ChatType.Single.getCode());
        conversation.setGroupMember(userInfo);
        conversation.setLastMessage(message);
        setLastMessageText(conversation, message);

        return conversation;
    }

    /**
     * Conversations are looked up by title. Returns the first matching row, or null when none
     * match.
     */
    public Conversation2 findConversation(String title) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ConversationDBDao conversationDao = daoSession.getConversationDao();
        QueryBuilder<Conversation2> query = conversationDao.queryBuilder();
        query.where(ConversationDBDao.Properties.roomId.eq(title));

        List<Conversation2> conversationList = query.list();
        if (conversationList == null || conversationList.isEmpty()) {
            return null;
        }

        return conversationList.get(0);
    }

    /**
     * Works like createFromMessage, but pinned and muted are always set and no last message is
     * attached. Returns null for an unknown contact.
     */
    public Conversation2 createFromInteraction(String title, long userId, ChatInteraction interaction) {
        ChatUserInfo userInfo = ChatDataManager.getInstance().getContact(userId);
        if (userInfo == null) {
            return null;
        }

        Conversation2 conversation = new Conversation2();
        conversation.setTitle(title);
        conversation.setDraft(userInfo.getAvatar());
        conversation.setAvatar(userInfo.getName());
        conversation.setLastTime(interaction.getTime());
        conversation.setStatus(interaction.getType());
        conversation.setUnreadCount(0);
        conversation.setPinned(true);
        conversation.setMuted(true);
        conversation.setType(ChatType.Single.getCode());
        conversation.setGroupMember(userInfo);

        return conversation;
    }

    /**
     * The message content serves as the conversation title for the lookup. Returns null only when
     * no conversation exists and the contact is unknown. Otherwise the returned conversation has
     * already been saved.
     */
    public Conversation2 updateFromMessage(String myId, ChatMessage2 message) {
        boolean send = message.getType() == MessageDirection.Send.getValue();
        Conversation2 conversation = findConversation(message.getContent());
        if (conversation == null) {
            conversation = createFromMessage(message);
            if (conversation == null) {
                return null;
            }

            // A null title throws here, because equals is called on it.
            if (conversation.getTitle().equals(myId) || send) {
                conversation.setUnreadCount(0);
            } else {
                // A message to either ChatIdRange id sets the count to -1 instead of counting it.
                if (message.getToUserId() == ChatIdRange.first || message.getToUserId() == ChatIdRange.second) {
                    conversation.setUnreadCount(-1);
                } else {
                    conversation.setUnreadCount(1);
                }
            }

            saveConversation(conversation);
        } else {
            setLastMessageText(conversation, message);
            conversation.setLastMessageId(message.getSendTime());
            conversation.setLastTime(message.getReadTime());
            // Messages in the own-title conversation and sent messages leave the count unchanged.
            if (!conversation.getTitle().equals(myId) && !send) {
                if (message.getToUserId() == ChatIdRange.first || message.getToUserId() == ChatIdRange.second) {
                    conversation.setUnreadCount(-1);
                } else {
                    // A count left at -1 by the rule above becomes 0 on the next ordinary incoming
                    // message, not 1. A count of 2 becomes 3.
                    conversation.setUnreadCount(conversation.getUnreadCount() + 1);
                }
            }

            saveConversation(conversation);
        }

        return conversation;
    }

    public void saveConversation(Conversation2 conversation) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ConversationDBDao conversationDao = daoSession.getConversationDao();
        // Drop stored rows with the same title, then store this one under a new id
        QueryBuilder<Conversation2> query = conversationDao.queryBuilder();
        query.where(ConversationDBDao.Properties.roomId.eq(conversation.getTitle()));
        List<Conversation2> queryList = query.list();
        for (Conversation2 con : queryList) {
            con.delete();
        }
        conversation.setId(null);
        conversationDao.insert(conversation);
    }

    /**
     * Sets the preview text from the message type code held in getStatus. Media kinds get fixed
     * bracketed labels. Unknown codes clear the preview to an empty string.
     */
    public void setLastMessageText(Conversation2 conversation, ChatMessage2 message) {
        if (message.getStatus() == MessageType.Tip.getCode()) {
            conversation.setExtra(message.getRole().getName());
        } else if (message.getStatus() == MessageType.Text.getCode()) {
            conversation.setExtra(message.getTag().getLabel());
        } else if (message.getStatus() == MessageType.Image.getCode()) {
            conversation.setExtra("[图片]");
        } else if (message.getStatus() == MessageType.Audio.getCode()) {
            conversation.setExtra("[语音]");
        } else if (message.getStatus() == MessageType.Video.getCode()) {
            conversation.setExtra("[视频]");
        } else if (message.getStatus() == MessageType.File.getCode()) {
            conversation.setExtra("[文件]");
        } else if (message.getStatus() == MessageType.Topic.getCode()) {
            conversation.setExtra(message.getReference().getSummary());
        } else if (message.getStatus() == MessageType.Hyperlink.getCode()) {
            String text = message.getMediaFile().getFileName();
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the link label.
            conversation.setExtra(TextUtils.isEmpty(text) ? "[链接]" : text);
        } else {
            conversation.setExtra("");
        }
    }

    /**
     * The conversation is titled with myId. Both branches leave the unread count at -1 and set the
     * preview to the interaction description.
     */
    public Conversation2 upsertInteraction(String myId, long userId, ChatInteraction ci) {
        Conversation2 conversation = findConversation(myId);
        if (conversation == null) {
            conversation = getInstance().createFromInteraction(myId, userId, ci);
            conversation.setUnreadCount(-1);
            conversation.setExtra(ci.getDes());
            conversation.setLastTime(ci.getTime());

            // getInstance() returns this same object.
            getInstance().saveConversation(conversation);
        } else {
            conversation.setExtra(ci.getDes());
            conversation.setUnreadCount(-1);
            conversation.setLastTime(ci.getTime());

            getInstance().saveConversation(conversation);
        }

        return conversation;
    }

    public List<Conversation2> listConversations() {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ConversationDBDao conversationDao = daoSession.getConversationDao();
        QueryBuilder<Conversation2> query = conversationDao.queryBuilder();
        query.orderDesc(ConversationDBDao.Properties.id);
        return query.list();
    }

    public void deleteConversation(String title) {
        Conversation2 conversation = findConversation(title);
        conversation.delete();
    }
}
