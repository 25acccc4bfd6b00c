/*
 * Combines several presenters behind one relation view. The constructor builds a media upload
 * presenter, a FriendPresenter and a FriendListAdapter, each given the same view. Upload calls are
 * forwarded unchanged to the media presenter, so this class only wires and releases them.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicRelationContract.RelationPresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicRelationContract.RelationView;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendListAdapter;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendPresenter;

import java.util.ArrayList;

public class DynamicPresenter<T extends  BaseInfo> extends BasePresenter<RelationView> implements RelationPresenter<T> {
    private MediaUploadPresenterImpl mediaPresenter;
    private FriendListAdapter friendPresenter = null;
    private FriendPresenter friendListPresenter;
    public DynamicPresenter(RelationView view) {
        super(view);
        mediaPresenter = new MediaUploadPresenterImpl(view);
        friendListPresenter = new FriendPresenter(view);
        friendPresenter = new FriendListAdapter(view);
    }

    @Override
    public void dispose() {
        super.dispose();
        mediaPresenter.dispose();
        friendListPresenter.dispose();
    }

    @Override
    public void uploadVideos(ArrayList<MediaFile> videos, int power) {
        // The power value is passed through as given; the media presenter turns it into a server
        // visibility level.
        mediaPresenter.uploadVideos(videos, power);
    }

    @Override
    public void uploadPhotos(ArrayList<MediaFile> photos, int power) {
        mediaPresenter.uploadPhotos(photos, power);
    }

}
