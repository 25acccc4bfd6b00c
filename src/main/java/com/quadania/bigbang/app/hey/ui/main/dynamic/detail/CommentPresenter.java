/*
 * Loads, deletes and posts comments on a post, and reports each outcome to the View2 it was built
 * with. Every call first tells the view it is loading, then subscribes to one API request through
 * createCallback and keeps the Subscription in the inherited disposables collection. Success and
 * failure each map to a different view callback. Deletion hands the removed item back so the view
 * can update its list.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.dynamic.DynamicDetialMessageInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends BasePresenter<DynamicDetailContract2.View2>
        implements DynamicDetailContract2.Presenter {
    public CommentPresenter(DynamicDetailContract2.View2 view) {
        super(view);
    }

    @Override
    public void loadMessages(String id, int offset, int limit) {
        view.showLoading();
        // Fetches one page. Offset 0 marks a first page, so showMessageList is told to replace the
        // list; any other offset, for example 20, appends.
        Subscription subscription = api.getComments(id, offset, limit, 0)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentsWriteListPage>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // The base error handling runs first, then the error text goes to the
                        // view's showMessage.
                        super.onError(progressListener);
                        view.showMessage(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentsWriteListPage data) {
                        // Each wire comment is converted in order. An empty page gives an empty
                        // list, which still reaches the view together with the total.
                        final List<HttpComments.CommentWrite> commentWriteList = data.getListList();
                        List<DynamicDetialMessageInfo> list = new ArrayList<>();
                        for(HttpComments.CommentWrite comment : commentWriteList){
                            list.add(ProtoConverter.toDynamicDetialMessageInfo(comment));
                        }
                        view.showMessageList(list, data.getTotal(), offset != 0);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void deleteMessage(String dynamicId, DynamicDetialMessageInfo dynamicDetialInfo) {
        view.showLoading();
        // The server identifies the comment by the post id together with the comment's ccid.
        Subscription subscription = api.deleteComment(dynamicId, dynamicDetialInfo.getCcid())
                .subscribe(createCallback(new BaseCallback<HttpComments.RetRemoveWrite>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        view.showWarning(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetRemoveWrite data) {
                        // The object that was passed in is handed back unchanged, so the view can
                        // find and remove that same item or reload.
                        view.appendMessage(dynamicDetialInfo);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void sendMessage(String id, String content, long replyTo, long ccid) {
        view.showLoading();
        Subscription subscription = api.sendComment(id, content, replyTo, ccid)
            .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentsWrite>() {
                @Override
                public void onError(ProgressListener progressListener) {
                    super.onError(progressListener);
                    // Send failures go to showError, while load failures use showMessage and
                    // delete failures use showWarning.
                    view.showError(progressListener.getMessage());
                }

                @Override
                public void onSuccess(HttpComments.RetCommentsWrite data) {
                    // The reply body is not read. The view is only told to reload, so the new
                    // comment arrives with the next first page.
                    view.onMessagesRefreshed();
                }
            }));

        disposables.add(subscription);
    }
}
