package com.quadania.bigbang.app.hey.model.room;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftMessage implements Parcelable {

    /**
     * giftType":"4",
     * "giftid":"117",
     * "giftName":"love",
     * "text":" love you too",
     * "number":"1",
     * "url":"http://xxx/light/image/param/a1041.png"
     */

    private int giftType;
    private int giftId;
    private String giftName;
    private String text;
    /**
     * setNumber stores any int, so no check keeps the count positive.
     */
    private int number;
    private String url;

    public GiftMessage() {
    }


    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads ints and strings in exactly the order writeToParcel writes them; a mismatch does not
     * fail clearly but puts values in the wrong fields or reads past the data.
     */
    protected GiftMessage(Parcel in) {
        giftType = in.readInt();
        giftId = in.readInt();
        giftName = in.readString();
        text = in.readString();
        number = in.readInt();
        url = in.readString();
    }

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel in) {
            return new GiftMessage(in);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes giftType first and url last, and the Parcel constructor depends on this order, so
        // any new field must be added at the same position in both methods.
        dest.writeInt(giftType);
        dest.writeInt(giftId);
        dest.writeString(giftName);
        dest.writeString(text);
        dest.writeInt(number);
        dest.writeString(url);
    }
}
