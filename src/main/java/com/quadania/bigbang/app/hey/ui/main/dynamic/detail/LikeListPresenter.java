/*
 * Loads one page of users who performed a given action on a post and passes them to a
 * CommentListView. The action type and sn are forwarded unchanged to getCommentDoList. Each result
 * node contributes only its user, converted to BaseInfo, and the subscription is kept in the
 * inherited disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class LikeListPresenter extends BasePresenter<CommentListContract.CommentListView>
        implements CommentListContract.CommentListPresenter{
    public LikeListPresenter(CommentListContract.CommentListView view) {
        super(view);
    }

    @Override
    public void loadComments(String popId, int offset, int limit, HttpComments.CommentsDo type, int sn) {
        view.showLoading();

        // offset and limit page through the list. At showUsers, offset 0 makes the view replace
        // its rows and any other offset makes it append them.
        Subscription subscription = api.getCommentDoList(popId, offset, limit, type, sn)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentDoListPage>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        // On progress, the message goes to the view's showError.
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentDoListPage data) {
                        final List<HttpComments.RetCommentDoListPage.Node> list = data.getListList();
                        List<BaseInfo> infoList = new ArrayList<>();
                        for(HttpComments.RetCommentDoListPage.Node node : list){
                            // Everything in a node except its user is dropped.
                            infoList.add(ProtoConverter.toBaseInfo(node.getUser()));
                        }

                        view.showUsers(infoList, data.getTotal(), offset != 0);
                    }
                }));

        disposables.add(subscription);
    }
}
