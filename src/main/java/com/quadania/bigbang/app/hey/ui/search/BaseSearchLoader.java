package com.quadania.bigbang.app.hey.ui.search;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.local.search.SearchHistoryDB;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import greendao.SearchHistoryDBDao;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of a search screen. Subclasses fetch one page of results for a search type with a
 * blocking api call; this class runs it off the main thread, pages by the number of results
 * already loaded, and keeps the searched keywords per type in the search history table.
 */
public abstract class BaseSearchLoader<T> extends BasePresenter<SearchContract.SearchView2> {

    public static final int PAGE_SIZE = 20;

    /**
     * Oldest keywords beyond this count are dropped from the history of a type.
     */
    private static final int HISTORY_SIZE = 10;

    private int type;
    private String keyword = null;
    private int loaded = 0;

    public BaseSearchLoader(SearchContract.SearchView2 view) {
        super(view);
        type = getType();
    }

    /**
     * The search type this loader starts with; it also keys the search history.
     */
    protected abstract int getType();

    /**
     * Runs on a worker thread. page is the number of results already shown.
     */
    protected abstract List<T> searchPage(int type, String word, int page, int pageSize);

    public void setSearchType(int type) {
        this.type = type;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        loaded = 0;
        load(false);
    }

    public void loadMore() {
        if (null != keyword) {
            load(true);
        }
    }

    private void load(final boolean more) {
        final int searchType = type;
        final String word = keyword;
        final int page = more ? loaded : 0;
        view.showLoading();
        Subscription subscribe = Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                if (!more) {
                    saveHistory(getType(), word);
                }
                return searchPage(searchType, word, page, PAGE_SIZE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> data) {
                loaded = page + data.size();
                view.showResults(data, more);
            }

            @Override
            public void onError(ProgressListener progressListener) {
                view.showError(progressListener.getMessage());
            }
        }));
        disposables.add(subscribe);
    }

    private static SearchHistoryDBDao historyDao() {
        return DbManager.getDao(AppContextHolder.context).getSearchHistoryDao();
    }

    private static List<SearchHistoryDB> queryHistory(int type) {
        return historyDao().queryBuilder().where(SearchHistoryDBDao.Properties.Type.eq(type)).orderDesc(SearchHistoryDBDao.Properties.Id).list();
    }

    /**
     * A keyword searched again moves to the front instead of being listed twice.
     */
    private static void saveHistory(int type, String word) {
        SearchHistoryDBDao dao = historyDao();
        dao.deleteInTx(dao.queryBuilder().where(SearchHistoryDBDao.Properties.Type.eq(type), SearchHistoryDBDao.Properties.Key.eq(word)).list());
        dao.insert(new SearchHistoryDB(null, type, word));
        List<SearchHistoryDB> all = queryHistory(type);
        if (all.size() > HISTORY_SIZE) {
            dao.deleteInTx(all.subList(HISTORY_SIZE, all.size()));
        }
    }

    public void loadHistory() {
        List<String> keywords = new ArrayList<>();
        for (SearchHistoryDB history : queryHistory(getType())) {
            keywords.add(history.getKey());
        }
        view.showHistory(keywords);
    }

    public void clearHistory() {
        historyDao().deleteInTx(queryHistory(getType()));
        view.showHistory(new ArrayList<String>());
    }
}
