/*
 * Carries a contact's user info and relation status from the base class, plus the phone number
 * that matched the contact.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.BaseStatusInfo;

public class ContactFriendInfo extends BaseStatusInfo {
	private long phone;

	public ContactFriendInfo(BaseInfo info) {
		super(info);
	}

	public long getPhone() {
		return phone;
	}

	public void setPhone(long phone) {
		this.phone = phone;
	}
}
