package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.model.MusicInfo;

import java.util.List;

/**
 * Contract for a music view that shows lists, errors and search history. The presenter searches,
 * loads the next page of a search, and loads and deletes the search history.
 */
public interface MusicPlayContract {
    interface View2 extends LoadingView {
        void showMusicList(List<MusicInfo> musicInfoList,boolean append);

        void showError(String msg);

        void showSearchResults(List<MusicSearchHistory> list);
    }

    interface Presenter extends Releasable {
        void search(String string);

        void deleteHistory(List<MusicSearchHistory> array);

        void loadHistory();

        void loadMore(String lastId);
    }
}
