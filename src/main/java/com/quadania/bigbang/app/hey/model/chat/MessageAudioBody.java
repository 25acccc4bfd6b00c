/*
 * Holds a voice clip's local path, uploaded url and length, and round-trips them through a Parcel
 * in the order localPath, url, secs.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat message body for a voice clip: local file, uploaded url and length in seconds.
 */
public class MessageAudioBody implements Parcelable {

    /**
     * localPath and url are independent and either may be null; writeString records null, so it
     * reads back as null.
     */
    private String localPath;
    private String url;
    private int secs;

    public MessageAudioBody() {
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSecs() {
        return secs;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }

    /**
     * Reads in the same order writeToParcel writes; reversing the localPath and url reads would
     * swap the two strings without any error.
     */
    protected MessageAudioBody(Parcel in) {
        localPath = in.readString();
        url = in.readString();
        secs = in.readInt();
    }

    public static final Creator<MessageAudioBody> CREATOR = new Creator<MessageAudioBody>() {
        @Override
        public MessageAudioBody createFromParcel(Parcel in) {
            return new MessageAudioBody(in);
        }

        @Override
        public MessageAudioBody[] newArray(int size) {
            return new MessageAudioBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeInt(secs);
    }
}
