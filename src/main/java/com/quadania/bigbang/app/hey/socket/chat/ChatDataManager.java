/*
 * Stores and reads chat contacts, messages, message attachment bodies and interactions through
 * greenDAO. No DAO session is kept in the class: each method asks DbManager for the DaoSession
 * using the application context. Messages are read per room in newest-first pages ordered by
 * talkId. A message and its attachment body are written by separate calls (saveMessage and
 * saveMessageAttachment), so callers need both to store a complete message. Interactions are saved
 * by deleting any rows with the same id and then inserting.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageFileBody;
import com.quadania.bigbang.app.hey.socket.model.MessageHyperlinkBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTipBody;
import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import greendao.ChatInteractionDBDao;
import greendao.ChatMessageDBDao;
import greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ChatDataManager {
    private static ChatDataManager instance = null;

    private ChatDataManager() {
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static ChatDataManager getInstance() {
        if (instance == null)
            instance = new ChatDataManager();

        return instance;
    }

    public ChatUserInfo getContact(long userId) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        // Loads by primary key, so an unknown userId gives null rather than an exception.
        return daoSession.getChatUserInfoDao().load(userId);
    }

    public List<ChatMessage2> getMessagePage(String roomId, int pageIndex, int pageSize) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatMessageDBDao messageDao = daoSession.getChatMessageDao();
        QueryBuilder<ChatMessage2> query = messageDao.queryBuilder();
        query.where(ChatMessageDBDao.Properties.roomId.eq(roomId));
        // Ordering by talkId descending puts page 0 at the newest messages.
        query.orderDesc(ChatMessageDBDao.Properties.talkId);
        // The offset is counted in rows, not pages. For example, pageIndex 2 and pageSize 20 skip
        // 40 rows and return rows 41 to 60. greenDAO only accepts an offset when a limit is also
        // set.
        query.offset(pageIndex * pageSize).limit(pageSize);
        List<ChatMessage2> queryList = query.list();
        // Touch every attached body so it is loaded before the list is returned
        for (ChatMessage2 message : queryList) {
            message.getRole();
            message.getTag();
            message.getGroupSetting();
            message.getContact();
            message.getLocation();
            message.getExtra();
            message.getReference();
            message.getMediaFile();
        }
        return queryList;
    }

    public void deleteInteractionsByType(int type) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatInteractionDBDao interactionDao = daoSession.getChatInteractionDao();
        QueryBuilder<ChatInteraction2> query = interactionDao.queryBuilder();
        query.where(ChatInteractionDBDao.Properties.type.eq(type));
        List<ChatInteraction2> queryList = query.list();
        // Rows are deleted one entity at a time. An unmatched type deletes nothing.
        for (ChatInteraction2 item : queryList) {
            interactionDao.delete(item);
        }
    }

    public void saveInteraction(ChatInteraction2 ci) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatInteractionDBDao interactionDao = daoSession.getChatInteractionDao();
        QueryBuilder<ChatInteraction2> query = interactionDao.queryBuilder();
        // Matches on the interaction's own id, so the save replaces any earlier row for that id.
        query.where(ChatInteractionDBDao.Properties.id.eq(ci.getId()));

        List<ChatInteraction2> queryList = query.list();
        for (ChatInteraction2 item : queryList) {
            interactionDao.delete(item);
        }

        // A plain insert is used, and clearing rows with the same id first keeps it from colliding
        // on that key.
        interactionDao.insert(ci);
    }

    public void saveMessageAttachment(ChatMessage2 message) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);

        // Only the first non-null id in this order is written, so a message with several ids set
        // has just one body saved. A message with none set writes nothing. Each branch writes to
        // the DAO that matches the body type its getter returns.
        if (message.getRoleId() != null) {
            MessageTipBody body = message.getRole();
            daoSession.getMessageTipBodyDao().insertOrReplace(body);
        } else if (message.getTagId() != null) {
            MessageTextBody2 body = message.getTag();
            daoSession.getMessageTextBodyDao().insertOrReplace(body);
        } else if (message.getGroupSettingId() != null) {
            MessageImageBody2 body = message.getGroupSetting();
            daoSession.getMessageImageBodyDao().insertOrReplace(body);
        } else if (message.getContactId() != null) {
            MessageAudioBody2 body = message.getContact();
            daoSession.getMessageAudioBodyDao().insertOrReplace(body);
        } else if (message.getLocationId() != null) {
            MessageVideoBody2 body = message.getLocation();
            daoSession.getMessageVideoBodyDao().insertOrReplace(body);
        } else if (message.getExtraId() != null) {
            MessageFileBody body = message.getExtra();
            daoSession.getMessageFileBodyDao().insertOrReplace(body);
        } else if (message.getReferenceId() != null) {
            MessageTopicBody2 body = message.getReference();
            daoSession.getMessageTopicBodyDao().insertOrReplace(body);
        } else if (message.getMediaFileId() != null) {
            MessageHyperlinkBody2 body = message.getMediaFile();
            daoSession.getMessageHyperlinkBodyDao().insertOrReplace(body);
        }
    }

    public void saveContact(ChatUserInfo userInfo) {
        // An existing contact with the same key is overwritten.
        DbManager.getDao(AppContextHolder.context).getChatUserInfoDao().insertOrReplace(userInfo);
    }

    /**
     * Deletes every stored message in the room. An unknown room id matches nothing.
     */
    public void deleteMessages(String roomId) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatMessageDBDao messageDao = daoSession.getChatMessageDao();
        QueryBuilder<ChatMessage2> query = messageDao.queryBuilder();
        query.where(ChatMessageDBDao.Properties.roomId.eq(roomId));
        List<ChatMessage2> queryList = query.list();
        for (ChatMessage2 message : queryList) {
            // Entity-level delete needs the message to be attached to a session, which holds for
            // entities returned by this query.
            message.delete();
        }
    }

    public List<ChatInteraction2> listInteractions() {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatInteractionDBDao interactionDao = daoSession.getChatInteractionDao();
        QueryBuilder<ChatInteraction2> query = interactionDao.queryBuilder();
        // Returns every stored interaction with no filter or ordering.
        return query.list();
    }

    public void deleteMessagesById(long messageId) {
        DaoSession daoSession = DbManager.getDao(AppContextHolder.context);
        ChatMessageDBDao messageDao = daoSession.getChatMessageDao();
        QueryBuilder<ChatMessage2> query = messageDao.queryBuilder();
        // Every row with this messageId is removed, so duplicate rows are all deleted.
        query.where(ChatMessageDBDao.Properties.messageId.eq(messageId));
        List<ChatMessage2> queryList = query.list();
        for (ChatMessage2 message : queryList) {
            message.delete();
        }
    }

    public void saveMessage(ChatMessage2 message) {
        // Writes only the message row. Its attachment body is stored through
        // saveMessageAttachment.
        DbManager.getDao(AppContextHolder.context).getChatMessageDao().insertOrReplace(message);
    }
}
