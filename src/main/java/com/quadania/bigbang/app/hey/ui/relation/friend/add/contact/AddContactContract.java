/*
 * Joins the contact-list and relation contracts into one view type and one presenter type, so a
 * single screen and presenter serve both.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import com.quadania.bigbang.app.hey.ui.relation.RelationContract2;

public interface AddContactContract {
	public interface AddContactView extends ContactListContract.ContactListView, RelationContract2.RelationView {

	}

	public interface AddContactPresenter extends ContactListContract.ContactListPresenter, RelationContract2.RelationPresenterContract {

	}
}
