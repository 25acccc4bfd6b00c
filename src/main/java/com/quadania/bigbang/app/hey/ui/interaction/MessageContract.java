/*
 * Defines the write list's view and presenter. The presenter loads pages of
 * InteractionMessageInfo, removes one entry or clears them all, and the view receives each result
 * or error message.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.interaction.InteractionMessageInfo;

import java.util.List;

public class MessageContract {

    interface WriteView extends LoadingView {


        /**
         * The shown presenter passes false for page 0 and true for later pages.
         */
        void showWrites(List<InteractionMessageInfo> list, boolean loadMore);

        void showLoadError(String tag);

        void onWriteRemoved(InteractionMessageInfo info);

        void showRemoveError(String tag);

        void showCleanError(String tag);

        void onCleared();
    }

    interface WritePresenter extends Releasable {

        void loadWrites(int page);

        void removeWrite(InteractionMessageInfo info);

        void clearWrites();
    }
}
