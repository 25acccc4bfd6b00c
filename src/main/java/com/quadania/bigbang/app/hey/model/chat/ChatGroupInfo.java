/*
 * Carries a conversation's room id and member list across a Parcel, writing the id and then the
 * list and reading them back in the same order.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.List;

/**
 * Group of a conversation: its room id and member list.
 */
public class ChatGroupInfo implements Parcelable {

    private String roomId;
    private List<BaseInfo> users;

    public ChatGroupInfo() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<BaseInfo> getUsers() {
        return users;
    }

    public void setUsers(List<BaseInfo> users) {
        this.users = users;
    }

    protected ChatGroupInfo(Parcel in) {
        roomId = in.readString();
        // createTypedArrayList rebuilds each member through BaseInfo.CREATOR, so it must match the
        // element type written by writeTypedList; a null list comes back as null, not as an empty
        // list.
        users = in.createTypedArrayList(BaseInfo.CREATOR);
    }

    public static final Creator<ChatGroupInfo> CREATOR = new Creator<ChatGroupInfo>() {
        @Override
        public ChatGroupInfo createFromParcel(Parcel in) {
            return new ChatGroupInfo(in);
        }

        @Override
        public ChatGroupInfo[] newArray(int size) {
            return new ChatGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeTypedList(users);
    }
}
