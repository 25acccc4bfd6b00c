/*
 * A message record with send, server and read times, sender and receiver user ids, a status, a
 * type and read, sent and deleted flags. It also holds eight nullable ids, each pointing at a
 * separate body entity. After attach supplies a DaoSession, each body getter loads its object by
 * id and caches it with the key it was loaded for, reloading only when the id field no longer
 * equals that key. The body setters write the object, its id and the key together under the
 * instance lock, so the next getter returns that object without a database call. update and delete
 * write through the attached message DAO.
 */
package com.quadania.bigbang.app.hey.socket.model;

import greendao.ChatMessageDBDao;
import greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class ChatMessage2 {

    /**
     * Public, and left out of both constructors, so every new instance starts with it false.
     * Nothing in this class reads it.
     */
    public boolean hidden = false;

    private long sendTime;
    private String content;
    private long fromUserId;
    private long toUserId;
    private long serverTime;
    private int status;
    private long readTime;
    private int type;
    private boolean read;
    private boolean sent;
    private boolean deleted;
    /**
     * Each of these ids pairs with the body field of the same stem below (roleId with role, tagId
     * with tag, and so on). The getters load the body by these values.
     */
    private Long roleId;
    private Long tagId;
    private Long groupSettingId;
    private Long contactId;
    private Long locationId;
    private Long extraId;
    private Long referenceId;
    private Long mediaFileId;

    /**
     * Each cached body is valid only while its matching key field equals its id field. Otherwise
     * the getter reloads it.
     */
    private MessageTipBody role;

    private MessageTextBody2 tag;

    private MessageImageBody2 groupSetting;

    private MessageAudioBody2 contact;

    private MessageVideoBody2 location;

    private MessageFileBody extra;

    private MessageTopicBody2 reference;

    private MessageHyperlinkBody2 mediaFile;

    public ChatMessage2() {

    }

    /**
     * Takes only ids, not body objects. Every body field and every cached key starts null, so the
     * first getter call for each relation goes to the DAO.
     */
    public ChatMessage2(long sendTime, String content, long fromUserId, long toUserId, long serverTime,
                        int status, long readTime, int type, boolean read, boolean sent, boolean deleted,
                        Long roleId,
                        Long tagId, Long groupSettingId, Long contactId, Long locationId, Long extraId,
                        Long referenceId, Long mediaFileId) {
        this.sendTime = sendTime;
        this.content = content;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.serverTime = serverTime;
        this.status = status;
        this.readTime = readTime;
        this.type = type;
        this.read = read;
        this.sent = sent;
        this.deleted = deleted;
        this.roleId = roleId;
        this.tagId = tagId;
        this.groupSettingId = groupSettingId;
        this.contactId = contactId;
        this.locationId = locationId;
        this.extraId = extraId;
        this.referenceId = referenceId;
        this.mediaFileId = mediaFileId;
    }

    public long getSendTime(){
        return this.sendTime;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setSendTime(final long sendTime){
        this.sendTime = sendTime;
    }

    /**
     * For a body with id 7, contactId and contactKey both become 7. getContact then compares 7
     * with 7 and returns this body without a load. With null, the key is also null, so the next
     * getContact call goes back to the DAO.
     */
    public void setContact(MessageAudioBody2 body) {
        synchronized (this) {
            contact = body;
            contactId = body == null ? null : body.getId();
            contactKey = contactId;
        }
    }

    /**
     * Same pattern as setContact: the object, mediaFileId and mediaFileKey change together under
     * the lock.
     */
    public void setMediaFile(MessageHyperlinkBody2 mediaFile) {
        synchronized (this) {
            this.mediaFile = mediaFile;
            mediaFileId = mediaFile == null ? null : mediaFile.getId();
            mediaFileKey = mediaFileId;
        }
    }

    public void setGroupSetting(MessageImageBody2 groupSetting) {
        synchronized (this) {
            this.groupSetting = groupSetting;
            groupSettingId = groupSetting == null ? null : groupSetting.getId();
            groupSettingKey = groupSettingId;
        }
    }

    public void setTag(MessageTextBody2 tag) {
        synchronized (this) {
            this.tag = tag;
            tagId = tag == null ? null : tag.getId();
            tagKey = tagId;
        }
    }

    /**
     * Same pattern as setContact. Keeping roleKey equal to roleId is what lets getRole skip the
     * DAO.
     */
    public void setRole(MessageTipBody role) {
        synchronized (this) {
            this.role = role;
            roleId = role == null ? null : role.getId();
            roleKey = roleId;
        }
    }

    public void setReference(MessageTopicBody2 reference) {
        synchronized (this) {
            this.reference = reference;
            referenceId = reference == null ? null : reference.getId();
            referenceKey = referenceId;
        }
    }

    public void setLocation(MessageVideoBody2 location) {
        synchronized (this) {
            this.location = location;
            locationId = location == null ? null : location.getId();
            locationKey = locationId;
        }
    }
    /**
     * Requires attach with a non-null session first. Otherwise it throws before any database call.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Null detaches the entity: delete, update and every body getter then throw DaoException. The
     * session serves relation loading, and the message DAO serves update and delete.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatMessageDao() : null;

    }

    /**
     * Changes only the id; roleKey keeps its old value. If roleKey was 5 and this sets 9, the next
     * getRole compares 5 with 9 and loads row 9.
     */
    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return this.content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    /**
     * As with setRoleId, the cached tag stays until the next getTag sees the changed id and
     * reloads.
     */
    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public long getFromUserId() {
        return this.fromUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setGroupSettingId(Long groupSettingId) {
        this.groupSettingId = groupSettingId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getToUserId() {
        return this.toUserId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * As with setRoleId, the next getContact reloads, replacing any body given earlier to
     * setContact.
     */
    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setReferenceId(Long referenceId) {
        this.referenceId = referenceId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setMediaFileId(Long mediaFileId) {
        this.mediaFileId = mediaFileId;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public int getType() {
        return this.type;
    }

    public boolean isRead() {
        return this.read;
    }

    public boolean isSent() {
        return this.sent;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    /**
     * Same detached check as delete.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values of this instance back through the message DAO.
        myDao.update(this);
    }


    public Long getRoleId() {
        return this.roleId;
    }

    public Long getTagId() {
        return this.tagId;
    }

    public Long getGroupSettingId() {
        return this.groupSettingId;
    }

    public Long getContactId() {
        return this.contactId;
    }

    public Long getLocationId() {
        return this.locationId;
    }

    public Long getExtraId() {
        return this.extraId;
    }

    /**
     * The next getExtra reloads whenever this value differs from extraKey.
     */
    public void setExtraId(Long extraId) {
        this.extraId = extraId;
    }

    public Long getReferenceId() {
        return this.referenceId;
    }

    public Long getMediaFileId() {
        return this.mediaFileId;
    }


    public MessageTipBody getRole() {
        // Reading the id once keeps the comparison, the load and the stored key on the same value,
        // even if roleId changes meanwhile.
        Long __key = this.roleId;
        if (roleKey == null || !roleKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the paired assignment below is
            // synchronized. Two concurrent callers may each load, and the last assignment stays.
            MessageTipBody roleNew = daoSession.getMessageTipBodyDao().load(__key);
            synchronized (this) {
                role = roleNew;
                roleKey = __key;
            }
        }
        return role;
    }


    /**
     * Same lazy lookup as getRole, through the text-body DAO.
     */
    public MessageTextBody2 getTag() {
        Long __key = this.tagId;
        if (tagKey == null || !tagKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageTextBody2 tagNew = daoSession.getMessageTextBodyDao().load(__key);
            synchronized (this) {
                tag = tagNew;
                tagKey = __key;
            }
        }
        return tag;
    }


    /**
     * Same lazy lookup as getRole, through the image-body DAO.
     */
    public MessageImageBody2 getGroupSetting() {
        Long __key = this.groupSettingId;
        if (groupSettingKey == null || !groupSettingKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageImageBody2 groupSettingNew = daoSession.getMessageImageBodyDao().load(__key);
            synchronized (this) {
                groupSetting = groupSettingNew;
                groupSettingKey = __key;
            }
        }
        return groupSetting;
    }


    /**
     * Same lazy lookup as getRole, through the audio-body DAO.
     */
    public MessageAudioBody2 getContact() {
        Long __key = this.contactId;
        if (contactKey == null || !contactKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAudioBody2 contactNew = daoSession.getMessageAudioBodyDao().load(__key);
            synchronized (this) {
                contact = contactNew;
                contactKey = __key;
            }
        }
        return contact;
    }


    /**
     * Same lazy lookup as getRole, through the video-body DAO.
     */
    public MessageVideoBody2 getLocation() {
        Long __key = this.locationId;
        if (locationKey == null || !locationKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageVideoBody2 locationNew = daoSession.getMessageVideoBodyDao().load(__key);
            synchronized (this) {
                location = locationNew;
                locationKey = __key;
            }
        }
        return location;
    }

    /**
     * extraKey is written only by this getter. Its first call therefore always loads, and later
     * calls reload only after setExtraId changes the id.
     */
    public MessageFileBody getExtra() {
        Long __key = this.extraId;
        if (extraKey == null || !extraKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageFileBody extraNew = daoSession.getMessageFileBodyDao().load(__key);
            synchronized (this) {
                extra = extraNew;
                extraKey = __key;
            }
        }
        return extra;
    }


    /**
     * Same lazy lookup as getRole, through the topic-body DAO.
     */
    public MessageTopicBody2 getReference() {
        Long __key = this.referenceId;
        if (referenceKey == null || !referenceKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageTopicBody2 referenceNew = daoSession.getMessageTopicBodyDao().load(__key);
            synchronized (this) {
                reference = referenceNew;
                referenceKey = __key;
            }
        }
        return reference;
    }


    /**
     * Same lazy lookup as getRole, through the hyperlink-body DAO.
     */
    public MessageHyperlinkBody2 getMediaFile() {
        Long __key = this.mediaFileId;
        if (mediaFileKey == null || !mediaFileKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageHyperlinkBody2 mediaFileNew = daoSession.getMessageHyperlinkBodyDao().load(__key);
            synchronized (this) {
                mediaFile = mediaFileNew;
                mediaFileKey = __key;
            }
        }
        return mediaFile;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChatMessageDBDao myDao;

    /**
     * Each key holds the id its body was last loaded or set for. Being transient, the keys are
     * skipped by Java serialization, and a null key forces a load on the next getter call.
     */
    private transient Long roleKey;

    private transient Long tagKey;

    private transient Long groupSettingKey;

    private transient Long contactKey;

    private transient Long locationKey;

    private transient Long extraKey;

    private transient Long referenceKey;

    private transient Long mediaFileKey;

}
