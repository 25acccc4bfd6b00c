/*
 * A conversation record with display fields, counters, timestamps, pinned and muted flags, and
 * three nullable ids for a group member, the group info and the last message. After attach gives
 * it a DaoSession, getGroupMember, getChatGroupInfo and getLastMessage each load their object by
 * id. Each caches the object with the key it was loaded for and reloads whenever the id field no
 * longer equals that key. setGroupMember and setLastMessage store the object, an id and the key
 * together under the instance lock. update and delete act through the conversation DAO and throw
 * when detached.
 */
package com.quadania.bigbang.app.hey.socket.model;

import greendao.ChatGroupInfoDBDao;
import greendao.ChatMessageDBDao;
import greendao.ConversationDBDao;
import greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class Conversation2 {

    private Long id;
    //标题
    private String title;
    //类型
    private int type;
    //创建时间
    private long createTime;
    //更新时间
    private long updateTime;
    //最后读时间
    private long lastReadTime;
    //会话头像
    private String avatar;
    //草稿
    private String draft;
    //未读数
    private int unreadCount;
    //在线状态
    private int status;
    //额外内容
    private String extra;
    private String note;
    //最后消息时间
    private long lastTime;
    //是否置顶
    private boolean pinned;
    //是否禁言
    private boolean muted;

    //群成员
    private Long groupMemberId;
    /**
     * Cached object for groupMemberId. It is valid only while groupMemberKey equals that id.
     */
    private ChatUserInfo groupMember;

    //群信息
    private Long chatGroupInfoId;
    /**
     * Cached object for chatGroupInfoId. It is replaced when chatGroupInfoKey stops matching.
     */
    private ChatGroupInfo chatGroupInfo;

    //最后消息
    private Long lastMessageId;
    private ChatMessage2 lastMessage;

    public Conversation2() {

    }

    /**
     * Only ids are passed in, so all three cached objects and their keys start null. Each relation
     * getter's first call goes to the DAO.
     */
    public Conversation2(Long id, String title, int type, long createTime, long updateTime, long lastReadTime,
                         String avatar, String draft, int unreadCount, int status, String extra,
                         String note, long lastTime, boolean pinned, boolean muted,
                         Long groupMemberId, Long chatGroupInfoId, Long lastMessageId) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.lastReadTime = lastReadTime;
        this.avatar = avatar;
        this.draft = draft;
        this.unreadCount = unreadCount;
        this.status = status;
        this.extra = extra;
        this.note = note;
        this.lastTime = lastTime;
        this.pinned = pinned;
        this.muted = muted;
        this.groupMemberId = groupMemberId;
        this.chatGroupInfoId = chatGroupInfoId;
        this.lastMessageId = lastMessageId;
    }

    public Long getId(){
        return this.id;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setLastTime(long lastTime){
        this.lastTime = lastTime;
    }

    /**
     * The id is taken from the message's getSendTime value, and the key is set to match. For a
     * message whose getSendTime returns 42, lastMessageId and lastMessageKey both become 42, and
     * getLastMessage returns this object until the id changes. Null clears all three.
     */
    public void setLastMessage(ChatMessage2 mLastMessage) {
        synchronized (this) {
            this.lastMessage = mLastMessage;
            lastMessageId = mLastMessage == null ? null : mLastMessage.getSendTime();
            lastMessageKey = lastMessageId;
        }
    }

    /**
     * The id comes from the member's getGroupId, autoboxed from its primitive long, and the key
     * copies it. Null clears the object, the id and the key.
     */
    public void setGroupMember(ChatUserInfo mGroupMember) {
        synchronized (this) {
            this.groupMember = mGroupMember;
            groupMemberId = mGroupMember == null ? null : mGroupMember.getGroupId();
            groupMemberKey = groupMemberId;
        }
    }

    /**
     * Null detaches the entity, after which update, delete and all three relation getters throw
     * DaoException.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConversationDao() : null;

    }

    public void setId(final Long id){
        this.id = id;
    }

    public void setTitle(String title){ this.title = title;  }

    public void setPinned(boolean pinned){
        this.pinned = pinned;
    }

    public String getTitle(){ return  this.title; }

    /**
     * Changes only the id; lastMessageKey keeps its old value. The next getLastMessage sees the
     * mismatch and loads the new id.
     */
    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setAvatar(String avatar){ this.avatar = avatar;  }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setUnreadCount(int unreadCount){
        this.unreadCount = unreadCount;
    }

    public int getType(){
        return this.type;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public long getUpdateTime(){
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setNote(String note){
        this.note = note;
    }

    public long getLastReadTime() {
        return this.lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getAvatar(){
        return this.avatar;
    }

    public String getDraft() {
        return this.draft;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public int getStatus(){
        return this.status;
    }

    public String getExtra(){
        return this.extra;
    }

    public String getNote(){
        return this.note;
    }

    public long getLastTime(){
        return this.lastTime;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public Long getGroupMemberId() {
        return this.groupMemberId;
    }

    /**
     * As with setLastMessageId, the next getGroupMember reloads, replacing an object given to
     * setGroupMember.
     */
    public void setGroupMemberId(Long groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public Long getChatGroupInfoId() {
        return this.chatGroupInfoId;
    }

    /**
     * Changes only the id, so the next getChatGroupInfo sees a key mismatch and loads again.
     */
    public void setChatGroupInfoId(Long chatGroupInfoId) {
        this.chatGroupInfoId = chatGroupInfoId;
    }

    public Long getLastMessageId() {
        return this.lastMessageId;
    }

    /**
     * Requires a prior attach with a non-null session. The check comes before any database call.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Same detached check as delete.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values of this instance back through the conversation DAO.
        myDao.update(this);
    }

    public ChatUserInfo getGroupMember() {
        // Reading the id once keeps the check, the load and the stored key on one value. The load
        // runs outside the lock, and only the paired assignment is synchronized.
        Long __key = this.groupMemberId;
        if (groupMemberKey == null || !groupMemberKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatUserInfo groupMemberNew = daoSession.getChatUserInfoDao().load(__key);
            synchronized (this) {
                groupMember = groupMemberNew;
                groupMemberKey = __key;
            }
        }
        return groupMember;
    }

    /**
     * chatGroupInfo and its key are assigned only in this method, so the object always comes from
     * the group-info DAO.
     */
    public ChatGroupInfo getChatGroupInfo() {
        Long __key = this.chatGroupInfoId;
        if (chatGroupInfoKey == null || !chatGroupInfoKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatGroupInfoDBDao targetDao = daoSession.getChatGroupInfoDao();
            ChatGroupInfo chatGroupInfoNew = targetDao.load(__key);
            synchronized (this) {
                chatGroupInfo = chatGroupInfoNew;
                chatGroupInfoKey = __key;
            }
        }
        return chatGroupInfo;
    }

    /**
     * Same lookup through the message DAO. An object given to setLastMessage is returned as is
     * while its key still matches.
     */
    public ChatMessage2 getLastMessage() {
        Long __key = this.lastMessageId;
        if (lastMessageKey == null || !lastMessageKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatMessageDBDao targetDao = daoSession.getChatMessageDao();
            ChatMessage2 lastMessageNew = targetDao.load(__key);
            synchronized (this) {
                lastMessage = lastMessageNew;
                lastMessageKey = __key;
            }
        }
        return lastMessage;
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient ConversationDBDao myDao;

    /**
     * Keys record which id each cached object belongs to. Being transient, they are skipped by
     * Java serialization, and a null key forces a load on the next getter call.
     */
    private transient Long groupMemberKey;

    private transient Long chatGroupInfoKey;

    private transient Long lastMessageKey;

}
