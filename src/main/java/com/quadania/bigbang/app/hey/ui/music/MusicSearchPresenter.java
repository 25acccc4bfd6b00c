package com.quadania.bigbang.app.hey.ui.music;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.api.ApiErrors;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.base.common.app.AppContext;

import f.Observable;
import f.Subscriber;
import f.Subscription;
import f.a.b.AndroidSchedulers;
import f.c.Func1;
import f.g.Schedulers;

import greendao.MusicSearchHistoryDBDao;

import org.a.a.d.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs music searches and keeps the local search-history table. Every subscription goes into
 * disposables so it can be released together with the presenter.
 */
public class MusicSearchPresenter extends BasePresenter<MusicPlayContract.View2> implements MusicPlayContract.Presenter {

    /**
     * Starts empty, and the mapper writes no history while it is empty. showError sets it, and
     * showHint reuses it.
     */
    private String keyword = "";

    public MusicSearchPresenter(MusicPlayContract.View2 view) {
        super(view);
    }

    /**
     * isSearch is passed straight to view.showMusicList: false for a fresh search from showError,
     * true for a showHint request. On failure the view gets the progress tag through showError.
     */
    private Subscriber buildSearchSubscriber(final boolean isSearch) {
        return createCallback(new BaseCallback<List<MusicInfo>>() {
            @Override
            public void setProgressListener(ProgressListener progress) {
                view.showError(progress.getTag());
            }

            @Override
            public void onSuccess(List<MusicInfo> list) {
                view.showMusicList(list, isSearch);
            }
        });
    }

    /**
     * Applied before the AndroidSchedulers step, so the history writes and proto conversion happen
     * on the Schedulers thread, not in the view callbacks.
     */
    private Func1<HttpMusic.RetMusicSearch, List<MusicInfo>> buildSearchMapper() {
        return new Func1<HttpMusic.RetMusicSearch, List<MusicInfo>>() {
            @Override
            public List<MusicInfo> a(HttpMusic.RetMusicSearch retMusicSearch) {

                if (!TextUtils.isEmpty(keyword)) {
                    MusicSearchHistoryDBDao musicSearchHistoryDBDao = DbManager.getDao(AppContext.AppContextHolder).getMusicSearchHistoryDBDao();
                    //先查询后删除
                    WhereCondition whereCondition = MusicSearchHistoryDBDao.Properties.Key.a(keyword);
                    // Removing earlier rows with the same key keeps one entry per keyword. A
                    // repeated search then comes back as a fresh row instead of a duplicate.
                    musicSearchHistoryDBDao.a(musicSearchHistoryDBDao.e().a(whereCondition).b());

                    //超过100条删除最后一条
                    List<MusicSearchHistory> all = musicSearchHistoryDBDao.e().a(MusicSearchHistoryDBDao.Properties.Id).b();
                    // The trim runs before the insert and drops only one row. With 101 rows, one
                    // goes and the new one comes in, so the table settles at 101 rows, not 100.
                    if (all.size() > 100) {
                        musicSearchHistoryDBDao.f(all.get(all.size() - 1));
                    }

                    MusicSearchHistory musicSearchHistory = new MusicSearchHistory();
                    musicSearchHistory.setNickname(keyword);
                    musicSearchHistoryDBDao.d(musicSearchHistory);
                }

                List<MusicInfo> list = new ArrayList<>();
                // A failure in loading or converting becomes an ApiException with code -1, so it
                // reaches the subscriber's error path. Database errors above are outside the try
                // and pass through as they are.
                try {
                    MusicCacheManager.getInstance().ensureLoaded();

                    for (int i = 0; i < retMusicSearch.getMusicsCount(); i++) {
                        list.add(ProtoConverter.toMusicInfo(retMusicSearch.getMusics(i)));
                    }
                } catch (Exception ex) {
                    throw new ApiErrors.ApiException(-1, ex.getMessage());
                }
                return list;
            }
        };
    }

    /**
     * Starts a new search for name and remembers it as the keyword for later showHint calls. The
     * second argument is always empty here.
     */
    @Override
    public void showError(String name) {
        this.keyword = name;
        view.showLoading();
        Subscription subscription = api.searchMusic(name, "")
                .b(Schedulers.c())
                .c(buildSearchMapper())
                .a(AndroidSchedulers.a())
                .b(buildSearchSubscriber(false));
        disposables.a(subscription);
    }

    @Override
    public void showSearchResults(final List<MusicSearchHistory> history) {
        view.showLoading();
        // The emitted 0 only triggers the chain on the Schedulers thread. Its value is ignored.
        Subscription subscription = Observable.b(0).b(Schedulers.c()).c(new Func1<Integer, List<MusicSearchHistory>>() {
            @Override
            public List<MusicSearchHistory> a(Integer integer) {
                MusicSearchHistoryDBDao musicSearchHistoryDao = DbManager.getDao(AppContext.AppContextHolder).getMusicSearchHistoryDBDao();
                musicSearchHistoryDao.a(history);
                List<MusicSearchHistory> list = musicSearchHistoryDao.e().a(MusicSearchHistoryDBDao.Properties.Id).b();
                return list;
            }
        }).a(AndroidSchedulers.a()).b(createCallback(new BaseCallback<List<MusicSearchHistory>>() {
            @Override
            public void setProgressListener(ProgressListener progress) {
                view.showSearchResults(new ArrayList<MusicSearchHistory>());
            }

            @Override
            public void onSuccess(List<MusicSearchHistory> list) {
                view.showSearchResults(list);
            }
        }));
        disposables.a(subscription);
    }

    @Override
    public void showLoading() {
        view.showLoading();
        Subscription subscription = Observable.b(0).b(Schedulers.c()).c(new Func1<Integer, List<MusicSearchHistory>>() {
            @Override
            public List<MusicSearchHistory> a(Integer integer) {
                MusicSearchHistoryDBDao musicSearchHistoryDBDao = DbManager.getDao(AppContext.AppContextHolder).getMusicSearchHistoryDBDao();

                List<MusicSearchHistory> list = musicSearchHistoryDBDao.e().a(MusicSearchHistoryDBDao.Properties.Id).b();
                return list;
            }
        }).a(AndroidSchedulers.a()).b(createCallback(new BaseCallback<List<MusicSearchHistory>>() {
            @Override
            public void setProgressListener(ProgressListener progress) {
                view.showSearchResults(new ArrayList<MusicSearchHistory>());
            }

            @Override
            public void onSuccess(List<MusicSearchHistory> list) {
                view.showSearchResults(list);
            }
        }));
        disposables.a(subscription);
    }

    @Override
    public void showHint(String hint) {
        view.showLoading();
        Subscription subscription = api.searchMusic(keyword, hint)
                .b(Schedulers.c())
                .c(buildSearchMapper())
                .a(AndroidSchedulers.a())
                .b(buildSearchSubscriber(true));
        disposables.a(subscription);
    }
}
