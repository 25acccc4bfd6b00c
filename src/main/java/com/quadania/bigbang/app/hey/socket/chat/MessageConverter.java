/*
 * Translates, field by field, between the socket-layer models (the ...2 classes, ChatUserInfo and
 * the socket MessageTipBody) and the app-side chat models, and builds outgoing socket messages.
 * Field pairings often cross names: for example, a ChatMessage2 content becomes a ChatMessage room
 * id. Each body's to* and toSocket* methods use the same pairings in opposite directions. A
 * ChatMessage2 carries each body kind as an id field plus a body object. toChatMessage converts a
 * body only when its id is non-null, so the new*Message builders copy the body's id, which the
 * toSocket* methods fill from MessageIdGenerator.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import com.quadania.bigbang.app.hey.d.MessageDirection;
import com.quadania.bigbang.app.hey.d.MessageType;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatGroupInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageHyperlinkBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTipBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;
import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.Conversation2;
import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageHyperlinkBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {
    /**
     * Copies the group id into uid, the name into icon and the avatar into name, and always sets
     * mark to the literal "mark". ProtoMapper.toSocketUser applies the reverse pairing, so a
     * BaseInfo survives a round trip except for its mark. A null source yields null.
     */
    public static BaseInfo toBaseInfo(ChatUserInfo source) {
        if (source == null) return null;
        BaseInfo target = new BaseInfo();
        target.setUid(source.getGroupId());
        target.setIcon(source.getName());
        target.setName(source.getAvatar());
        target.setMark("mark");
        return target;
    }

    /**
     * A null source gives null. Otherwise the members list is walked without a null check, so it
     * must be non-null. Each member goes through toBaseInfo, which turns a null member into a null
     * entry. The group name is stored as the room id.
     */
    public static ChatGroupInfo toChatGroupInfo(com.quadania.bigbang.app.hey.socket.model.ChatGroupInfo source) {
        if (source == null) return null;
        ChatGroupInfo target = new ChatGroupInfo();
        target.setRoomId(source.getName());
        List<ChatUserInfo> userInfos = source.getMembers();
        List<BaseInfo> baseInfos = new ArrayList<>();
        for (ChatUserInfo userInfo : userInfos) {
            baseInfos.add(toBaseInfo(userInfo));
        }
        target.setUsers(baseInfos);
        return target;
    }

    /**
     * There is no null check, so the source must be non-null. ProtoMapper.toInteraction puts the
     * user's hey id in startTime and the phone number in endTime; they come back here as heyId and
     * uid in the nested BaseInfo. The nickname stored in remark comes back as name.
     */
    public static ChatInteraction toChatInteraction(ChatInteraction2 source) {
        BaseInfo info = new BaseInfo();
        info.setHeyId(source.getStartTime());
        info.setUid(source.getEndTime());
        info.setIcon(source.getUrl());
        info.setName(source.getRemark());
        ChatInteraction target = new ChatInteraction();
        target.setType(source.getType());
        target.setTotal(source.getLevel());
        target.setBaserInfo(info);
        target.setDes(source.getTitle());
        target.setTime(source.getTimestamp());
        return target;
    }

    /**
     * Null in, null out. Scalar fields are paired across names: sendTime becomes the message id,
     * and content, which ProtoMapper fills with a conversation key, becomes the room id. The
     * deleted flag feeds unread, so a message from newMessage (deleted false) comes out read,
     * while one from ProtoMapper.toChatMessage (deleted true) comes out unread.
     */
    public static ChatMessage toChatMessage(ChatMessage2 source) {
        if (source == null) return null;
        ChatMessage target = new ChatMessage();
        target.setMessageId(source.getSendTime());
        target.setRoomId(source.getContent());
        target.setType(source.getStatus());
        target.setTalkId(source.getFromUserId());
        // Conversion never starts a message in the playing state.
        target.setPlaying(false);
        target.setAcked(source.isSent());
        target.setDelivered(source.isRead());
        target.setDirect(source.getType());
        target.setFromId(source.getToUserId());
        target.setToId(source.getServerTime());
        target.setTime(source.getReadTime());
        target.setUnread(source.isDeleted());
        // Each body is converted only when its id field is non-null. The tip, text, audio and
        // image converters do not check for null, so a set id with a missing body fails there.
        // More than one body is attached if the source carries more than one id.
        if (source.getRoleId() != null) target.setTipBody(toTipBody(source.getRole()));
        if (source.getTagId() != null) target.setTextBody(toTextBody(source.getTag()));
        if (source.getContactId() != null) target.setAudioBody(toAudioBody(source.getContact()));
        if (source.getGroupSettingId() != null) target.setImageBody(toImageBody(source.getGroupSetting()));
        if (source.getLocationId() != null) target.setVideoBody(toVideoBody(source.getLocation()));
        if (source.getReferenceId() != null) target.setTopicBody(toTopicBody(source.getReference()));
        if (source.getMediaFileId() != null) target.setHyperlinkBody(toHyperlinkBody(source.getMediaFile()));
        return target;
    }

    /**
     * Null in, null out. The last message, group member and group info go through converters that
     * each return null for null input, so a conversation lacking them converts with null parts.
     */
    public static Conversation toConversation(Conversation2 source) {
        Conversation target;
        if (source == null) return null;
        target = new Conversation();
        // Pairings cross names here too: muted becomes acked, pinned becomes delivered, note
        // becomes draft, draft becomes name, title becomes room id and extra becomes message.
        target.setAcked(source.isMuted());
        target.setAvatar(source.getAvatar());
        target.setDelivered(source.isPinned());
        target.setDraft(source.getNote());
        target.setFromId(source.getUpdateTime());
        target.setToId(source.getLastReadTime());
        target.setMessageType(source.getStatus());
        target.setMessageCount(source.getUnreadCount());
        target.setName(source.getDraft());
        target.setRoomId(source.getTitle());
        target.setMessage(source.getExtra());
        target.setTalkWith(source.getCreateTime());
        target.setTime(source.getLastTime());
        target.setType(source.getType());
        target.setLastMessage(toChatMessage(source.getLastMessage()));
        target.setBaserInfo(toBaseInfo(source.getGroupMember()));
        target.setGroupInfo(toChatGroupInfo(source.getChatGroupInfo()));
        return target;
    }

    /**
     * There is no null check; toChatMessage calls this only after seeing a contact id. name holds
     * the local path, avatar the URL and type the secs, the reverse of toSocketAudio.
     */
    public static MessageAudioBody toAudioBody(MessageAudioBody2 source) {
        MessageAudioBody target = new MessageAudioBody();
        target.setLocalPath(source.getName());
        target.setUrl(source.getAvatar());
        target.setSecs(source.getType());
        return target;
    }

    /**
     * Null in, null out. ProtoMapper.buildHyperlink parks the proto title in url, the image URL in
     * localPath, the link in thumbnail and the text in fileName; this method restores them to
     * title, imgUrl, link and text.
     */
    public static MessageHyperlinkBody toHyperlinkBody(MessageHyperlinkBody2 source) {
        if (source == null) return null;
        MessageHyperlinkBody target = new MessageHyperlinkBody();
        target.setType(source.getType());
        target.setTitle(source.getUrl());
        target.setImgUrl(source.getLocalPath());
        target.setLink(source.getThumbnail());
        target.setText(source.getFileName());
        return target;
    }

    /**
     * Unpacks the three image sizes from the socket fields they are stored in. name, notice, level
     * and maxMembers hold the local path, origin URL, width and height. background, joinMode and
     * inviteMode hold the median size, and joinCode, sortOrder and version hold the thumbnail.
     * toSocketImage packs them the same way.
     */
    public static MessageImageBody toImageBody(MessageImageBody2 source) {
        MessageImageBody target = new MessageImageBody();
        target.setLocalPath(source.getName());
        target.setOriginUrl(source.getNotice());
        target.setOriginWidth(source.getLevel());
        target.setOriginHeight(source.getMaxMembers());
        target.setMedianUrl(source.getBackground());
        target.setMedianWidth(source.getJoinMode());
        target.setMedianHeight(source.getInviteMode());
        target.setThumbnailUrl(source.getJoinCode());
        target.setThumbnailWidth(source.getSortOrder());
        target.setThumbnailHeight(source.getVersion());
        return target;
    }

    /**
     * Text travels in the label field of the socket text body.
     */
    public static MessageTextBody toTextBody(MessageTextBody2 source) {
        MessageTextBody target = new MessageTextBody();
        target.setText(source.getLabel());
        return target;
    }

    /**
     * Tip text travels in the name field of the socket tip body.
     */
    public static MessageTipBody toTipBody(com.quadania.bigbang.app.hey.socket.model.MessageTipBody source) {
        MessageTipBody target = new MessageTipBody();
        target.setText(source.getName());
        return target;
    }

    /**
     * Null in, null out. The topic id travels in title, content in summary, image URL in source
     * and des in link, matching toSocketTopic and ProtoMapper.buildTopic.
     */
    public static MessageTopicBody toTopicBody(MessageTopicBody2 source) {
        if (source == null) return null;
        MessageTopicBody target = new MessageTopicBody();
        target.setType(source.getType());
        target.setId(source.getTitle());
        target.setContent(source.getSummary());
        target.setImageUrl(source.getSource());
        target.setDes(source.getLink());
        return target;
    }

    /**
     * Null in, null out. address holds the URL, city the thumbnail URL and type the secs. For
     * received videos, name and address both carry the video URL, so localPath equals url.
     */
    public static MessageVideoBody toVideoBody(MessageVideoBody2 source) {
        if (source == null) return null;
        MessageVideoBody target = new MessageVideoBody();
        target.setLocalPath(source.getName());
        target.setUrl(source.getAddress());
        target.setThumbnailUrl(source.getCity());
        target.setSecs(source.getType());
        return target;
    }


    /**
     * Base for the outgoing builders. The generated id becomes sendTime, which toChatMessage turns
     * into the message id, and the server time becomes readTime, the message time. roomId is
     * stored as toUserId and serverId as serverTime, which convert to fromId and toId, and the
     * sender is getIdBase(). It starts unsent, read and not deleted, and sets no direction, status
     * or body.
     */
    public static ChatMessage2 newMessage(String content, long roomId, long serverId) {
        long sendTime = MessageIdGenerator.generateMessageId();
        long readTime = MessageIdGenerator.getServerTime();
        ChatMessage2 target = new ChatMessage2();
        target.setSendTime(sendTime);
        target.setSent(false);
        target.setRead(true);
        target.setDeleted(false);
        target.setReadTime(readTime);
        target.setContent(content);
        target.setToUserId(roomId);
        target.setServerTime(serverId);
        target.setFromUserId(MessageIdGenerator.getIdBase());
        return target;
    }

    /**
     * Built on newSendMessage, so the direction is Send and sent stays false, which converts to
     * unacked. The body must already carry an id, normally from toSocketAudio, because the contact
     * id is what toChatMessage checks before converting the audio.
     */
    public static ChatMessage2 newAudioMessage(String content, long roomId, long serverId, MessageAudioBody2 audioBody2) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setStatus(MessageType.Audio.getCode());
        target.setContactId(audioBody2.getId());
        target.setContact(audioBody2);
        return target;
    }

    /**
     * Same pattern as newAudioMessage: the image body's id goes into groupSettingId, the field
     * toChatMessage tests before converting the image.
     */
    public static ChatMessage2 newImageMessage(String content, long roomId, long serverId, MessageImageBody2 imageBody2) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setStatus(MessageType.Image.getCode());
        target.setGroupSettingId(imageBody2.getId());
        target.setGroupSetting(imageBody2);
        return target;
    }

    /**
     * Unlike newSendTextMessage, this starts from newMessage, so no direction is set, and it marks
     * the message sent, which converts to acked. The read and deleted flags repeat newMessage's
     * values.
     */
    public static ChatMessage2 newTextMessage(String content, long roomId, long serverId, MessageTextBody2 textBody2) {
        ChatMessage2 target = newMessage(content, roomId, serverId);
        target.setSent(true);
        target.setRead(true);
        target.setDeleted(false);
        target.setStatus(MessageType.Text.getCode());
        target.setTagId(textBody2.getId());
        target.setTag(textBody2);
        return target;
    }

    /**
     * Send direction like the other media builders, but marked sent, so it converts to acked. The
     * tip body's id goes into roleId.
     */
    public static ChatMessage2 newTipMessage(String content, long roomId, long serverId, com.quadania.bigbang.app.hey.socket.model.MessageTipBody tipBody) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setSent(true);
        target.setRead(true);
        target.setDeleted(false);
        target.setStatus(MessageType.Tip.getCode());
        target.setRoleId(tipBody.getId());
        target.setRole(tipBody);
        return target;
    }

    /**
     * Send direction with sent false. The topic body's id goes into referenceId, the field
     * toChatMessage tests before converting the topic.
     */
    public static ChatMessage2 newTopicMessage(String content, long roomId, long serverId, MessageTopicBody2 topicBody2) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setStatus(MessageType.Topic.getCode());
        target.setReferenceId(topicBody2.getId());
        target.setReference(topicBody2);
        return target;
    }

    /**
     * Send direction with sent false. The video body's id goes into locationId.
     */
    public static ChatMessage2 newVideoMessage(String content, long roomId, long serverId, MessageVideoBody2 videoBody2) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setStatus(MessageType.Video.getCode());
        target.setLocationId(videoBody2.getId());
        target.setLocation(videoBody2);
        return target;
    }


    /**
     * Each toSocket* method gives the body a fresh id from generateMessageId(), which the
     * new*Message builders then copy onto the message. There is no null check, so the app body
     * must be non-null.
     */
    public static MessageAudioBody2 toSocketAudio(MessageAudioBody audioBody) {
        MessageAudioBody2 target = new MessageAudioBody2();
        target.setId(MessageIdGenerator.generateMessageId());
        target.setName(audioBody.getLocalPath());
        target.setType(audioBody.getSecs());
        target.setAvatar(audioBody.getUrl());
        return target;
    }

    /**
     * Packs the origin, median and thumbnail sizes into the socket fields exactly as toImageBody
     * unpacks them.
     */
    public static MessageImageBody2 toSocketImage(MessageImageBody imageBody) {
        MessageImageBody2 target = new MessageImageBody2();
        target.setId(MessageIdGenerator.generateMessageId());
        target.setName(imageBody.getLocalPath());
        target.setNotice(imageBody.getOriginUrl());
        target.setLevel(imageBody.getOriginWidth());
        target.setMaxMembers(imageBody.getOriginHeight());
        target.setBackground(imageBody.getMedianUrl());
        target.setJoinMode(imageBody.getMedianWidth());
        target.setInviteMode(imageBody.getMedianHeight());
        target.setJoinCode(imageBody.getThumbnailUrl());
        target.setSortOrder(imageBody.getThumbnailWidth());
        target.setVersion(imageBody.getThumbnailHeight());
        return target;
    }

    public static MessageTextBody2 toSocketText(MessageTextBody textBody) {
        MessageTextBody2 target = new MessageTextBody2();
        target.setLabel(textBody.getText());
        target.setId(MessageIdGenerator.generateMessageId());
        return target;
    }

    /**
     * Mirror of toTopicBody, plus a freshly generated id.
     */
    public static MessageTopicBody2 toSocketTopic(MessageTopicBody topicBody) {
        MessageTopicBody2 target = new MessageTopicBody2();
        target.setTitle(topicBody.getId());
        target.setSummary(topicBody.getContent());
        target.setLink(topicBody.getDes());
        target.setSource(topicBody.getImageUrl());
        target.setType(topicBody.getType());
        target.setId(MessageIdGenerator.generateMessageId());
        return target;
    }

    /**
     * Mirror of toVideoBody, plus a freshly generated id.
     */
    public static MessageVideoBody2 toSocketVideo(MessageVideoBody videoBody) {
        MessageVideoBody2 target = new MessageVideoBody2();
        target.setId(MessageIdGenerator.generateMessageId());
        target.setName(videoBody.getLocalPath());
        target.setType(videoBody.getSecs());
        target.setAddress(videoBody.getUrl());
        target.setCity(videoBody.getThumbnailUrl());
        return target;
    }

    // Key for a pair of ids that does not depend on their order.
    public static String conversationKey(long sourceId, long targetId) {
        // The smaller id comes first: (7, 3) and (3, 7) both give "3:7". Equal ids take the else
        // branch, so (5, 5) gives "5:5".
        if (sourceId < targetId) return sourceId + ":" + targetId;
        else return targetId + ":" + sourceId;
    }

    /**
     * Adds only the Send direction to newMessage; sent stays false.
     */
    public static ChatMessage2 newSendMessage(String content, long roomId, long serverId) {
        ChatMessage2 target = newMessage(content, roomId, serverId);
        target.setType(MessageDirection.Send.getValue());
        return target;
    }

    /**
     * A Send-direction text message that keeps sent false, in contrast to newTextMessage, which
     * sets sent true and no direction.
     */
    public static ChatMessage2 newSendTextMessage(String content, long roomId, long serverId, MessageTextBody2 textBody2) {
        ChatMessage2 target = newSendMessage(content, roomId, serverId);
        target.setStatus(MessageType.Text.getCode());
        target.setTagId(textBody2.getId());
        target.setTag(textBody2);
        return target;
    }
}
