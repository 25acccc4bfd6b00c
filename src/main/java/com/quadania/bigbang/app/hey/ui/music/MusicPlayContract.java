package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.model.MusicInfo;

import java.util.List;

/**
 * Contract for a music view that shows lists, errors and search history. The presenter side also
 * forwards errors, hints, loading and results.
 */
public interface MusicPlayContract {
    interface View2 extends LoadingView {
        void showMusicList(List<MusicInfo> musicInfoList,boolean reset);

        void showError(String msg);

        void showSearchResults(List<MusicSearchHistory> list);
    }

    interface Presenter extends Releasable {
        void showError(String string);

        void showSearchResults(List<MusicSearchHistory> array);

        void showLoading();

        void showHint(String string);
    }
}
