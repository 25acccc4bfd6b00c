/*
 * Plain holder for one search history row, with a setter for each field; the no-argument
 * constructor leaves type at zero and key null.
 */
package com.quadania.bigbang.app.hey.local.search;

/**
 * One search keyword of a search type, kept in the search history table.
 */
public class SearchHistoryDB {

    /**
     * A boxed Long, so it stays null until set.
     */
    private Long id;
    private int type;
    private String key;

    public SearchHistoryDB() {
    }

    public SearchHistoryDB(Long id, int type, String key) {
        this.id = id;
        this.type = type;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
