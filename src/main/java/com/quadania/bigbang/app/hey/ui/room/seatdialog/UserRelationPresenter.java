/*
 * Loads a user's profile and follow relation, and changes the follow state, reporting results to
 * the view. loadUserInfo runs two blocking API calls on an io thread, packs the results into a
 * two-slot array and delivers it on the main thread. setFollow sends one relation update. Each
 * subscription is added to disposables, and every view call is null-checked.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserRelationPresenter extends BasePresenter<SeatContract.UserInfoView> implements SeatContract.FollowPresenter {

    public UserRelationPresenter(SeatContract.UserInfoView view) {
        super(view);
    }

    @Override
    public void loadUserInfo(final long uid) {
        if (view != null) {
            view.showLoading();
        }
        // uid is emitted on an io thread, so the blocking API calls in map run there and not on
        // the main thread.
        Subscription subscription = Observable.just(uid).subscribeOn(Schedulers.io())
                .map(new Func1<Long, Object[]>() {
                    @Override
                    public Object[] call(Long id) {
                        // Slot 0 holds the UserInfo and slot 1 the FriendStatus. Either stays null
                        // when its step is skipped or fails, and onSuccess passes those nulls on
                        // to the view.
                        Object[] result = new Object[2];
                        //用户数据
                        try {
                            HttpUser.RetGetUserList userList = api.fetchUserList(id);
                            // A null or empty user list returns both slots null, so the view gets
                            // a null user and null status instead of an error.
                            if (userList != null && userList.getUserListCount() > 0) {
                                result[0] = ProtoConverter.toBaseInfo(userList.getUserList(0));
                            } else {
                                return result;
                            }
                            //若为登录用户本人则不获取关系数据
                            if (AppContext.getInstance().getUser().getUid() == id)
                                return result;
                        } catch (Exception e) {
                            // A failure fetching the user also skips the relation request, and the
                            // stream still completes with empty slots, so this failure never
                            // reaches onError.
                            e.printStackTrace();
                            return result;
                        }
                        //关系数据
                        try {
                            // Relation failures are swallowed, leaving slot 1 null while slot 0
                            // keeps the loaded user.
                            HttpRelation.RetRelation retRelation = api.fetchRelation(id, HttpRelation.RelationAction.GetRelation);
                            FriendStatus friendStatus = new FriendStatus(retRelation.getType());
                            result[1] = friendStatus;
                        } catch (Exception e) {
                            //DO NOTHING
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Object[]>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        // Only stream-level errors arrive here, because map catches the exceptions
                        // from both fetches itself.
                        if (view != null)
                            view.showMessage(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(Object[] data) {
                        UserInfo userInfo = null;
                        FriendStatus friendStatus = null;
                        // A missing slot stays null and is not cast.
                        if (data[0] != null)
                            userInfo = (UserInfo) data[0];
                        if (data[1] != null)
                            friendStatus = (FriendStatus) data[1];
                        if (view != null)
                            view.onUserInfoLoaded(userInfo, friendStatus);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void setFollow(final boolean follow, long userId) {
        if (view != null) {
            view.showLoading();
        }
        // A follow of true sends DoAttention and false sends CancelAttention, and the type in the
        // response builds the new FriendStatus.
        HttpRelation.RelationAction action = follow ? HttpRelation.RelationAction.DoAttention : HttpRelation.RelationAction.CancelAttention;
        // Unlike loadUserInfo, no scheduler is applied here, so threading is whatever
        // updateRelation's observable provides.
        Subscription subscription = api.updateRelation(userId, action).subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
            @Override
            public void onError(ProgressListener progressListener) {
                if (view != null)
                    view.showLoading(follow);
            }

            @Override
            public void onSuccess(HttpRelation.RetRelation data) {
                if (view != null) {
                    FriendStatus friendStatus = new FriendStatus(data.getType());
                    view.onFollowResult(follow, friendStatus);
                }
            }
        }));
        disposables.add(subscription);
    }
}
