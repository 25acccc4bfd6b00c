/*
 * Loads the hot track list for a HotMusicContract view. It shows loading, fetches the list on an
 * io thread and converts each protobuf entry to a MusicInfo on that thread. It then delivers the
 * result on the main thread, either as a replacement list or as an error message. The subscription
 * is kept in the inherited disposables collection.
 */
package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HotMusicPresenter extends BasePresenter<HotMusicContract.View2> implements HotMusicContract.Presenter {
    
    public HotMusicPresenter(HotMusicContract.View2 view) {
        super(view);
    }


    @Override
    public void loadMusicPage(String beforeId, int size) {
        view.showLoading();
        // The hot list is requested whole; the paging arguments are not sent
        Subscription result = api.getHotMusicList().subscribeOn(Schedulers.io())
                .map(new Func1<HttpMusic.RetHotMusicList, List<MusicInfo>>() {
                    @Override
                    public List<MusicInfo> call(HttpMusic.RetHotMusicList retData) {
                        // ensureLoaded runs on the io thread before any entry is converted. An
                        // empty response gives an empty list.
                        List<MusicInfo> infos = new ArrayList<>();
                        try {
                            MusicCacheManager.getInstance().ensureLoaded();
                            for (int i = 0;i < retData.getMusicsCount();i++) {
                                HttpMusic.MusicInfo item = retData.getMusics(i);
                                infos.add(ProtoConverter.toMusicInfo(item));
                            }
                        } catch (Exception e) {
                            // Any failure is rethrown unchecked, so RxJava ends the stream through
                            // its error path rather than emitting a partial list.
                            throw new RuntimeException(e);
                        }
                        return infos;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List<MusicInfo>>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(List<MusicInfo> param) {
                        // append is false, so each load replaces what the view shows.
                        view.showMusicList(param, false);
                    }
                }));
        disposables.add(result);
    }
}
