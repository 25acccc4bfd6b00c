/*
 * Models one chat message and parcels it together with whichever typed body it carries. Scalar
 * fields go first, with the four flags packed as single bytes, followed by the seven body objects
 * in a fixed order: tip, text, audio, image, video, topic, hyperlink. The Parcel constructor reads
 * them back in exactly that order, so a new field has to be added at the same position on both
 * sides. Bodies that are not set stay null and travel as null markers.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message as the app shows it; the body that matches its type is set.
 */
public class ChatMessage implements Parcelable {

    private long messageId;
    private String roomId;
    private int type;
    private long talkId;
    /** The voice clip of this message is playing now. */
    public boolean isPlaying;
    private boolean acked;
    private boolean delivered;
    private int direct;
    private long fromId;
    private long toId;
    private long time;
    private boolean unread;
    /**
     * Only the body matching type is expected to be set; the setters do not check it against type.
     */
    private MessageTipBody tipBody;
    private MessageTextBody textBody;
    private MessageAudioBody audioBody;
    private MessageImageBody imageBody;
    private MessageVideoBody videoBody;
    private MessageTopicBody topicBody;
    private MessageHyperlinkBody hyperlinkBody;

    public ChatMessage() {
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    /**
     * isPlaying has no getter, so besides this setter callers read the public field directly.
     */
    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public MessageTipBody getTipBody() {
        return tipBody;
    }

    public void setTipBody(MessageTipBody tipBody) {
        this.tipBody = tipBody;
    }

    public MessageTextBody getTextBody() {
        return textBody;
    }

    public void setTextBody(MessageTextBody textBody) {
        this.textBody = textBody;
    }

    public MessageAudioBody getAudioBody() {
        return audioBody;
    }

    public void setAudioBody(MessageAudioBody audioBody) {
        this.audioBody = audioBody;
    }

    public MessageImageBody getImageBody() {
        return imageBody;
    }

    public void setImageBody(MessageImageBody imageBody) {
        this.imageBody = imageBody;
    }

    public MessageVideoBody getVideoBody() {
        return videoBody;
    }

    public void setVideoBody(MessageVideoBody videoBody) {
        this.videoBody = videoBody;
    }

    public MessageTopicBody getTopicBody() {
        return topicBody;
    }

    public void setTopicBody(MessageTopicBody topicBody) {
        this.topicBody = topicBody;
    }

    public MessageHyperlinkBody getHyperlinkBody() {
        return hyperlinkBody;
    }

    public void setHyperlinkBody(MessageHyperlinkBody hyperlinkBody) {
        this.hyperlinkBody = hyperlinkBody;
    }

    /**
     * Mirrors writeToParcel field for field; each flag comes back true for any non-zero byte, so
     * the 1 or 0 written there round-trips exactly.
     */
    protected ChatMessage(Parcel in) {
        messageId = in.readLong();
        roomId = in.readString();
        type = in.readInt();
        talkId = in.readLong();
        // isPlaying is parceled with the rest, so a copy made while a clip plays arrives with the
        // flag still true.
        isPlaying = in.readByte() != 0;
        acked = in.readByte() != 0;
        delivered = in.readByte() != 0;
        direct = in.readInt();
        fromId = in.readLong();
        toId = in.readLong();
        time = in.readLong();
        unread = in.readByte() != 0;
        // Each body is read with its own class's loader so the framework can find that class's
        // CREATOR; a null marker written for an unset body yields null here.
        tipBody = in.readParcelable(MessageTipBody.class.getClassLoader());
        textBody = in.readParcelable(MessageTextBody.class.getClassLoader());
        audioBody = in.readParcelable(MessageAudioBody.class.getClassLoader());
        imageBody = in.readParcelable(MessageImageBody.class.getClassLoader());
        videoBody = in.readParcelable(MessageVideoBody.class.getClassLoader());
        topicBody = in.readParcelable(MessageTopicBody.class.getClassLoader());
        hyperlinkBody = in.readParcelable(MessageHyperlinkBody.class.getClassLoader());
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeString(roomId);
        dest.writeInt(type);
        dest.writeLong(talkId);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the != 0 reads
        // in the constructor.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (acked ? 1 : 0));
        dest.writeByte((byte) (delivered ? 1 : 0));
        dest.writeInt(direct);
        dest.writeLong(fromId);
        dest.writeLong(toId);
        dest.writeLong(time);
        dest.writeByte((byte) (unread ? 1 : 0));
        // Bodies come after the scalars, in the same order the constructor reads them; flags are
        // passed on so each nested body is written in the same context.
        dest.writeParcelable(tipBody, flags);
        dest.writeParcelable(textBody, flags);
        dest.writeParcelable(audioBody, flags);
        dest.writeParcelable(imageBody, flags);
        dest.writeParcelable(videoBody, flags);
        dest.writeParcelable(topicBody, flags);
        dest.writeParcelable(hyperlinkBody, flags);
    }
}
