/*
 * Holds a link card's type, title, image url, link and text, and round-trips them through a
 * Parcel: the int type first, then the four strings in a fixed order.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat message body for a link card: title, image, link and text.
 */
public class MessageHyperlinkBody implements Parcelable {

    /**
     * This class defines no values for type; callers give the codes their meaning.
     */
    private int type;
    private String title;
    private String imgUrl;
    private String link;
    private String text;

    public MessageHyperlinkBody() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Four strings are read back to back, so the order title, imgUrl, link, text must match
     * writeToParcel exactly; because all four share one type, a mismatch swaps values silently.
     */
    protected MessageHyperlinkBody(Parcel in) {
        type = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        link = in.readString();
        text = in.readString();
    }

    public static final Creator<MessageHyperlinkBody> CREATOR = new Creator<MessageHyperlinkBody>() {
        @Override
        public MessageHyperlinkBody createFromParcel(Parcel in) {
            return new MessageHyperlinkBody(in);
        }

        @Override
        public MessageHyperlinkBody[] newArray(int size) {
            return new MessageHyperlinkBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(link);
        dest.writeString(text);
    }
}
