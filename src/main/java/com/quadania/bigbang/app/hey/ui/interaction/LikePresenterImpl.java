/*
 * Talks to the like endpoints for the like view. loadLikes fetches a page, converts each proto
 * entry to InteractionLikeInfo and hands the list to showLikes. removeLike and clearLikes call
 * their endpoints and report success or failure to the matching view method. Each request's
 * Subscription goes into the inherited disposables, and each response reaches these BaseCallback
 * overrides through createCallback.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.interaction.InteractionLikeInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class LikePresenterImpl extends BasePresenter<LikeContract.LikeView> implements LikeContract.LikePresenter {

    public LikePresenterImpl(LikeContract.LikeView view) {
        super(view);
    }

    @Override
    public void loadLikes(final int pageIndex) {
        // Pages hold 20 entries, the same count InteractionListActivity uses to decide whether
        // more pages exist.
        Subscription subscription = api.getLikePage(pageIndex, 20).subscribe(createCallback(new BaseCallback<HttpComments.RetHudongLikeListPage>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                // The view's showLoadError is called with the listener's message as soon as the
                // callback receives its ProgressListener.
                view.showLoadError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpComments.RetHudongLikeListPage listPage) {
                List<InteractionLikeInfo> likeList = new ArrayList<>();
                // size is read once before the loop. An empty page yields an empty list, which is
                // still delivered to the view.
                for (int i = 0, size = listPage.getListCount(); i < size; i++) {
                    likeList.add(ProtoConverter.toInteractionLikeInfo(listPage.getList(i)));
                }

                // Page 0 is reported as a fresh load, with loadMore false. Page 1 or later, for
                // example page 2, is reported with loadMore true.
                view.showLikes(likeList, pageIndex != 0);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void removeLike(final InteractionLikeInfo info) {
        // info is captured so that the view gets back the same object it asked to remove; the
        // request itself is keyed by that object's clid.
        Subscription subscription = api.removeLike(info.getClid()).subscribe(createCallback(new BaseCallback<HttpComments.RetHudongRemoveLike>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showRemoveError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpComments.RetHudongRemoveLike retHudongRemoveLike) {
                view.onLikeRemoved(info);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void clearLikes() {
        Subscription subscription = api.cleanLikes().subscribe(createCallback(new BaseCallback<HttpComments.RetHudongClean>() {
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
