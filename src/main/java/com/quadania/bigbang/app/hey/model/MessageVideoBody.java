/*
 * Holds one video message: its length in seconds, a local file path, a remote URL and a thumbnail
 * URL. It travels between Android components as a Parcelable. Reading and writing must keep the
 * same field order: secs first, then the three strings.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVideoBody implements Parcelable
{
    /**
     * Duration in whole seconds; defaults to 0 when never set.
     */
    private int secs;
    private String localPath;
    private String url;
    private String thumbnailUrl;

    public MessageVideoBody()
    {

    }

    protected MessageVideoBody(Parcel in)
    {
        // Order must match writeToParcel: int, then localPath, url, thumbnailUrl; a mismatch
        // shifts every string into the wrong field.
        secs = in.readInt();
        localPath = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
    }

    public static final Creator<MessageVideoBody> CREATOR = new Creator<MessageVideoBody>() {
        @Override
        public MessageVideoBody createFromParcel(Parcel in)
        {
            return new MessageVideoBody(in);
        }

        @Override
        public MessageVideoBody[] newArray(int size)
        {
            return new MessageVideoBody[size];
        }
    };

    public int getSecs()
    {
        return secs;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public String getUrl()
    {
        return url;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setSecs(int secs)
    {
        this.secs = secs;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each string may be null; Parcel.writeString accepts null and readString returns it back
        // as null.
        dest.writeInt(secs);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
    }
}
