/*
 * Fetches the paged list of users who liked an account and performs a like, turning server replies
 * into view models for the view. Each request first shows loading, wraps its callbacks with
 * createCallback and adds the subscription to disposables. Successes and failures go back through
 * the LikeView methods. Liking also replaces the cached signed-in user when that user is the one
 * liked.
 */
package com.quadania.bigbang.app.hey.ui.main.account.like;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LikePresenterImpl extends BasePresenter<LikeContract.LikeView> implements LikeContract.LikeRequests {
    public LikePresenterImpl(LikeContract.LikeView view) {
        super(view);
    }

    // The emitted value is not used; the user is read from a separate request
    private Func1<HttpRelation.RetLikeU, UserInfo> toUserConverter(final long uid){
        // Runs inside map after the like call, on the io scheduler set in likeUser, so the second,
        // blocking profile request stays off the main thread.
        return new Func1<HttpRelation.RetLikeU, UserInfo>() {
            @Override
            public UserInfo call(HttpRelation.RetLikeU retLikeU) {
                return ProtoConverter.toUserInfo(api.getLikeUserInfo(uid).getUserList(0));
            }
        };
    }

    @Override
    public void loadLikeList(long memberId, final int size, final int page) {
        view.showLoading();
        Subscription subscription = api.getLikeList(memberId, size, page)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetLikeMeList>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        // On failure the listener's message is passed to the view as the list error
                        // message.
                        view.showListError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetLikeMeList retLikeMeList) {
                        // Builds the items in server order. An empty reply gives an empty list,
                        // which the view shows as its empty state on page 1.
                        List<LikeItem> list = new ArrayList<>();
                        for(int i = 0;i < retLikeMeList.getListCount();i++){
                            HttpRelation.LikeMeNode likeMe = retLikeMeList.getList(i);
                            LikeItem item = new LikeItem(ProtoConverter.toBaseInfo(likeMe.getUser()), likeMe.getLikeNum());
                            // Likes newer than the list's reference time are flagged
                            if(retLikeMeList.hasTime() && retLikeMeList.getTime() > 0){
                                // A reference time that is absent or zero leaves every item
                                // unflagged. Example: with time 100, a likeTime of 150 sets the
                                // flag and a likeTime of 100 does not, because the comparison is
                                // strict.
                                item.setMutual(retLikeMeList.getTime() < likeMe.getLikeTime());
                            }else{
                                item.setMutual(false);
                            }
                            list.add(item);
                        }
                        view.showLikeList(list, size, page);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void likeUser(final long userId) {
        view.showLoading();
        // Subscribes on io because the map step makes a second request, then switches to the main
        // thread before the callbacks touch the view.
        Subscription subscription = api.likeUser(userId)
                .subscribeOn(Schedulers.io())
                .map(toUserConverter(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<UserInfo>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        view.showLikeError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Only a like on the signed-in user's own id replaces the cached user; the
                        // view gets the result either way.
                        if(userId == AppContext.getInstance().getUser().getUid()){
                            AppContext.getInstance().setUser(userInfo);
                        }
                        view.showUserInfo(userInfo);
                    }
                }));
        disposables.add(subscription);
    }
}
