package com.quadania.bigbang.app.hey.ui.music.local;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.music.local.model.LocalMusic;

import java.util.ArrayList;

/**
 * Contract of the list of songs on the device.
 */
public interface MusicLocalContract {

    interface View {
        void showMusicList(ArrayList<LocalMusic> list);

        void showEmptyLayout();

        /**
         * The media store could not be read.
         */
        void showEmptyMessage();

        void retry();
    }

    interface Presenter extends Releasable {
        /**
         * Sets the view and loads the songs into it.
         */
        void attachView(View view);

        void loadMusic();
    }
}
