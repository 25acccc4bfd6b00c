package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.ui.relation.RelationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the send screen: the presenter loads the user's relations, filters them into
 * friend rows by a keyword, and posts the picked media; T is the friend's info and F the row type.
 */
public interface DynamicSendContract {

    interface DynamicSendView<T, F> {
        void showLoading();

        /**
         * Ends the loading state.
         */
        void onCancel();

        void showMessage(String message);

        void onMessage(String message);

        void onRelationsLoaded(List<RelationItem> relations);

        void onFriendsUpdated(List<F> friends);

        void onSendSuccess();
    }

    interface DynamicSendPresenter<R> extends Releasable {
        void loadRelations(long uid);

        void setRelations(List<R> relations);

        void filter(String keyword);

        void sendVideo(ArrayList<MediaFile> videos, int sendType);

        void sendImages(ArrayList<MediaFile> photos, int sendType);
    }
}
