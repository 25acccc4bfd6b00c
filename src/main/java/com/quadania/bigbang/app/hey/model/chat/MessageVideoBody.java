/*
 * Describes the video in a chat message: a local path, a url, a thumbnail url and a secs count,
 * made Parcelable. writeToParcel writes the int secs before the three strings, and the Parcel
 * constructor reads them in that same order. Both methods therefore have to change together
 * whenever a field is added or moved.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVideoBody  implements Parcelable {
    private String localPath;

    private String url;

    private String thumbnailUrl;

    /**
     * Stays 0 on an instance built with the no-argument constructor and never given a value.
     */
    private int secs;


    public MessageVideoBody() {

    }

    public String getLocalPath() {
        return this.localPath;
    }

    public int getSecs() {
        return this.secs;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Reads secs first because writeToParcel writes it first. Moving this read after a string read
     * would misalign every field that follows.
     */
    protected MessageVideoBody(Parcel in) {
        secs = in.readInt();
        this.localPath = in.readString();
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
    }

    public static final Creator<MessageVideoBody> CREATOR = new Creator<MessageVideoBody>() {
        @Override
        public MessageVideoBody createFromParcel(Parcel in) {
            return new MessageVideoBody(in);
        }

        @Override
        public MessageVideoBody[] newArray(int size) {
            return new MessageVideoBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(secs);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
    }
}
