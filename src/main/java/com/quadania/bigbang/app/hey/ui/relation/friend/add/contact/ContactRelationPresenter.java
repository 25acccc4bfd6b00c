/*
 * Reads the device's contact phone numbers, asks the server which users own them and how they
 * relate to the signed-in user, and hands the result to the view. Both blocking steps run on an IO
 * thread inside one Rx chain, and the result is delivered on the Android main thread. There the
 * callback turns each returned relation into a ContactFriendInfo. The subscription is added to the
 * inherited disposables.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import com.quadania.bigbang.lib.base.util.ContactUtils;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class ContactRelationPresenter extends BasePresenter<ContactListContract.ContactListView> implements ContactListContract.ContactListPresenter {
    public ContactRelationPresenter(ContactListContract.ContactListView view) {
        super(view);
    }

    @Override
    public void loadRelations() {
        view.showLoading();
        // Read the phone numbers from the contacts, then query their relations in the background
        Subscription subscription = rx.Observable.just(Integer.valueOf(0))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Integer, List<Long>>() {
                    @Override
                    public List<Long> call(Integer integer) {
                        return ContactUtils.loadContactPhones();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<List<Long>, HttpRelation.RetUserRelationList>() {
                    @Override
                    public HttpRelation.RetUserRelationList call(List<Long> longs) {
                        return api.getContactRelations(longs);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetUserRelationList>() {
                    @Override
                    public void onSuccess(HttpRelation.RetUserRelationList retUserRelationList) {
                        List<ContactFriendInfo> contacts = new ArrayList<>();
                        for (HttpRelation.RetUserRelationList.UserRelation userRelation : retUserRelationList.getUserListList()) {
                            ContactFriendInfo info = new ContactFriendInfo(ProtoConverter.toBaseInfo(userRelation.getUser()));
                            // Type and phone come from the relation entry, not the user record, so
                            // the row can show its follow state and the matched number.
                            info.setType(userRelation.getType());
                            info.setPhone(userRelation.getPhone());
                            // Leave out the signed-in user
                            if (info.getUid() != AppContext.getInstance().getUser().getUid()) {
                                contacts.add(info);
                            }
                        }
                        // An empty server list gives an empty list here, which the activity shows
                        // through its empty view.
                        view.showContacts(contacts);
                    }

                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        view.showError(listener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }
}
