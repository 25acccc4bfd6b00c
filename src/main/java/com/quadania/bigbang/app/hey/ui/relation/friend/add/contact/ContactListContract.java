/*
 * Defines the contact-list contract: the view shows loading, an error message or the found
 * contacts, and the presenter starts loading and can be released.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface ContactListContract {
	public interface ContactListView extends LoadingView {
		void showError(String msg);

		void showContacts(List<ContactFriendInfo> contacts);
	}

	public interface ContactListPresenter extends Releasable {
		void loadRelations();
	}
}
