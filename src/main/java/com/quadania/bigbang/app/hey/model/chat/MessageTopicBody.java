/*
 * Carries a chat message that refers to a topic: an int type, an id, content, an image URL and a
 * des string, all flattened to an Android Parcel. writeToParcel writes the int first and then the
 * four strings in a fixed order. The protected Parcel constructor reads them back in exactly that
 * order, so adding or reordering a field means changing both together, or values land in the wrong
 * fields.
 */
package com.quadania.bigbang.app.hey.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTopicBody implements Parcelable {

    /**
     * Intended values for type. setType does not check its argument, so any int can be stored and
     * parcelled, including 0 on an instance whose type was never set.
     */
    public static final int TOPIC_IMAGE = 0x0001;
    public static final int TOPIC_VIDEO = 0x0002;

    private int type;
    private String id;
    private String content;


    private String imageUrl;

    private String des;

    public MessageTopicBody() {
    }


    public String getContent() {
        return this.content;
    }

    public String getDes() {
        return this.des;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must mirror writeToParcel's sequence: the int type, then id, content, imageUrl and des.
     */
    protected MessageTopicBody(Parcel in) {
        type = in.readInt();
        id = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        des = in.readString();
    }

    public static final Creator<MessageTopicBody> CREATOR = new Creator<MessageTopicBody>() {
        @Override
        public MessageTopicBody createFromParcel(Parcel in) {
            return new MessageTopicBody(in);
        }

        @Override
        public MessageTopicBody[] newArray(int size) {
            return new MessageTopicBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(des);
    }

}
