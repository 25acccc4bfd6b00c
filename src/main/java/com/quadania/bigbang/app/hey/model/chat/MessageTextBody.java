/*
 * Wraps a single text string for a chat message and carries it through a Parcel.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat message body that carries a plain text.
 */
public class MessageTextBody implements Parcelable {

    private String text;

    public MessageTextBody() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    protected MessageTextBody(Parcel in) {
        // A null text written by writeString reads back as null, so getText may return null after
        // a round trip.
        text = in.readString();
    }

    public static final Creator<MessageTextBody> CREATOR = new Creator<MessageTextBody>() {
        @Override
        public MessageTextBody createFromParcel(Parcel in) {
            return new MessageTextBody(in);
        }

        @Override
        public MessageTextBody[] newArray(int size) {
            return new MessageTextBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
