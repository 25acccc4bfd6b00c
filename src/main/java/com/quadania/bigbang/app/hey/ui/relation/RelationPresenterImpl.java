/*
 * Asks the server for the relation to a uid using the GetRelation action. It shows the returned
 * type, or the error message on failure.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;

public class RelationPresenterImpl extends BasePresenter<RelationContract.RelationView> implements RelationContract.RelationPresenter {
    public RelationPresenterImpl(RelationContract.RelationView view) {
        super(view);
    }

    @Override
    public void loadRelation(long uid) {
        view.showLoading();
        // No schedulers are applied here. The loading indicator is shown before the request, and
        // the subscription is kept in disposables with the presenter's other requests.
        Subscription subscription = api.getRelation(uid, HttpRelation.RelationAction.GetRelation)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.showMessage(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.showRelationType(retRelation.getType());
                    }
                }));

        disposables.add(subscription);
    }
}
