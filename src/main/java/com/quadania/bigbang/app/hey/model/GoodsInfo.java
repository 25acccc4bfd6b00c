/*
 * Carries one goods entry between components as a Parcelable, with setters for filling it field by
 * field; its five fields go through the parcel in a fixed order.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods entry of the charge or exchange list: id, name, coins, price and picture.
 */
public class GoodsInfo implements Parcelable {

    private int id;
    private String name;
    private long coin;
    private long money;
    private String url;

    public GoodsInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int id, string name, long coin, long money,
     * string url; a new field has to go in at the same place in both methods.
     */
    protected GoodsInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        coin = in.readLong();
        money = in.readLong();
        url = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays from a parcel.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(coin);
        dest.writeLong(money);
        dest.writeString(url);
    }
}
