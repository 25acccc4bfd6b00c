/*
 * Loads the add-friend list for a uid and turns each returned user into a BaseStatusInfo. It hands
 * the whole list to the view, or shows the error message on failure.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseStatusInfo;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;

import java.util.ArrayList;

public class AddFriendListPresenterImpl extends BasePresenter<AddFriendListContract.AddFriendListView> implements AddFriendListContract.AddFriendListPresenter {
    public AddFriendListPresenterImpl(AddFriendListContract.AddFriendListView view) {
        super(view);
    }

    @Override
    public void loadAddFriendList(long uid) {
        view.showLoading();
        // No schedulers are set on this call, so the callbacks run on the thread the api emits on.
        Subscription subscription = api.getAddFriendList(uid)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetAddFriendList>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.showMessage(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetAddFriendList addFriendList) {
                        ArrayList<BaseStatusInfo> list = new ArrayList<>();
                        // Items keep the response order. An empty response still reaches
                        // showAddFriendList as an empty list.
                        for (HttpRelation.RetAddFriendList.AddData addData : addFriendList.getAddListList()) {
                            BaseStatusInfo item = new BaseStatusInfo(ProtoConverter.toBaseInfo(addData.getUser()));
                            // Every entry built here gets type 8 whatever the response holds, so
                            // all items of this list share one type.
                            item.setType(8);
                            list.add(item);
                        }
                        view.showAddFriendList(list);
                    }
                }));

        disposables.add(subscription);
    }
}
