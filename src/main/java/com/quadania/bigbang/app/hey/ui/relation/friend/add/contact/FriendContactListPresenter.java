/*
 * Serves the contact screen by combining two presenters on the same view: contact loading goes to
 * a ContactRelationPresenter, and each follow, unfollow, fan and blacklist call goes to a
 * RelationPresenter.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenter;

public class FriendContactListPresenter extends BasePresenter<AddContactContract.AddContactView> implements AddContactContract.AddContactPresenter {
    private ContactRelationPresenter contactPresenter = null;
    private RelationPresenter relationHelper = null;


    public FriendContactListPresenter(AddContactContract.AddContactView view) {
        super(view);
        // Both helpers are built here, so they are never null when dispose runs.
        contactPresenter = new ContactRelationPresenter(view);
        relationHelper = new RelationPresenter(view);
    }

    @Override
    public void dispose() {
        // The contact query's subscription sits in contactPresenter's own disposables, so it has
        // to be disposed here and not only through super.
        contactPresenter.dispose();
        relationHelper.dispose();
        super.dispose();
    }

    @Override
    public void attend(long uid) {
        relationHelper.attend(uid);
    }

    @Override
    public void loadRelations() {
        contactPresenter.loadRelations();
    }

    @Override
    public void cancelAttend(long uid) {
        relationHelper.cancelAttend(uid);
    }

    @Override
    public void cancelFans(long uid) {
        relationHelper.cancelFans(uid);
    }

    @Override
    public void addBlacklist(long uid) {
        relationHelper.addBlacklist(uid);
    }

    @Override
    public void removeBlacklist(long uid) {
        relationHelper.removeBlacklist(uid);
    }
}
