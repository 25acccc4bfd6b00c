/*
 * Runs music searches and keeps a local search history for a view. search and loadMore call
 * api.searchMusic on the io scheduler and pass the response through the mapper from
 * buildSearchMapper, which records the keyword in the greenDAO history table and converts each
 * proto entry to MusicInfo. The results reach the main thread and go to a subscriber from
 * buildSearchSubscriber. loadHistory and deleteHistory read or change the same table on the io
 * scheduler and hand its rows, newest Id first, to showSearchResults. The keyword field is the
 * state search and loadMore share, so loadMore only continues whatever search last set.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import greendao.MusicSearchHistoryDBDao;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchPresenter extends BasePresenter<MusicPlayContract.View2> implements MusicPlayContract.Presenter {

    /**
     * Starts empty, and the mapper writes no history while it is empty. search sets it, and
     * loadMore reuses it.
     */
    private String keyword = "";

    public MusicSearchPresenter(MusicPlayContract.View2 view) {
        super(view);
    }

    /**
     * append is passed straight to view.showMusicList: false for a fresh search from search,
     * true for a loadMore request. On failure the view gets the error message through showError.
     */
    private Subscriber buildSearchSubscriber(final boolean append) {
        return createCallback(new BaseCallback<List<MusicInfo>>() {
            @Override
            public void onError(ProgressListener error) {
                view.showError(error.getMessage());
            }

            @Override
            public void onSuccess(List<MusicInfo> list) {
                view.showMusicList(list, append);
            }
        });
    }

    /**
     * Builds the map step used by both search and loadMore. It sits after subscribeOn and before
     * observeOn, so it runs on the io thread and its database writes stay off the main thread. It
     * reads the keyword field when the response arrives, not when the request was sent.
     */
    private Func1<HttpMusic.RetMusicSearch, List<MusicInfo>> buildSearchMapper() {
        return new Func1<HttpMusic.RetMusicSearch, List<MusicInfo>>() {
            @Override
            public List<MusicInfo> call(HttpMusic.RetMusicSearch retMusicSearch) {

                // With an empty keyword no history is written, but the results are still
                // converted.
                if (!TextUtils.isEmpty(keyword)) {
                    MusicSearchHistoryDBDao musicSearchHistoryDBDao = DbManager.getDao(AppContextHolder.context).getMusicSearchHistoryDao();
                    //先查询后删除
                    WhereCondition whereCondition = MusicSearchHistoryDBDao.Properties.Key.eq(keyword);
                    // Rows whose Key property equals the keyword are queried and then removed in
                    // one transaction, before the new row is inserted.
                    musicSearchHistoryDBDao.deleteInTx(musicSearchHistoryDBDao.queryBuilder().where(whereCondition).list());

                    //超过100条删除最后一条
                    List<MusicSearchHistory> all = musicSearchHistoryDBDao.queryBuilder().orderDesc(MusicSearchHistoryDBDao.Properties.Id).list();
                    // The list is sorted by Id descending, so its last element is the row with the
                    // smallest Id. With 101 rows only that one row is removed, and this happens
                    // before the insert.
                    if (all.size() > 100) {
                        musicSearchHistoryDBDao.delete(all.get(all.size() - 1));
                    }

                    MusicSearchHistory musicSearchHistory = new MusicSearchHistory();
                    musicSearchHistory.setNickname(keyword);
                    musicSearchHistoryDBDao.insert(musicSearchHistory);
                }

                List<MusicInfo> list = new ArrayList<>();
                // The history writes above sit outside this try, so their failures reach the
                // subscriber unwrapped. Anything thrown by the cache load or the conversion is
                // rethrown as an ApiException with code -1 and the original message.
                try {
                    MusicCacheManager.getInstance().ensureLoaded();

                    // Entries keep the response order. A response with no musics yields an empty
                    // list, which is still passed to showMusicList.
                    for (int i = 0; i < retMusicSearch.getMusicsCount(); i++) {
                        list.add(ProtoConverter.toMusicInfo(retMusicSearch.getMusics(i)));
                    }
                } catch (Exception ex) {
                    throw new BaseApiClient.ApiException(-1, ex.getMessage());
                }
                return list;
            }
        };
    }

    /**
     * Starts a new search for name and remembers it as the keyword for later loadMore calls. The
     * second argument is always empty here.
     */
    @Override
    public void search(String name) {
        this.keyword = name;
        view.showLoading();
        Subscription subscription = api.searchMusic(name, "")
                .subscribeOn(Schedulers.io())
                .map(buildSearchMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildSearchSubscriber(false));
        disposables.add(subscription);
    }

    @Override
    public void deleteHistory(final List<MusicSearchHistory> history) {
        view.showLoading();
        // Observable.just(0) only starts a chain that subscribeOn moves to the io thread; the map
        // ignores the value.
        Subscription subscription = Observable.just(0).subscribeOn(Schedulers.io()).map(new Func1<Integer, List<MusicSearchHistory>>() {
            @Override
            public List<MusicSearchHistory> call(Integer integer) {
                MusicSearchHistoryDBDao musicSearchHistoryDao = DbManager.getDao(AppContextHolder.context).getMusicSearchHistoryDao();
                // Rows are deleted in one transaction, then the whole table is read again by Id
                // descending. The view therefore gets what is stored, not a locally edited list.
                musicSearchHistoryDao.deleteInTx(history);
                return musicSearchHistoryDao.queryBuilder().orderDesc(MusicSearchHistoryDBDao.Properties.Id).list();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<List<MusicSearchHistory>>() {
            @Override
            public void onError(ProgressListener error) {
                // A failed delete or read shows an empty history, not an error message.
                view.showSearchResults(new ArrayList<MusicSearchHistory>());
            }

            @Override
            public void onSuccess(List<MusicSearchHistory> list) {
                view.showSearchResults(list);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void loadHistory() {
        view.showLoading();
        Subscription subscription = Observable.just(0).subscribeOn(Schedulers.io()).map(new Func1<Integer, List<MusicSearchHistory>>() {
            @Override
            public List<MusicSearchHistory> call(Integer integer) {
                MusicSearchHistoryDBDao musicSearchHistoryDBDao = DbManager.getDao(AppContextHolder.context).getMusicSearchHistoryDao();

                // Uses the same newest-first order by Id descending as deleteHistory.
                return musicSearchHistoryDBDao.queryBuilder().orderDesc(MusicSearchHistoryDBDao.Properties.Id).list();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<List<MusicSearchHistory>>() {
            @Override
            public void onError(ProgressListener error) {
                view.showSearchResults(new ArrayList<MusicSearchHistory>());
            }

            @Override
            public void onSuccess(List<MusicSearchHistory> list) {
                view.showSearchResults(list);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void loadMore(String lastId) {
        view.showLoading();
        // Reuses the keyword from the last search and passes lastId where search passes an empty
        // string. The mapper records that keyword in history again.
        Subscription subscription = api.searchMusic(keyword, lastId)
                .subscribeOn(Schedulers.io())
                .map(buildSearchMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildSearchSubscriber(true));
        disposables.add(subscription);
    }
}
