/*
 * Presenter of the send screen. The relations are the users the current user follows; the filter
 * turns them into friend rows whose name holds the keyword, keeping the rows already checked, and
 * the media go through a MediaUploadPresenterImpl with the chosen visibility.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.ui.relation.RelationItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送动态
 */

public class DynamicSendPresenterImpl extends BasePresenter<DynamicSendContract.DynamicSendView<BaseInfo, FriendItem>>
        implements DynamicSendContract.DynamicSendPresenter<RelationItem> {

    /**
     * Routes upload results back to the send view. Every finishing callback calls onCancel before
     * its result, so loading always ends first.
     */
    private final MediaUploadPresenterImpl uploadPresenter;
    /**
     * Replaced by setRelations; filter reads only this list, so a loaded list is filtered only
     * after it is set here.
     */
    private List<RelationItem> relations = new ArrayList<>();
    /**
     * The rows last handed to the view. Their isChecked flags are read back at the next filter
     * call.
     */
    private List<FriendItem> friends = new ArrayList<>();
    /**
     * Uids checked across filter calls. Example: check uid 5 with an empty keyword, and filter by
     * "a" so that 5 is hidden. The set still holds 5, so clearing the keyword shows 5 checked
     * again.
     */
    private final Set<Long> checked = new HashSet<>();

    public DynamicSendPresenterImpl(final DynamicSendContract.DynamicSendView<BaseInfo, FriendItem> view) {
        super(view);
        uploadPresenter = new MediaUploadPresenterImpl(new DynamicMediaContract.MediaUploadView() {
            @Override
            public void showError(String error) {
                view.onCancel();
                view.showMessage(error);
            }

            @Override
            public void onUploadSuccess() {
                view.onCancel();
                view.onSendSuccess();
            }

            @Override
            public void showLoading() {
                view.showLoading();
            }

            @Override
            public void hideLoading() {
                view.onCancel();
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // The upload presenter belongs to this one and is released with it.
        uploadPresenter.dispose();
    }

    @Override
    public void loadRelations(final long uid) {
        view.showLoading();
        // The blocking request and its parsing run on an io thread inside fromCallable, and any
        // exception they throw, such as a parse failure, arrives at onError on the main thread.
        Subscription subscription = Observable.fromCallable(new Callable<List<RelationItem>>() {
            @Override
            public List<RelationItem> call() throws Exception {
                HttpRelation.RetAttentionList list = HttpRelation.RetAttentionList.parseFrom(api.getAttentionListBytes(uid));
                List<RelationItem> items = new ArrayList<>();
                for (HttpRelation.AttentionData data : list.getUserListList()) {
                    items.add(new RelationItem(ProtoConverter.toBaseInfo(data.getUser()), data.getRType()));
                }
                return items;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<List<RelationItem>>() {
            @Override
            public void onSuccess(List<RelationItem> data) {
                view.onCancel();
                // The list goes only to the view; filter will not see it until setRelations is
                // called.
                view.onRelationsLoaded(data);
            }

            @Override
            public void onError(ProgressListener progressListener) {
                view.onCancel();
                view.showMessage(progressListener.getMessage());
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void setRelations(List<RelationItem> relations) {
        this.relations = relations;
    }

    @Override
    public void filter(String keyword) {
        // Records the check state of the visible rows before they are replaced. Rows hidden by the
        // previous keyword keep their earlier state in the set.
        for (FriendItem friend : friends) {
            if (friend.isChecked()) {
                checked.add(friend.getInfo().getUid());
            } else {
                checked.remove(friend.getInfo().getUid());
            }
        }
        List<FriendItem> result = new ArrayList<>();
        for (RelationItem relation : relations) {
            BaseInfo user = relation.getUser();
            String name = user.getName();
            // An empty or null keyword keeps every relation. Otherwise the match is a
            // case-sensitive substring of the name, and a null name never matches.
            if (TextUtils.isEmpty(keyword) || (name != null && name.contains(keyword))) {
                result.add(new FriendItem(user, keyword, checked.contains(user.getUid())));
            }
        }
        // The new rows become the source of the check states at the next call.
        friends = result;
        view.onFriendsUpdated(result);
    }

    @Override
    public void sendVideo(ArrayList<MediaFile> videos, int sendType) {
        // The visibility type goes unchanged to the upload presenter, as it also does for images.
        uploadPresenter.uploadVideos(videos, sendType);
    }

    @Override
    public void sendImages(ArrayList<MediaFile> photos, int sendType) {
        uploadPresenter.uploadPhotos(photos, sendType);
    }
}
