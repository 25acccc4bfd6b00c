package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Topic a chat is opened about; handed to the chat screen as an intent extra.
 */
public class ChatTopic implements Parcelable {

    public ChatTopic() {
    }

    protected ChatTopic(Parcel in) {
    }

    public static final Creator<ChatTopic> CREATOR = new Creator<ChatTopic>() {
        @Override
        public ChatTopic createFromParcel(Parcel in) {
            return new ChatTopic(in);
        }

        @Override
        public ChatTopic[] newArray(int size) {
            return new ChatTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
