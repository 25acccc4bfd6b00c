/*
 * Talks to the write endpoints for the write view. loadWrites fetches a page, converts each proto
 * entry to InteractionMessageInfo and hands the list to showWrites. removeWrite and clearWrites
 * call their endpoints and report success or failure to the matching view method. Each request's
 * Subscription goes into the inherited disposables, and each response reaches these BaseCallback
 * overrides through createCallback.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.interaction.InteractionMessageInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class WritePresenterImpl extends BasePresenter<MessageContract.WriteView> implements MessageContract.WritePresenter {

    public WritePresenterImpl(MessageContract.WriteView view) {
        super(view);
    }

    @Override
    public void loadWrites(final int pageIndex) {
        // Pages hold 20 entries, the same count InteractionListActivity uses to decide whether
        // more pages exist.
        Subscription subscription = api.getWritePage(pageIndex, 20).subscribe(createCallback(new BaseCallback<HttpComments.RetHudongWriteListPage>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                // The view's showLoadError is called with the listener's message as soon as the
                // callback receives its ProgressListener.
                view.showLoadError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpComments.RetHudongWriteListPage listPage) {
                List<InteractionMessageInfo> messageList = new ArrayList<>();
                // size is read once before the loop. An empty page yields an empty list, which is
                // still delivered to the view.
                for (int i = 0, size = listPage.getListCount(); i < size; i++) {
                    messageList.add(ProtoConverter.toInteractionMessageInfo(listPage.getList(i)));
                }

                // Page 0 is reported as a fresh load, with loadMore false. Page 1 or later, for
                // example page 3, is reported with loadMore true.
                view.showWrites(messageList, pageIndex != 0);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void removeWrite(final InteractionMessageInfo info) {
        // info is captured so that the view gets back the same object it asked to remove; the
        // request itself is keyed by that object's ccId.
        Subscription subscription = api.removeWrite(info.getCcId()).subscribe(createCallback(new BaseCallback<HttpComments.RetHudongRemoveWrite>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showRemoveError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpComments.RetHudongRemoveWrite retHudongRemoveWrite) {
                view.onWriteRemoved(info);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void clearWrites() {
        Subscription subscription = api.cleanWrites().subscribe(createCallback(new BaseCallback<HttpComments.RetHudongClean>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showCleanError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpComments.RetHudongClean retHudongClean) {
                view.onCleared();
            }
        }));
        disposables.add(subscription);
    }
}
