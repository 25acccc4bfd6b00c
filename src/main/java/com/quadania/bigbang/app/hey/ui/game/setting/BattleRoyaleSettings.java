/*
 * Carries one game channel's data settings (an id, a title and a list of setting items) between
 * Android components as a Parcelable. Items are looked up by key with a linear scan. Each nested
 * item holds a value that setValue can change in place, and an opaque Parcelable payload whose
 * class depends on the item type. Both classes must read their Parcel fields in the order they
 * write them.
 */
package com.quadania.bigbang.app.hey.ui.game.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One game channel's data settings: its title and the setting items that a player fills in and
 * that the member filter offers. Item keys below 0 are flags (-3 pinned, -4 hidden).
 */
public class BattleRoyaleSettings implements Parcelable {
    private int channelId;
    private String title;
    /**
     * Starts empty so the Parcel constructor can read into it, and so a null list passed to the
     * public constructor leaves an empty list instead of null.
     */
    private List<BattleRoyaleSettingItem> items = new ArrayList<>();

    public BattleRoyaleSettings(int channelId, String title, List<BattleRoyaleSettingItem> items) {
        this.channelId = channelId;
        this.title = title;
        if (items != null) {
            // The caller's list is stored as is, so later changes to it show through getItems.
            this.items = items;
        }
    }

    protected BattleRoyaleSettings(Parcel in) {
        channelId = in.readInt();
        title = in.readString();
        // readTypedList fills the empty list created above. The read order (channel id, title,
        // items) matches writeToParcel.
        in.readTypedList(items, BattleRoyaleSettingItem.CREATOR);
    }

    public static final Creator<BattleRoyaleSettings> CREATOR = new Creator<BattleRoyaleSettings>() {
        @Override
        public BattleRoyaleSettings createFromParcel(Parcel in) {
            return new BattleRoyaleSettings(in);
        }

        @Override
        public BattleRoyaleSettings[] newArray(int size) {
            return new BattleRoyaleSettings[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public List<BattleRoyaleSettingItem> getItems() {
        return items;
    }

    /**
     * The item with this key, or null.
     */
    public BattleRoyaleSettingItem getItem(int key) {
        // With duplicate keys, the first item in list order is returned.
        for (BattleRoyaleSettingItem item : items) {
            if (item.getKey() == key) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup under a second name; both give identical results.
     */
    public BattleRoyaleSettingItem getItemById(int key) {
        return getItem(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeString(title);
        dest.writeTypedList(items);
    }

    /**
     * One setting: type 1 is free text (TextDataInfo), 2 a choice (ChoiceDataInfo) and 3 a
     * number (NumberDataInfo). Items with an order of 0 or less are not shown.
     */
    public static class BattleRoyaleSettingItem implements Parcelable {
        private int key;
        private String label;
        private int order;
        private int type;
        private String value;
        private Parcelable data;

        /**
         * Short form for a key and value only: label and data stay null, and order and type stay
         * 0, so getDisplay reports the item as not shown.
         */
        public BattleRoyaleSettingItem(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public BattleRoyaleSettingItem(int key, String label, int order, int type, String value, Parcelable data) {
            this.key = key;
            this.label = label;
            this.order = order;
            this.type = type;
            this.value = value;
            this.data = data;
        }

        protected BattleRoyaleSettingItem(Parcel in) {
            key = in.readInt();
            label = in.readString();
            order = in.readInt();
            type = in.readInt();
            value = in.readString();
            // The payload's class is resolved with this class's loader. writeParcelable stores the
            // class name, so any Parcelable payload, or null, round-trips.
            data = in.readParcelable(BattleRoyaleSettingItem.class.getClassLoader());
        }

        public static final Creator<BattleRoyaleSettingItem> CREATOR = new Creator<BattleRoyaleSettingItem>() {
            @Override
            public BattleRoyaleSettingItem createFromParcel(Parcel in) {
                return new BattleRoyaleSettingItem(in);
            }

            @Override
            public BattleRoyaleSettingItem[] newArray(int size) {
                return new BattleRoyaleSettingItem[size];
            }
        };

        public int getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public int getOrder() {
            return order;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Changes the item in place, so every holder of the list that contains it sees the new
         * value.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public Parcelable getData() {
            return data;
        }

        /**
         * Returns the same object as getData, under a second name.
         */
        public Parcelable getDataInfo() {
            return data;
        }

        /**
         * The label under the name the edit screen reads.
         */
        public String getName() {
            return label;
        }

        /**
         * The order under the name the edit screen reads: 0 or less is not shown.
         */
        public int getDisplay() {
            return order;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(key);
            dest.writeString(label);
            dest.writeInt(order);
            dest.writeInt(type);
            dest.writeString(value);
            // This order is the read order of the Parcel constructor; changing one without the
            // other shifts every later field.
            dest.writeParcelable(data, flags);
        }
    }
}
