/*
 * Keeps one process-wide gift list in memory, set and read through a lazily created singleton. The
 * list is stored as given, neither copied nor persisted, so it is lost with the process. Each
 * GiftItem is a mutable bean that can be passed in an Intent or Bundle as a Parcelable, written
 * and read field by field in one fixed order.
 */
package com.quadania.bigbang.app.hey.resource2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The gift list last loaded from the server, kept for the next opening of the gift screen.
 */
public class GiftCache {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile GiftCache instance = null;

    /**
     * Null until setItems is first called; because the caller's list is kept as it is, later
     * changes to that list show through getItems.
     */
    private List<GiftItem> items;

    private GiftCache() {
    }

    /**
     * The unsynchronized first check keeps calls after creation free of locking; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static GiftCache getInstance() {
        if (instance == null) {
            synchronized (GiftCache.class) {
                if (instance == null) {
                    instance = new GiftCache();
                }
            }
        }
        return instance;
    }

    public List<GiftItem> getItems() {
        return items;
    }

    public void setItems(List<GiftItem> items) {
        this.items = items;
    }

    /**
     * One gift of the list: its ids, name, icon, price (count) and selection state.
     */
    public static class GiftItem implements Parcelable {

        private long id;
        private int giftId;
        private String name;
        private String icon;
        private int count;
        private boolean enabled;
        private boolean selected;

        public GiftItem() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Used only through CREATOR. It must read the fields in exactly the order writeToParcel
         * writes them, because a Parcel carries no field names, and a mismatch misreads every
         * field after it.
         */
        protected GiftItem(Parcel in) {
            id = in.readLong();
            giftId = in.readInt();
            // Null strings survive the round trip, since Parcel keeps null apart from empty.
            name = in.readString();
            icon = in.readString();
            count = in.readInt();
            // Each boolean travels as one byte, and any non-zero byte reads back as true.
            enabled = in.readByte() != 0;
            selected = in.readByte() != 0;
        }

        /**
         * Android's parcel machinery looks up this CREATOR field to rebuild single items and
         * arrays of them.
         */
        public static final Creator<GiftItem> CREATOR = new Creator<GiftItem>() {
            @Override
            public GiftItem createFromParcel(Parcel in) {
                return new GiftItem(in);
            }

            @Override
            public GiftItem[] newArray(int size) {
                // Returns an array of nulls of the requested size for the caller to fill.
                return new GiftItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is id, giftId, name, icon, count, enabled, selected, the same order the
            // Parcel constructor reads.
            dest.writeLong(id);
            dest.writeInt(giftId);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeInt(count);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
