/*
 * Holds one topic message (a numeric type, an id, text content, an image URL and a description)
 * and carries it between Android components as a Parcelable. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them. CREATOR is what the framework calls to
 * rebuild an instance, or an array of them, from a Parcel.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTopicBody implements Parcelable
{

    /**
     * Values meant for type; nothing in this class checks that type holds one of them, and a new
     * instance starts at 0.
     */
    public static final int TOPIC_IMAGE = 1;
    public static final int TOPIC_VIDEO = 2;

    private int type;

    private String id;
    private String content;
    private String imageUrl;
    private String des;


    public MessageTopicBody()
    {
    }

    protected MessageTopicBody(Parcel in)
    {
        // Reads int, then id, content, imageUrl and des; adding a field means inserting it at the
        // same position here and in writeToParcel.
        type = in.readInt();
        id = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        des = in.readString();
    }

    public int getType()
    {
        return type;
    }

    public String getContent()
    {
        return content;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getDes()
    {
        return des;
    }

    public String getId()
    {
        return id;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setDes(String des)
    {
        this.des = des;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public static final Creator<MessageTopicBody> CREATOR = new Creator<MessageTopicBody>() {
        @Override
        public MessageTopicBody createFromParcel(Parcel in)
        {
            return new MessageTopicBody(in);
        }

        @Override
        public MessageTopicBody[] newArray(int size)
        {
            return new MessageTopicBody[size];
        }
    };

    @Override
    public int describeContents()
    {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order is the wire format read back by the Parcel constructor above.
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(des);
    }
}
