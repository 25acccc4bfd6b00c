/*
 * Holds one game's saved values as a list of id/value items for a channel, with lookup by id.
 */
package com.quadania.bigbang.app.hey.ui.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a user saved for one game, by item id (-3 pinned, -4 hidden).
 */
public class GameSettings {
    private int channelId;
    /**
     * Never null: a null list passed to the constructor keeps this empty list, and a given list is
     * kept as is.
     */
    private List<Item> items = new ArrayList<>();

    public GameSettings(int channelId, List<Item> items) {
        this.channelId = channelId;
        if (items != null) {
            this.items = items;
        }
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * The item with this id, or null.
     */
    public Item getItem(int id) {
        // A linear scan that returns the first match. For example, getItem(-3) finds the pinned
        // flag item if it was saved.
        for (Item item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public static class Item {
        private int id;
        private String value;

        public Item(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
