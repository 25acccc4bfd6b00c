/*
 * Resolves a join type: the quiz through api.getExamInfo, an account through api.getUserInfo, and
 * the channel of the logged-in user's room through api.getRoomInfo and api.roomChannel.
 */
package com.quadania.bigbang.app.hey.ui.loading;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.exam.ExamCreatePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import java.util.ArrayList;

/**
 * Each load method shows loading, subscribes through createCallback, hides loading on both
 * outcomes and adds the subscription to disposables so that release can cancel it. loadExam and
 * loadRoomChannel report failure through onLoadFailed, and loadAccount through onJoinFailed.
 */
public class JoinLoadingPresenter extends BasePresenter<JoinLoadingContract.IView> implements JoinLoadingContract.IPresenter {

    public JoinLoadingPresenter(JoinLoadingContract.IView view) {
        super(view);
    }

    @Override
    public void loadExam(int activeId) {
        view.showLoading();
        Subscription subscription = api.getExamInfo(activeId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetExamInfo>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetExamInfo data) {
                        view.hideLoading();
                        // A reply without an active quiz passes null together with the times,
                        // coins and display lists for creating one. The display list is copied
                        // into an ArrayList because the view takes ArrayList<String>.
                        view.onExamLoaded(data.hasActive() ? ExamCreatePresenter.toActiveInfo(data.getActive()) : null,
                                data.getTimesList(), data.getCoinsList(), new ArrayList<>(data.getDisplayList()));
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        view.onLoadFailed(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void loadAccount(final long userId) {
        view.showLoading();
        Subscription subscription = api.getUserInfo(userId).subscribe(
                createCallback(new BaseCallback<HttpUser.RetGetUserList>() {
                    @Override
                    public void onSuccess(HttpUser.RetGetUserList data) {
                        view.hideLoading();
                        // The user info reply is not read. Success alone yields a ResponseResult
                        // built from fixed values, with the requested userId passed back.
                        view.onAccountResult(userId, new ResponseResult(0, "", false));
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        view.onJoinFailed(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void loadRoomChannel() {
        view.showLoading();
        // The uid comes from the user held by AppContext, so a user must be set there before this
        // is called.
        Subscription subscription = api.getRoomInfo(AppContext.getInstance().getUser().getUid())
                .flatMap(new Func1<HttpRoom.RetGetRoomInfo, Observable<HttpRoom.RetRoomChannel>>() {
                    @Override
                    public Observable<HttpRoom.RetRoomChannel> call(HttpRoom.RetGetRoomInfo data) {
                        // Chains the second request on the first: the channel from the room info
                        // reply selects the channel list to fetch, and an error in either request
                        // reaches the single onError below.
                        return api.roomChannel(data.getRoom().getChannel());
                    }
                })
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetRoomChannel>() {
                    @Override
                    public void onSuccess(HttpRoom.RetRoomChannel data) {
                        view.hideLoading();
                        // The channel list is converted for the view; the num vector list is
                        // passed on unchanged.
                        view.onRoomChannelLoaded(ProtoConverter.toRoomChannelInfo(data.getChannelList()), data.getNumVectorList());
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        view.onLoadFailed(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }
}
