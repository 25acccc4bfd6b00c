/*
 * Uploads audio, photos and video for a user through HeyApiClient. Its blocking methods return
 * parsed results, and its callback methods run those blocking calls on an RxJava background
 * scheduler and deliver the outcome on the Android main thread. Each callback chain starts from
 * one dummy value whose only job is to trigger the upload inside map. Exceptions thrown anywhere
 * in a chain reach ResultCallback.onError with the throwable's message. A null callback means the
 * outcome is dropped.
 */
package com.quadania.bigbang.app.hey.service;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpUpload;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaService {
    /**
     * Built on the first getInstance call and reused afterward, so all callers share one
     * HeyApiClient.
     */
    private static MediaService instance;

    private HeyApiClient client;

    private MediaService() {
        client = new HeyApiClient();
    }

    public static MediaService getInstance() {
        if (instance == null) {
            instance = new MediaService();
        }
        return instance;
    }

    /**
     * Blocks the calling thread for the whole upload and returns only the audience part of the
     * response.
     */
    public HeyBase.AudienceInfo getAudienceInfo(long userId, final String path, int len) {
        HttpUpload.RetUploadAudience ret = client.uploadAudience(userId, path, len);
        return ret.getAudience();
    }

    /**
     * Returns the raw response envelope without checking its code; uploadPhoto does the code check
     * and parsing.
     */
    public HttpBase.RetBase requestUploadPhoto(final long userId, final String path) {
        return client.uploadPhoto(userId, path);
    }

    /**
     * Synchronous variant that returns the parsed photo response and lets IOException propagate to
     * the caller.
     */
    public HttpUpload.RetUploadPhoto fetchPhotoUpload(long userId, String photo) throws IOException {
        return client.uploadPhotoSync(userId, photo);
    }

    /**
     * Note that uploadVideo takes the length before the path, unlike the audio upload call.
     */
    public HeyBase.VideoInfo getVideoInfo(long userId, final String path, int len) {
        HttpUpload.RetUploadVideo ret = client.uploadVideo(userId, len, path);
        return ret.getVideo();
    }

    public void loadAudienceInfo(final long userId, final String path, final int len,
                                 final ResultCallback<HeyBase.AudienceInfo> callback) {
        // The emitted 0 is ignored; subscribeOn moves the blocking getAudienceInfo call onto the
        // computation scheduler.
        Observable.just(0)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Integer, HeyBase.AudienceInfo>() {
                    @Override
                    public HeyBase.AudienceInfo call(Integer integer) {
                        return MediaService.this.getAudienceInfo(userId, path, len);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HeyBase.AudienceInfo>() {
                    @Override
                    public void call(HeyBase.AudienceInfo audienceInfo) {
                        if (callback != null) {
                            callback.onSuccess(audienceInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // getMessage can be null for exceptions built without a message, so
                            // onError may receive null.
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    public void uploadPhoto(final long userId, final String path,
                            final ResultCallback<HeyBase.PhotoInfo> callback) {
        Observable.just(0)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Integer, Pair<HeyBase.PhotoInfo, String>>() {
                    @Override
                    public Pair<HeyBase.PhotoInfo, String> call(Integer integer) {
                        // A code of 0 means success, and only then is the envelope's data parsed
                        // as a photo upload response.
                        HttpBase.RetBase retBase = MediaService.this.requestUploadPhoto(userId, path);
                        HeyBase.PhotoInfo photo = null;
                        String msg = null;
                        // A parse exception leaves photo null and its description in msg, so the
                        // callback gets onError with that description.
                        try {
                            if (retBase.getCode() == 0) {
                                HttpUpload.RetUploadPhoto ret =
                                        HttpUpload.RetUploadPhoto.parseFrom(retBase.getData());
                                photo = ret.getPhoto();
                            } else {
                                msg = retBase.getMessage();
                            }
                        } catch (Exception e) {
                            msg = e.toString();
                        }

                        // The pair holds the photo on success or a message otherwise; for example
                        // a nonzero code gives (null, server message), while code 0 with parsable
                        // data gives (photo, null).
                        return new Pair<>(photo, msg);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<HeyBase.PhotoInfo, String>>() {
                    @Override
                    public void call(Pair<HeyBase.PhotoInfo, String> holder) {
                        // Success is judged only by a non-null photo, so the message is passed to
                        // onError in every other case.
                        if (holder.first != null) {
                            if (callback != null) {
                                callback.onSuccess(holder.first);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(holder.second);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Reached for exceptions thrown outside the try block, such as one from
                    // requestUploadPhoto itself.
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    public void loadVideoInfo(final long userId, final String path, final int len,
                              final ResultCallback<HeyBase.VideoInfo> callback) {
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, HeyBase.VideoInfo>() {
                    @Override
                    public HeyBase.VideoInfo call(Integer integer) {
                        return MediaService.this.getVideoInfo(userId, path, len);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HeyBase.VideoInfo>() {
                    @Override
                    public void call(HeyBase.VideoInfo video) {
                        // A null video is reported through onError with a fixed message rather
                        // than the server's.
                        if (video != null) {
                            if (callback != null) {
                                callback.onSuccess(video);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("上传失败");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Both methods are invoked on the main thread by the callback methods above.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(String msg);
    }
}
