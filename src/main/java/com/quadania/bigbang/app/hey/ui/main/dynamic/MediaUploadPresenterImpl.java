/*
 * Uploads chosen videos or photos and then posts them as one comment with a visibility level,
 * doing the work off the main thread. Each upload method shows loading and emits the whole file
 * list once on the io scheduler. There it calls MediaService per file and then the api, producing
 * one RetCommentPut. It then switches back to the Android main thread and hands the result to a
 * subscriber from createSubscriber. Each subscription is added to disposables, so disposing the
 * presenter cancels work still pending. Exceptions thrown inside the map step reach the subscriber
 * as errors.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.google.protobuf.InvalidProtocolBufferException;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.MediaService;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HeyBase.PhotoInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase.VideoInfo;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpComments.CViewPower;
import com.quadania.bigbang.app.hey.proto.HttpComments.RetCommentPut;
import com.quadania.bigbang.app.hey.proto.HttpUpload.RetUploadPhoto;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicMediaContract.MediaUploadPresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicMediaContract.MediaUploadView;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class MediaUploadPresenterImpl extends BasePresenter<MediaUploadView> implements MediaUploadPresenter {

    public MediaUploadPresenterImpl(MediaUploadView view) {
        super(view);
    }

    /**
     * Maps the local visibility number to the server enum: 1 gives friend-only and 2 gives
     * self-only. Every other value, such as 0 or 7, falls through to public.
     */
    private CViewPower toViewPower(int localPower) {
        switch (localPower) {
            case 1:
                return CViewPower.CVP_FriendView;
            case 2:
                return CViewPower.CVP_SelfView;
        }
        return CViewPower.CVP_Public;
    }

    @Override
    public void uploadVideos(ArrayList<MediaFile> videos, final int power) {
        view.showLoading();

        // just emits the list once, so the whole loop runs in a single map call on an io thread,
        // and the api call happens only after every file has been handled.
        final Subscription subscription = rx.Observable.just(videos).subscribeOn(rx.schedulers.Schedulers.io()).map(new
                rx.functions.Func1<List<MediaFile>, RetCommentPut>() {
                    @Override
                    public RetCommentPut call(List<MediaFile> mediaFiles) {
                        List<VideoInfo> videoInfoList = new ArrayList<>();
                        VideoInfo videoInfo;

                        RetCommentPut result = null;
                        for (MediaFile file : mediaFiles) {
                            // Video info is fetched per file for the current user's uid. The
                            // duration is divided by 1000 and truncated to int, so 2500 becomes 2.
                            videoInfo = MediaService.getInstance().getVideoInfo(AppContext.getInstance()
                                    .getUser().getUid(), file.getPath(), (int)(file.getDuration() / 1000));
                            // The first file whose info comes back null ends the loop, and the map
                            // emits null instead of posting, so no partial video comment is sent.
                            if (videoInfo != null) videoInfoList.add(videoInfo);
                            else return null;
                        }
                        // Only reached when every file produced info; an empty input list skips
                        // the loop and posts an empty video list.
                        result = api.putVideoComment(videoInfoList, toViewPower(power));
                        return result;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createSubscriber());

        // Registering the subscription lets dispose cancel an upload that is still running.
        disposables.add(subscription);
    }

    @Override
    public void uploadPhotos(ArrayList<MediaFile> photos, final int power) {
        view.showLoading();

        final Subscription subscription = rx.Observable.just(photos).subscribeOn(rx.schedulers.Schedulers.io()).map(new
                rx.functions.Func1<List<MediaFile>, RetCommentPut>() {
                    @Override
                    public RetCommentPut call(List<MediaFile> mediaFiles) {
                        List<PhotoInfo> photoInfo = new ArrayList<>();
                        RetUploadPhoto photo = null;
                        for (MediaFile file : mediaFiles) {
                            // Each photo is uploaded on its own before the comment is posted. A
                            // null reply throws with the localized bad-network text, and a
                            // non-zero code throws with the server message; either one aborts the
                            // whole batch before the comment call.
                            HttpBase.RetBase base = MediaService.getInstance().requestUploadPhoto(AppContext.getInstance()
                                    .getUser().getUid(), file.getPath());
                            if (base == null) {
                                throw new RuntimeException("" + AppContextHolder.context.getString(R.string.bad_net_info));
                            }

                            if (base.getCode() != 0) {
                                throw new RuntimeException(base.getMessage());
                            }
                            // A reply body that fails to parse is logged, and that photo is
                            // skipped rather than failing the batch. The posted comment can
                            // therefore hold fewer photos than were picked, even none.
                            try {
                                photo = RetUploadPhoto.parseFrom(base.getData());
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                                photo = null;
                            }
                            if (photo != null) photoInfo.add(photo.getPhoto());
                        }
                        // Posts whichever photo infos were collected, in the order the files were
                        // given.
                        return api.putPhotoComment(photoInfo, toViewPower(power));
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createSubscriber());

        disposables.add(subscription);
    }

    /**
     * Shared by both uploads. Each ProgressListener handed to the callback has its message shown
     * through view.showError. Success only signals onUploadSuccess, and the reply body is not
     * read.
     */
    private Subscriber createSubscriber() {
        Subscriber subscriber = createCallback(new BaseCallback<RetCommentPut>() {
            @Override
            public void onError(ProgressListener error) {
                super.onError(error);
                view.showError(error.getMessage());
            }

            @Override
            public void onSuccess(RetCommentPut retCommentDel) {
                view.onUploadSuccess();
            }
        });
        return subscriber;
    }
}
