/*
 * Holds one entry of the conversation list and parcels it together with its nested last message,
 * peer info and group info. Scalars and strings are written first, then the two flags as bytes,
 * then the three nested Parcelables, and the Parcel constructor reads them back in the same order.
 * Because lastMessage is a full ChatMessage, parceling a Conversation also parcels that message's
 * body objects.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * One conversation of the conversation list, with its last message, peer and group.
 */
public class Conversation implements Parcelable {

    private String roomId;
    private int type;
    private long talkWith;
    private long fromId;
    private long toId;
    private String avatar;
    private String name;
    /**
     * Stored as given by whoever fills it; nothing in this class derives it from lastMessage.
     */
    private int messageCount;
    /**
     * messageType and message are set apart from lastMessage; setLastMessage does not update them,
     * so code that changes one has to keep the other in step.
     */
    private int messageType;
    private String message;
    /**
     * Kept separate from message, so setting a new lastMessage or message leaves a saved draft
     * untouched.
     */
    private String draft;
    private long time;
    private boolean delivered;
    private boolean acked;
    private ChatMessage lastMessage;
    private BaseInfo baserInfo;
    private ChatGroupInfo groupInfo;

    public Conversation() {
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

    public long getTalkWith() {
        return talkWith;
    }

    public void setTalkWith(long talkWith) {
        this.talkWith = talkWith;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public BaseInfo getBaserInfo() {
        return baserInfo;
    }

    public void setBaserInfo(BaseInfo baserInfo) {
        this.baserInfo = baserInfo;
    }

    public ChatGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ChatGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Reads must follow writeToParcel's order exactly: roomId, type, talkWith, fromId, toId,
     * avatar, name, messageCount, messageType, message, draft, time, delivered, acked, then the
     * nested objects.
     */
    protected Conversation(Parcel in) {
        roomId = in.readString();
        type = in.readInt();
        talkWith = in.readLong();
        fromId = in.readLong();
        toId = in.readLong();
        avatar = in.readString();
        name = in.readString();
        messageCount = in.readInt();
        messageType = in.readInt();
        message = in.readString();
        draft = in.readString();
        time = in.readLong();
        // Each flag comes back true for any non-zero byte; writeToParcel stores 1 or 0.
        delivered = in.readByte() != 0;
        acked = in.readByte() != 0;
        // Each nested object is read with its own class loader so its CREATOR can be found; an
        // object written as null comes back as null.
        lastMessage = in.readParcelable(ChatMessage.class.getClassLoader());
        baserInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        groupInfo = in.readParcelable(ChatGroupInfo.class.getClassLoader());
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeInt(type);
        dest.writeLong(talkWith);
        dest.writeLong(fromId);
        dest.writeLong(toId);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(messageCount);
        dest.writeInt(messageType);
        dest.writeString(message);
        dest.writeString(draft);
        dest.writeLong(time);
        dest.writeByte((byte) (delivered ? 1 : 0));
        dest.writeByte((byte) (acked ? 1 : 0));
        // Nested objects are written last, in the order the constructor reads them; flags are
        // handed on so each nested write happens in the same context.
        dest.writeParcelable(lastMessage, flags);
        dest.writeParcelable(baserInfo, flags);
        dest.writeParcelable(groupInfo, flags);
    }
}
