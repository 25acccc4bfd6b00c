/*
 * Describes one image message in up to three resolutions plus a local file, and parcels all ten
 * fields. Each resolution is a url followed by its width and height, and after localPath these
 * groups are written and read in the order origin, median, thumbnail. The constructor and
 * writeToParcel have to keep that sequence in step.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat message body for a picture: the local file and the origin, median and thumbnail urls with their sizes.
 */
public class MessageImageBody implements Parcelable {

    /**
     * localPath and the three urls are independent and may be null; a null string is written as a
     * marker and read back as null.
     */
    private String localPath;
    private String originUrl;
    /**
     * Sizes stay 0 until set, so a ratio such as originWidth / originHeight on an unfilled body
     * divides by zero.
     */
    private int originWidth;
    private int originHeight;
    private String medianUrl;
    private int medianWidth;
    private int medianHeight;
    private String thumbnailUrl;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public MessageImageBody() {
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    public String getMedianUrl() {
        return medianUrl;
    }

    public void setMedianUrl(String medianUrl) {
        this.medianUrl = medianUrl;
    }

    public int getMedianWidth() {
        return medianWidth;
    }

    public void setMedianWidth(int medianWidth) {
        this.medianWidth = medianWidth;
    }

    public int getMedianHeight() {
        return medianHeight;
    }

    public void setMedianHeight(int medianHeight) {
        this.medianHeight = medianHeight;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Reads three url, width, height groups after localPath; since each group is string, int, int,
     * dropping or reordering a single read shifts every later field onto the wrong bytes.
     */
    protected MessageImageBody(Parcel in) {
        localPath = in.readString();
        originUrl = in.readString();
        originWidth = in.readInt();
        originHeight = in.readInt();
        medianUrl = in.readString();
        medianWidth = in.readInt();
        medianHeight = in.readInt();
        thumbnailUrl = in.readString();
        thumbnailWidth = in.readInt();
        thumbnailHeight = in.readInt();
    }

    public static final Creator<MessageImageBody> CREATOR = new Creator<MessageImageBody>() {
        @Override
        public MessageImageBody createFromParcel(Parcel in) {
            return new MessageImageBody(in);
        }

        @Override
        public MessageImageBody[] newArray(int size) {
            return new MessageImageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes localPath, then origin, median and thumbnail as url, width, height each; the
        // constructor reads the same ten values in this order.
        dest.writeString(localPath);
        dest.writeString(originUrl);
        dest.writeInt(originWidth);
        dest.writeInt(originHeight);
        dest.writeString(medianUrl);
        dest.writeInt(medianWidth);
        dest.writeInt(medianHeight);
        dest.writeString(thumbnailUrl);
        dest.writeInt(thumbnailWidth);
        dest.writeInt(thumbnailHeight);
    }
}
