/*
 * Holds one collapsible group of list items, with its title, an expanded flag that starts true,
 * and a flag for the header's action button. FollowListFragment reads it to rebuild the adapter.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import java.util.ArrayList;
import java.util.List;

public class FriendSection<T extends QiuqiuItem> {
    private List<T> items = new ArrayList<>();
    private boolean expanded = true;
    private boolean actionVisible = false;
    private CharSequence title;

    public FriendSection(CharSequence title, boolean actionVisible) {
        this.title = title;
        this.actionVisible = actionVisible;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Keeps the given list itself rather than a copy, so later changes to that list show in
        // count() and getItems().
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setActionVisible(boolean actionVisible) {
        this.actionVisible = actionVisible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int count() {

        return items.size();
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isActionVisible() {
        return actionVisible;
    }
}
