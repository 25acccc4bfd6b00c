/*
 * Loads one page of fans for a uid through api.getFansList and turns the reply into FanInfo items
 * for the view. The followed flag is computed only when the uid is the logged-in user, by
 * comparing the reply's time with each fan's time, and isExtend forces relation type 0. The
 * subscription is added to disposables.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class FansPresenter extends BasePresenter<FansContract.View2> implements FansContract.Presenter {

    public FansPresenter(FansContract.View2 view) {
        super(view);
    }

    @Override
    public void loadFans(boolean isExtend, long toUid, int sortType, int pageSize, int page) {
        // isSelf is true only when toUid matches the logged-in user's uid.
        boolean isSelf = toUid == AppContext.getInstance().getUser().getUid();
        view.showLoading();
        Subscription subscription = api.getFansList(toUid, sortType, pageSize, page).subscribe(
                createCallback(new BaseCallback<HttpRelation.RetFansList>() {
                    @Override
                    public void onSuccess(HttpRelation.RetFansList retFansListdata) {
                        List<FanInfo> fansList = new ArrayList<>();
                        int count = retFansListdata.getFanListCount();
                        List<HttpRelation.FanData> fanDataList = retFansListdata.getFanListList();
                        // The loop bound comes from getFanListCount and indexes into
                        // getFanListList.
                        for (int i = 0; i < count; i++) {
                            HttpRelation.FanData fanData = fanDataList.get(i);
                            FanInfo fanInfo = ProtoConverter.toFanInfo(fanData);
                            if (isSelf) {//自己
                                // A fan counts as followed only when its time is later than the
                                // reply's time: a reply time of 100 with a fan time of 150 gives
                                // true, and a fan time of 80 gives false. A missing or
                                // non-positive reply time leaves every fan unfollowed.
                                if (retFansListdata.hasTime() && retFansListdata.getTime() > 0) {
                                    fanInfo.setFollowed(retFansListdata.getTime() < fanData.getTime());
                                } else {//服务器未返回时间戳时,认为没有关注
                                    fanInfo.setFollowed(false);
                                }
                            } else {//他人
                                fanInfo.setFollowed(false);
                            }

                            if (isExtend) {
                                fanInfo.setRaltionType(0);
                            }
                            fansList.add(fanInfo);
                        }
                        // pageSize and page are passed back so the view can choose between
                        // replacing and appending and can detect the end of the list.
                        view.onDataLoaded(fansList, pageSize, page);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        // Failures arrive through onError, and its message is passed to
                        // onError as the message.
                        view.onError(progressListener.getMessage());
                    }
                })
        );
        disposables.add(subscription);
    }

}
