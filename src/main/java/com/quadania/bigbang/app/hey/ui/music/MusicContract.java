/*
 * Pairs a releasable presenter that loads a music list with a loading-capable view that shows
 * either that list or an error message.
 */
package com.quadania.bigbang.app.hey.ui.music;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface MusicContract {

    interface MusicPresenter extends Releasable {

        /**
         * 加载音乐列表
         */
        void loadMusic();
    }

    interface MusicView extends LoadingView {

        void showMusicList(List<MusicIndexItem> musicList);

        void showError(String errorMessage);
    }
}
