/*
 * Turns the app's message body models into TalkMessage protobuf builders for outgoing private
 * chat. Each static method fills the payload for one kind of message and sets the matching
 * TalkType tag. It returns the builder unbuilt so ChatSocketManager can attach it with setMsg. No
 * state is kept between calls.
 */
package com.quadania.bigbang.app.hey.socket.chat;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;

public class MessageProtoBuilder {

    public static SocketChatBase.TalkMessage.Builder buildAudioMessage(MessageAudioBody body) {
        HeyBase.AudienceInfo.Builder builder = HeyBase.AudienceInfo.newBuilder();
        builder.setUrl(body.getUrl());
        builder.setSecs(body.getSecs());
        // Name and size are fixed values, not taken from the body; only url and secs come from the
        // caller.
        builder.setName("android-voice");
        builder.setSize(1L);
        SocketChatBase.TalkMessage.Builder msg = SocketChatBase.TalkMessage.newBuilder();
        msg.setType(SocketChatBase.TalkType.TT_Audience);
        msg.setAudience(builder);
        return msg;
    }

    public static SocketChatBase.TalkMessage.Builder buildImageMessage(MessageImageBody body) {
        SocketChatBase.TalkMessage.Builder msg = SocketChatBase.TalkMessage.newBuilder();

        // Three PhotoBase entries, origin, median and thumbnail, are filled the same way. Size is
        // always 0, and width and height go through the proto's setWith and setHight setters.
        HeyBase.PhotoInfo.PhotoBase.Builder origBuilder = HeyBase.PhotoInfo.PhotoBase.newBuilder();
        origBuilder.setWith(body.getOriginWidth());
        origBuilder.setHight(body.getOriginHeight());
        origBuilder.setSize(0L);
        origBuilder.setUrl(body.getOriginUrl());
        HeyBase.PhotoInfo.PhotoBase.Builder midBuilder = HeyBase.PhotoInfo.PhotoBase.newBuilder();
        midBuilder.setWith(body.getMedianWidth());
        midBuilder.setHight(body.getMedianHeight());
        midBuilder.setSize(0L);
        midBuilder.setUrl(body.getMedianUrl());
        HeyBase.PhotoInfo.PhotoBase.Builder thumBuilder = HeyBase.PhotoInfo.PhotoBase.newBuilder();
        thumBuilder.setWith(body.getThumbnailWidth());
        thumBuilder.setHight(body.getThumbnailHeight());
        thumBuilder.setSize(0L);
        thumBuilder.setUrl(body.getThumbnailUrl());

        HeyBase.PhotoInfo.Builder photoBuilder = HeyBase.PhotoInfo.newBuilder();
        // The photo name is a fixed string whatever the image is.
        photoBuilder.setName("android");
        photoBuilder.setOrigin(origBuilder);
        photoBuilder.setMedian(midBuilder);
        photoBuilder.setThumbnail(thumBuilder);

        msg.setPhoto(photoBuilder);
        msg.setType(SocketChatBase.TalkType.TT_Photo);

        return msg;
    }

    public static SocketChatBase.TalkMessage.Builder buildTextMessage(MessageTextBody body) {
        SocketChatBase.TalkMessage.Builder builder = SocketChatBase.TalkMessage.newBuilder();
        builder.setType(SocketChatBase.TalkType.TT_Text);
        // Generated protobuf setters throw NullPointerException on null, so a body with null text
        // fails here.
        builder.setText(body.getText());
        return builder;
    }

    public static SocketChatBase.TalkMessage.Builder buildTopicMessage(MessageTopicBody body) {
        // Copies type, id, content, description and image url one to one with no defaults, so each
        // string field must be non-null.
        HeyBase.TopicInfo.Builder builder = HeyBase.TopicInfo.newBuilder();
        builder.setType(body.getType());
        builder.setId(body.getId());
        builder.setContent(body.getContent());
        builder.setDes(body.getDes());
        builder.setImgUrl(body.getImageUrl());

        SocketChatBase.TalkMessage.Builder msg = SocketChatBase.TalkMessage.newBuilder();
        msg.setType(SocketChatBase.TalkType.TT_Topic);
        msg.setTopic(builder);
        return msg;
    }

    public static SocketChatBase.TalkMessage.Builder buildVideoMessage(MessageVideoBody body) {
        HeyBase.VideoInfo.Builder builder = HeyBase.VideoInfo.newBuilder();
        // A null or empty thumbnail becomes an empty string, because protobuf setters reject null;
        // url has no such fallback.
        builder.setThumbnail(TextUtils.isEmpty(body.getThumbnailUrl()) ? "" : body.getThumbnailUrl());
        builder.setUrl(body.getUrl());
        builder.setSecs(body.getSecs());
        // Uses the same fixed name and size as buildAudioMessage.
        builder.setName("android-voice");
        builder.setSize(1L);

        SocketChatBase.TalkMessage.Builder videoMsg = SocketChatBase.TalkMessage.newBuilder();
        videoMsg.setType(SocketChatBase.TalkType.TT_Video);
        videoMsg.setVideo(builder);
        return videoMsg;
    }
}
