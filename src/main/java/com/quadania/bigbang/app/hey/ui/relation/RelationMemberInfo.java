/*
 * Extends BaseInfo with a room id, two timestamps and a FriendStatus; the one-argument constructor
 * copies the ten BaseInfo fields from an existing user, and the three-argument one then sets the
 * room and relation type.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.FriendStatus;

public class RelationMemberInfo extends BaseInfo
{
	private long mRoomId = 0;
	private long time = 0;
	private long lastJoinRoomTime = 0;

	/**
	 * Starts at type 0. setRaltionType mutates this same object and getFriendStatus returns it
	 * directly, so changes made by callers show through.
	 */
	private FriendStatus mFriendStatus = new FriendStatus(0);

	public RelationMemberInfo(BaseInfo user, long room, int type) {
		this(user);
		setRoomId(room);
		setRaltionType(type);
	}

	public RelationMemberInfo(BaseInfo info) {
		super(info.getHeyId(), info.getUid(), info.getIcon(), info.getName(), info.getMark(), info.getSign(), info.getWidget(), info.getSex(),
				info.getLevel(), info.getActiveLevel());
	}

	public void setRoomId(long id) {
		mRoomId = id;
	}

	public void setRaltionType(int type) {
		mFriendStatus.setType(type);
	}

	public FriendStatus getFriendStatus() {
		return mFriendStatus;
	}

	public long getRoomId() {
		return mRoomId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getLastJoinRoomTime() {
		return lastJoinRoomTime;
	}

	public void setLastJoinRoomTime(long lastJoinRoomTime) {
		this.lastJoinRoomTime = lastJoinRoomTime;
	}
}
