/*
 * Pairs a view that shows a loading state, a list of tracks or an error with a presenter that
 * loads a page of tracks and can be released.
 */
package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.MusicInfo;

import java.util.List;

public interface HotMusicContract {
    interface View2 extends LoadingView {
        void showMusicList(List<MusicInfo> musicInfoList,boolean append);

        void showError(String msg);
    }

    interface Presenter extends Releasable{
        void loadMusicPage(String beforeId, int size);

    }
}
