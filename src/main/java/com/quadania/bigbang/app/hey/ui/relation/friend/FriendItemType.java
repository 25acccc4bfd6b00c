package com.quadania.bigbang.app.hey.ui.relation.friend;

/**
 * The row type under which a multi-type list registers the holder of its FriendItems.
 */
public interface FriendItemType {
}
