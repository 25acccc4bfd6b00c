/*
 * Defines the like list's view and presenter. The presenter loads pages, removes one like or
 * clears them all, and the view receives each result or error message.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.interaction.InteractionLikeInfo;

import java.util.List;

public class LikeContract {


    interface LikeView extends LoadingView {

        /**
         * The shown presenter passes false for page 0 and true for later pages.
         */
        void showLikes(List<InteractionLikeInfo> list, boolean loadMore);

        void showLoadError(String tag);

        void onLikeRemoved(InteractionLikeInfo info);

        void showRemoveError(String tag);

        void showCleanError(String tag);

        void onCleared();
    }

    interface LikePresenter extends Releasable  {

        void loadLikes(int page);

        void removeLike(InteractionLikeInfo info);

        void clearLikes();
    }
}
