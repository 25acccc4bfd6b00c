/*
 * Merges the media upload contract with the relation and friend contracts, so a single view type
 * and a single presenter type cover uploading, relation lists and friends; neither interface adds
 * members of its own.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicMediaContract.MediaUploadPresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicMediaContract.MediaUploadView;
import com.quadania.bigbang.app.hey.ui.relation.base.RelationContract;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendContract;

public interface DynamicRelationContract {

    interface RelationView<T,M extends Object> extends MediaUploadView,RelationContract.View2<T,M>,FriendContract.View{
    }

    interface RelationPresenter<T> extends MediaUploadPresenter,RelationContract.Presenter<T>,FriendContract.Presenter{

    }
}
