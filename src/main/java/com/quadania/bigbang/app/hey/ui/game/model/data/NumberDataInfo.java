/*
 * Parcelable bounds and default for a number setting, written and read as three ints in a fixed
 * order.
 */
package com.quadania.bigbang.app.hey.ui.game.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bounds and default of a number setting.
 */
public class NumberDataInfo implements Parcelable {
    private int minValue;
    private int maxValue;
    private int defaultValue;

    /**
     * Values are stored as given, and nothing here checks that minValue ≤ defaultValue ≤ maxValue.
     */
    public NumberDataInfo(int minValue, int maxValue, int defaultValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
    }

    protected NumberDataInfo(Parcel in) {
        minValue = in.readInt();
        maxValue = in.readInt();
        defaultValue = in.readInt();
    }

    public static final Creator<NumberDataInfo> CREATOR = new Creator<NumberDataInfo>() {
        @Override
        public NumberDataInfo createFromParcel(Parcel in) {
            return new NumberDataInfo(in);
        }

        @Override
        public NumberDataInfo[] newArray(int size) {
            return new NumberDataInfo[size];
        }
    };

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    /**
     * getMin and getMax return the same fields as getMinValue and getMaxValue.
     */
    public int getMin() {
        return minValue;
    }

    public int getMax() {
        return maxValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order min, max, default must stay in step with the Parcel constructor, since
        // swapping two writes would swap those fields on the receiving side.
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
        dest.writeInt(defaultValue);
    }
}
