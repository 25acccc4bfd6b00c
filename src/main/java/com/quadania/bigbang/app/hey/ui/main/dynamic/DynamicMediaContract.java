/*
 * Defines the upload presenter and view pair: the presenter takes a list of media files plus an
 * integer visibility level, and the view receives loading, error and success signals.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.MediaFile;

import java.util.ArrayList;

public interface DynamicMediaContract {

    interface MediaUploadPresenter extends Releasable {
        void uploadVideos(ArrayList<MediaFile> videos,int power);

        void uploadPhotos(ArrayList<MediaFile> photos,int power);
    }

    interface MediaUploadView extends LoadingView {
        void showError(String error);

        void onUploadSuccess();
    }
}
