/*
 * Immutable record of an interest with its id, name and group index, all set once in the
 * constructor.
 */
package com.quadania.bigbang.app.hey.model;

public class UserInterest {
    private int id;
    private String name;
    private int groupIndex;
    /**
     * The argument order (groupIndex, name, id) is the reverse of the field order, so callers must
     * pass values in this order.
     */
    public UserInterest(int groupIndex, String name, int id) {
        this.groupIndex = groupIndex;
        this.name = name;
        this.id = id;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
