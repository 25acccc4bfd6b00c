/*
 * Loads the user's music list away from the main thread and hands it to the view on the main
 * thread. loadMusic shows loading, runs a synchronous Retrofit call inside an Rx map, decodes the
 * protobuf payload into MusicIndexItem wrappers, and delivers the list or an error through a
 * BaseCallback. The subscription is added to disposables so the presenter can cancel it when
 * released.
 */
package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpMusic;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends BasePresenter<MusicContract.MusicView> implements MusicContract.MusicPresenter {

    public MusicListPresenter(MusicContract.MusicView view) {
        super(view);
    }

    @Override
    public void loadMusic() {
        view.showLoading();
        // just(0) only supplies a trigger value; the work runs in map, on the scheduler given to
        // subscribeOn, and results return through observeOn to the main thread.
        Subscription subscription = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<MusicIndexItem>>() {
                    @Override
                    public List<MusicIndexItem> call(Integer integer) {
                        List<MusicIndexItem> itemList = new ArrayList<>();
                        try {
                            // execute() runs the request synchronously inside map, so no separate
                            // callback is needed.
                            Response<HttpBase.RetBase> response = api.getMyMusicList().execute();
                            // A non-zero code yields an empty list rather than an error, so the
                            // view receives showMusicList with no items.
                            if (response.body().getCode() == 0) {
                                List<HttpMusic.MusicInfo> records = HttpMusic.RetMyMusicList.parseFrom(response.body().getData()).getMusicsList();
                                if (records != null && !records.isEmpty()) {
                                    for (HttpMusic.MusicInfo musicInfo : records) {
                                        MusicInfo music = ProtoConverter.toMusicInfo(musicInfo);
                                        MusicIndexItem indexItem = new MusicIndexItem(music);
                                        itemList.add(indexItem);
                                    }
                                }
                            }
                            return itemList;
                        } catch (Exception e) {
                            // Any failure, including a null body, is wrapped in a RuntimeException
                            // so it travels down the stream as an error to the callback.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List<MusicIndexItem>>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // On the error path the view receives the listener's message as its message.
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(List<MusicIndexItem> musicList) {
                        view.showMusicList(musicList);
                    }
                }));
        // Tracking the subscription lets the presenter cancel an in-flight load, which would
        // otherwise call the view later.
        disposables.add(subscription);
    }
}
