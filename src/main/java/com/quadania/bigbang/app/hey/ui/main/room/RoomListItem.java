/*
 * A room row model with no members of its own beyond those of RoomListItemInfo.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;

public class RoomListItem extends RoomListItemInfo {
}
