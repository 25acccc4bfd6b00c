/*
 * Holds a name plus three IDValue values, zone, position and level, and makes the whole record
 * Parcelable. writeToParcel writes the name and then each IDValue through writeParcelable. The
 * Parcel constructor reads them back in the same order with readParcelable, passing IDValue's
 * class loader so the nested objects can be rebuilt. A null IDValue is written as null and reads
 * back as null.
 */
package com.quadania.bigbang.app.hey.model.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.IDValue;

public class StrikeOfKingsInfo implements Parcelable {

    private String name;

    private IDValue zone;

    private IDValue position;

    private IDValue level;


    public StrikeOfKingsInfo() {
    }

    public IDValue getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public IDValue getPosition() {
        return position;
    }

    public IDValue getZone() {
        return zone;
    }

    public void setLevel(IDValue level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(IDValue position) {
        this.position = position;
    }

    public void setZone(IDValue zone) {
        this.zone = zone;
    }

    protected StrikeOfKingsInfo(Parcel in) {
        name = in.readString();
        // IDValue's own class loader is passed so the nested class can be found while
        // unparcelling; the same loader serves all three reads.
        zone = in.readParcelable(IDValue.class.getClassLoader());
        position = in.readParcelable(IDValue.class.getClassLoader());
        level = in.readParcelable(IDValue.class.getClassLoader());
    }

    public static final Creator<StrikeOfKingsInfo> CREATOR = new Creator<StrikeOfKingsInfo>() {
        @Override
        public StrikeOfKingsInfo createFromParcel(Parcel in) {
            return new StrikeOfKingsInfo(in);
        }

        @Override
        public StrikeOfKingsInfo[] newArray(int size) {
            return new StrikeOfKingsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The caller's flags are passed on to each nested writeParcelable, so all three IDValue
        // objects are written under the same flags as this object.
        dest.writeParcelable(zone, flags);
        dest.writeParcelable(position, flags);
        dest.writeParcelable(level, flags);
    }
}
