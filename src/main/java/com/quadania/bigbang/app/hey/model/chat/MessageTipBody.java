/*
 * Holds one text string for a chat tip and makes it Parcelable so it can be passed between Android
 * components. The Parcel constructor and writeToParcel each handle only that field, so they must
 * stay symmetric.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTipBody implements Parcelable {

    private String text;

    public MessageTipBody() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Read side of writeToParcel. A null text written there comes back as null here.
     */
    protected MessageTipBody(Parcel in) {
        text = in.readString();
    }

    public static final Creator<MessageTipBody> CREATOR = new Creator<MessageTipBody>() {
        @Override
        public MessageTipBody createFromParcel(Parcel in) {
            return new MessageTipBody(in);
        }

        @Override
        public MessageTipBody[] newArray(int size) {
            return new MessageTipBody[size];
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
