/*
 * Reads the device's songs and flags each one found in the user's library on an io thread, then
 * passes the list to the view on the main thread. attachView sets the view and starts a load at
 * once, so a newly attached view always gets fresh data. loadMusic can also be called on its own,
 * and each load's subscription is kept in disposables.
 */
package com.quadania.bigbang.app.hey.ui.music.local;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.ui.music.local.api.LocalMusicApi;
import com.quadania.bigbang.app.hey.ui.music.local.model.LocalMusic;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads the device's songs and marks those whose name is already in the user's music library.
 */
public class MusicLocalPresenter extends BasePresenter<MusicLocalContract.View> implements MusicLocalContract.Presenter {

    public MusicLocalPresenter(MusicLocalContract.View view) {
        super(view);
    }

    @Override
    public void attachView(MusicLocalContract.View view) {
        this.view = view;
        loadMusic();
    }

    @Override
    public void loadMusic() {
        // The emitted 0 only starts the chain and is ignored. The map step does the blocking media
        // query and library request on the io thread chosen by subscribeOn.
        Subscription subscription = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<LocalMusic>>() {
                    @Override
                    public ArrayList<LocalMusic> call(Integer i) {
                        ArrayList<LocalMusic> list = LocalMusicApi.queryMusic(AppContextHolder.context, null, null);
                        // Matching uses exact, case-sensitive names only. A device song counts as
                        // added when any library entry has the same name.
                        Set<String> names = libraryNames();
                        for (LocalMusic music : list) {
                            music.added = names.contains(music.name);
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<LocalMusic>>() {
                    @Override
                    public void onNext(ArrayList<LocalMusic> list) {
                        // An empty result, for example when no listed file still exists on disk,
                        // shows the empty layout instead of an empty list.
                        if (list.isEmpty()) {
                            view.showEmptyLayout();
                        } else {
                            view.showMusicList(list);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only a failed media query reaches this point, since libraryNames catches
                        // its own failures.
                        view.showEmptyLayout();
                        view.showEmptyMessage();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        disposables.add(subscription);
    }

    /**
     * The names in the user's library; empty when it can't be loaded, so every song then offers
     * to be added.
     */
    private Set<String> libraryNames() {
        Set<String> names = new HashSet<>();
        try {
            // execute blocks until the response arrives. It is only reached from the map step
            // above, which runs on the io thread.
            Response<HttpBase.RetBase> response = api.getMyMusicList().execute();
            // Only a body with code 0 is parsed. A missing body or any other code leaves the set
            // empty, the same as an exception would.
            if (response.body() != null && response.body().getCode() == 0) {
                for (HttpMusic.MusicInfo info : HttpMusic.RetMyMusicList.parseFrom(response.body().getData()).getMusicsList()) {
                    names.add(info.getName());
                }
            }
        } catch (Exception e) {
            // the list still shows, with nothing marked as added
        }
        return names;
    }
}
