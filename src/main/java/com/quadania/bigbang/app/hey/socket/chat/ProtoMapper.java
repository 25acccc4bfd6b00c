/*
 * Turns protobuf frames from the private-chat socket into the socket-layer models that
 * MessageConverter then converts for the app. toChatMessage reads a RetChatPrivate and picks the
 * body builder by the numeric talk type. It stamps that body with the given message id and stores
 * the id in the body's id field, which MessageConverter.toChatMessage tests before converting the
 * body. toInteraction builds an interaction entry with a display title from the first user of a
 * HuDongNode. The two user methods fill ChatUserInfo from a BaseInfo or a user-info reply.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import com.quadania.bigbang.app.hey.d.MessageDirection;
import com.quadania.bigbang.app.hey.d.MessageType;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageHyperlinkBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTipBody;
import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;

public class ProtoMapper {
    /**
     * The node must list at least one user, since getUser(0) on an empty repeated field throws.
     * The id is the type number itself, so nodes of one type share an id. The time is scaled by
     * 1000, so 1500 becomes 1500000.
     */
    public static ChatInteraction2 toInteraction(SocketChatPrivate.HuDongNode huDongNode) {
        HeyBase.UserBase source = huDongNode.getUser(0);
        int sourceType = huDongNode.getT().getNumber();
        String name = source.getNickName();
        ChatInteraction2 target = new ChatInteraction2();
        target.setStartTime(source.getHeyId());
        target.setEndTime(source.getPhoneNumber());
        target.setRemark(source.getNickName());
        target.setUrl(source.getIcon());
        target.setLevel(huDongNode.getTotal());
        target.setType(sourceType);
        target.setId((long) sourceType);
        target.setTimestamp(huDongNode.getTime() * 1000L);
        // The default title, "received a new message", stays for any type not listed below. Gift
        // ("received name's new gift"), like ("received name's new like"), attention ("name
        // followed you") and comment-like ("name liked your post") insert the nickname; comment
        // gives "received a new comment" with no name.
        String title = "收到新消息";
        if (sourceType == SocketChatPrivate.HuDongType.HDT_Gift_VALUE) {
            title = "收到" + name + "的新礼物";
        } else if (sourceType == SocketChatPrivate.HuDongType.HDT_Like_VALUE) {
            title = "收到" + name + "的新喜欢";
        } else if (sourceType == SocketChatPrivate.HuDongType.HDT_Attention_VALUE) {
            title = name + "关注了你";
        } else if (sourceType == SocketChatPrivate.HuDongType.HDT_CommentLike_VALUE) {
            title = name + "赞了你的动态";
        } else if (sourceType == SocketChatPrivate.HuDongType.HDT_Comment_VALUE) {
            title = "收到了新评论";
        }
        target.setTitle(title);
        return target;
    }

    /**
     * Builds a received message. msgId becomes the send time, later the app message id, and is
     * also written into whichever body is built.
     */
    public static ChatMessage2 toChatMessage(long msgId, SocketChatPrivate.RetChatPrivate source) {
        SocketChatBase.TalkMessage talkMessage = source.getMsg();
        long fromUserId = source.getFromId();
        long toUserId = source.getToId();
        // A zero recipient is replaced by the logged-in account's uid, so the key names both
        // sides. A message from 42 to 0 with own uid 7 gives "7:42".
        if (toUserId == 0) {
            toUserId = AccountStore.getInstance().getUserInfo().getUid();
        }
        // The key does not depend on order, so messages in both directions between two users share
        // one content value, which MessageConverter turns into the room id.
        String content = MessageConverter.conversationKey(fromUserId, toUserId);

        ChatMessage2 target = new ChatMessage2();
        target.setType(MessageDirection.Receive.getValue());
        // Deleted true is what MessageConverter maps to unread, so received messages arrive
        // unread, unlike those built by newMessage.
        target.setDeleted(true);
        target.setSendTime(msgId);
        target.setContent(content);
        // The sender id goes into toUserId and the recipient into serverTime, which
        // MessageConverter reads back as fromId and toId. The talk id goes into fromUserId.
        target.setToUserId(fromUserId);
        target.setServerTime(toUserId);
        target.setFromUserId(source.getTalkId());
        // Scaled by 1000, as in toInteraction.
        target.setReadTime(source.getTime() * 1000L);
        target.setRead(true);
        target.setSent(true);
        // Types with no case leave the status unset and attach no body. Case 5 sets the File
        // status only, so MessageConverter finds no body for it. Each body case sets the id field
        // together with the body, the pair MessageConverter.toChatMessage relies on.
        switch (talkMessage.getType().getNumber()) {
            case 0:
                MessageTipBody tipBody = buildTip(talkMessage);
                tipBody.setId(msgId);
                target.setRoleId(tipBody.getId());
                target.setRole(tipBody);
                target.setStatus(MessageType.Tip.getCode());
                break;
            case SocketChatBase.TalkType.TT_Audience_VALUE:
                MessageAudioBody2 audioBody = toAudioBody(talkMessage);
                audioBody.setId(msgId);
                target.setContactId(audioBody.getId());
                target.setContact(audioBody);
                target.setStatus(MessageType.Audio.getCode());
                break;
            case SocketChatBase.TalkType.TT_Text_VALUE:
                MessageTextBody2 textBody = buildText(talkMessage);
                textBody.setId(msgId);
                target.setTagId(textBody.getId());
                target.setTag(textBody);
                target.setStatus(MessageType.Text.getCode());
                break;
            case 5:
                target.setStatus(MessageType.File.getCode());
                break;
            case 8:
                MessageHyperlinkBody2 hyperlinkBody = buildHyperlink(talkMessage);
                hyperlinkBody.setId(msgId);
                target.setMediaFileId(hyperlinkBody.getId());
                target.setMediaFile(hyperlinkBody);
                target.setStatus(MessageType.Hyperlink.getCode());
                break;
            case SocketChatBase.TalkType.TT_Photo_VALUE:
                MessageImageBody2 imageBody = buildImage(talkMessage);
                imageBody.setId(msgId);
                target.setGroupSettingId(imageBody.getId());
                target.setGroupSetting(imageBody);
                target.setStatus(MessageType.Image.getCode());
                break;
            case SocketChatBase.TalkType.TT_Video_VALUE:
                MessageVideoBody2 videoBody = buildVideo(talkMessage);
                videoBody.setId(msgId);
                target.setLocationId(videoBody.getId());
                target.setLocation(videoBody);
                target.setStatus(MessageType.Video.getCode());
                break;
            case SocketChatBase.TalkType.TT_Topic_VALUE:
                MessageTopicBody2 topicBody = buildTopic(talkMessage);
                topicBody.setId(msgId);
                target.setReferenceId(topicBody.getId());
                target.setReference(topicBody);
                target.setStatus(MessageType.Topic.getCode());
                break;
        }
        return target;
    }


    /**
     * Inverse of MessageConverter.toBaseInfo: uid goes to groupId, icon to name and name to
     * avatar, so converting back restores them. mark goes to note, which toBaseInfo does not read.
     * baseInfo must be non-null.
     */
    public static ChatUserInfo toSocketUser(BaseInfo baseInfo) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setGroupId(baseInfo.getUid());
        chatUserInfo.setName(baseInfo.getIcon());
        chatUserInfo.setAvatar(baseInfo.getName());
        chatUserInfo.setNote(baseInfo.getMark());
        return chatUserInfo;
    }

    /**
     * Fills the layout toBaseInfo expects: the phone number as groupId (later uid), the icon as
     * name (later icon) and the nickname as avatar (later name). note is always the literal
     * "mark".
     */
    public static ChatUserInfo toSocketUserInfo(SocketChatPrivate.RetGetUserInfo source) {
        ChatUserInfo target = new ChatUserInfo();
        HeyBase.UserInfo userInfo = source.getUser();
        target.setGroupId(userInfo.getPhoneNumber());
        target.setName(userInfo.getIcon());
        target.setAvatar(userInfo.getNickName());
        target.setNote("mark");
        return target;
    }


    /**
     * Sets only the URL and the secs. The caller assigns the id, and name, which becomes the app
     * body's local path, is not set here.
     */
    public static MessageAudioBody2 toAudioBody(SocketChatBase.TalkMessage source) {
        HeyBase.AudienceInfo audio = source.getAudience();
        MessageAudioBody2 target = new MessageAudioBody2();
        target.setAvatar(audio.getUrl());
        target.setType(audio.getSecs());
        return target;
    }

    /**
     * Tip and text bodies both take the message text; only the target field differs, name here and
     * label in buildText.
     */
    private static MessageTipBody buildTip(SocketChatBase.TalkMessage talkMessage) {
        String content = talkMessage.getText();
        MessageTipBody target = new MessageTipBody();
        target.setName(content);
        return target;
    }

    private static MessageTextBody2 buildText(SocketChatBase.TalkMessage talkMessage) {
        String content = talkMessage.getText();
        MessageTextBody2 target = new MessageTextBody2();
        target.setLabel(content);
        return target;
    }

    /**
     * The origin URL is written to both name and notice, so the app body gets it as both local
     * path and origin URL. Widths and heights from the getWith and getHight accessors fill the
     * packed fields that MessageConverter.toImageBody unpacks.
     */
    private static MessageImageBody2 buildImage(SocketChatBase.TalkMessage talkMessage) {
        HeyBase.PhotoInfo photo = talkMessage.getPhoto();
        HeyBase.PhotoInfo.PhotoBase origin = photo.getOrigin();
        HeyBase.PhotoInfo.PhotoBase median = photo.getMedian();
        HeyBase.PhotoInfo.PhotoBase thumbnail = photo.getThumbnail();
        MessageImageBody2 target = new MessageImageBody2();
        target.setName(origin.getUrl());
        target.setNotice(origin.getUrl());
        target.setLevel(origin.getWith());
        target.setMaxMembers(origin.getHight());
        target.setBackground(median.getUrl());
        target.setJoinMode(median.getWith());
        target.setInviteMode(median.getHight());
        target.setJoinCode(thumbnail.getUrl());
        target.setSortOrder(thumbnail.getWith());
        target.setVersion(thumbnail.getHight());
        return target;
    }

    /**
     * The video URL fills both address and name.
     */
    private static MessageVideoBody2 buildVideo(SocketChatBase.TalkMessage talkMessage) {
        HeyBase.VideoInfo videoInfo = talkMessage.getVideo();
        MessageVideoBody2 target = new MessageVideoBody2();
        target.setAddress(videoInfo.getUrl());
        target.setType(videoInfo.getSecs());
        target.setCity(videoInfo.getThumbnail());
        target.setName(videoInfo.getUrl());
        return target;
    }

    /**
     * The enum type is stored as its number. The other fields go into differently named slots that
     * MessageConverter.toHyperlinkBody maps back to title, image URL, link and text.
     */
    private static MessageHyperlinkBody2 buildHyperlink(SocketChatBase.TalkMessage talkMessage) {
        HeyBase.HyperlinkInfo hyperlinkInfo = talkMessage.getHyperlink();
        MessageHyperlinkBody2 target = new MessageHyperlinkBody2();
        target.setType(hyperlinkInfo.getType().getNumber());
        target.setUrl(hyperlinkInfo.getTitle());
        target.setLocalPath(hyperlinkInfo.getImgUrl());
        target.setThumbnail(hyperlinkInfo.getLink());
        target.setFileName(hyperlinkInfo.getText());
        return target;
    }

    /**
     * The topic id goes to title, content to summary, image URL to source and des to link, as
     * MessageConverter.toTopicBody expects.
     */
    private static MessageTopicBody2 buildTopic(SocketChatBase.TalkMessage talkMessage) {
        HeyBase.TopicInfo topicBody = talkMessage.getTopic();
        MessageTopicBody2 target = new MessageTopicBody2();
        target.setType(topicBody.getType());
        target.setTitle(topicBody.getId());
        target.setSummary(topicBody.getContent());
        target.setSource(topicBody.getImgUrl());
        target.setLink(topicBody.getDes());
        return target;
    }
}
