/*
 * Builds a user's follow list for FollowContract.FollowView. loadFollowList calls showLoading,
 * then an Observable chain runs one job. The job reads the attention list from a file cache, or
 * fetches it and caches it. It then turns each entry into a RelationMemberInfo and orders the
 * entries by the requested mode. The finished list reaches view.showList through a BaseCallback
 * wrapped by createCallback, and the subscription is added to disposables.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.FileCache;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FollowPresenterImpl extends BasePresenter<FollowContract.FollowView> implements FollowContract.FollowPresenter {

    public FollowPresenterImpl(FollowContract.FollowView view) {
        super(view);
    }


    @Override
    public void loadFollowList(final boolean fromActivity,final long uid,final int sortMode) {
        view.showLoading();
        // Observable.just(0) only starts the chain; the function below ignores the emitted value.
        Subscription subscription = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<RelationMemberInfo>>() {
                    @Override
                    public List<RelationMemberInfo> call(Integer integer) {
                        // The key joins uid and sortMode before hashing, e.g. uid 42 with mode 1
                        // hashes "421". Each mode therefore has its own entry, even though the
                        // fetched bytes don't depend on the mode.
                        String tag = ScreenInfo.md5(uid + "" + sortMode);
                        FileCache fileCache = new FileCache();
                        try {
                            HttpRelation.RetAttentionList list = null;
                            byte[] cacheData = fileCache.get(tag);

                            // Cached bytes that fail to parse are ignored and list stays null, so
                            // the code falls back to the network.
                            if (cacheData != null) {
                                try {
                                    list = HttpRelation.RetAttentionList.parseFrom(cacheData);

                                } catch (Exception e) {
                                }
                            }

                            // The API is called only when no usable cached copy exists. The parsed
                            // response is stored back unsorted, so later loads with the same key
                            // reuse it.
                            if (list == null) {
                                byte[] data = api.getAttentionListBytes(uid);
                                list = HttpRelation.RetAttentionList.parseFrom(data);
                                fileCache.put(tag, list.toByteArray());
                            }

                            List<RelationMemberInfo> result = new ArrayList<>();
                            List<RelationMemberInfo> follow = new ArrayList<>();
                            List<RelationMemberInfo> lastJoinRoom = new ArrayList<>();
                            int size = list.getUserListCount();
                            List<HttpRelation.AttentionData> userList = list.getUserListList();
                            for (int i = 0; i < size; i++) {
                                HttpRelation.AttentionData user = userList.get(i);
                                RelationMemberInfo info = new RelationMemberInfo(ProtoConverter.toBaseInfo(user.getUser()));
                                info.setRoomId(user.getUserInRoom());
                                if(user.hasLastOnlineTime()){
                                    // The server gives seconds, and multiplying by 1000 stores
                                    // milliseconds, e.g. 1700 becomes 1700000.
                                    info.setLastJoinRoomTime(user.getLastOnlineTime() * 1000l);
                                }

                                if(user.hasTime()){
                                    info.setTime(user.getTime() * 1000l);
                                }

                                // In activity mode the relation type is not copied to the item.
                                if(!fromActivity){
                                    info.setRaltionType(user.getRType());
                                }



                                // Mode 0 collects everything into result. Modes 1 and 2 split
                                // entries into follow, the group shown first, and lastJoinRoom,
                                // the rest. Any other mode adds nothing, so the list comes back
                                // empty.
                                switch (sortMode){
                                    case 0://默认排序
                                    {
                                        result.add(info);
                                        break;
                                    }
                                    case 1://互相关注
                                    {
                                        if(info.getFriendStatus().isFollow() && info.getFriendStatus().isFans()){//互关
                                            follow.add(info);
                                        }else{
                                            lastJoinRoom.add(info);
                                        }
                                        break;
                                    }
                                    case 2://上次所在房间
                                    {
                                        // A positive room id means the user is currently in a
                                        // room.
                                        if(info.getRoomId() > 0){//说明他在房间
                                            follow.add(info);
                                        }else{
                                            lastJoinRoom.add(info);
                                        }
                                        break;
                                    }
                                }
                            }

                            switch (sortMode){
                                case 0://默认排序
                                {
                                    Collections.sort(result, new Comparator<RelationMemberInfo>() {
                                        @Override
                                        public int compare(RelationMemberInfo o1, RelationMemberInfo o2) {
                                            // Newest first, with times cut back to seconds before
                                            // subtracting. For example, o1 at 5000 ms and o2 at
                                            // 3000 ms gives 3 - 5 = -2, so o1 comes first.
                                            return (int)(o2.getTime() / 1000l - o1.getTime() / 1000l);
                                        }
                                    });

                                    break;
                                }
                                case 1://互相关注
                                {
                                    Comparator<RelationMemberInfo> comparator = new Comparator<RelationMemberInfo>() {
                                        @Override
                                        public int compare(RelationMemberInfo o1, RelationMemberInfo o2) {
                                            boolean m1 = o1.getFriendStatus().isFollow() && o1.getFriendStatus().isFans();
                                            boolean m2 = o2.getFriendStatus().isFollow() && o2.getFriendStatus().isFans();
                                            return m1 == m2 ? 0 : (m1 ? -1 : 1);
                                        }
                                    };

                                    Collections.sort(follow,comparator);
                                    Collections.sort(lastJoinRoom,comparator);
                                    // Mutual follows come before everyone else because the groups
                                    // are appended in this order.
                                    result.addAll(follow);
                                    result.addAll(lastJoinRoom);
                                    break;
                                }
                                case 2://上次所在房间
                                {
                                    Comparator<RelationMemberInfo> comparator = new Comparator<RelationMemberInfo>() {
                                        @Override
                                        public int compare(RelationMemberInfo o1, RelationMemberInfo o2) {
                                            // Within each group, users with a later last online
                                            // time come first, compared in seconds like the
                                            // default order.
                                            return (int)(o2.getLastJoinRoomTime() / 1000l - o1.getLastJoinRoomTime() / 1000l);
                                        }
                                    };

                                    Collections.sort(follow,comparator);
                                    Collections.sort(lastJoinRoom,comparator);
                                    // Users in a room are listed before those who are not.
                                    result.addAll(follow);
                                    result.addAll(lastJoinRoom);
                                    break;
                                }
                            }



                            return result;
                        } catch (Exception e) {
                            // Any failure drops the cache entry so the next load fetches fresh
                            // data. The error is then rethrown as a RuntimeException, so the job
                            // ends without returning a list.
                            fileCache.remove(tag);
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List<RelationMemberInfo>>() {


                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        view.showError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(List<RelationMemberInfo> list) {
                        // Hands the ordered list to the view, which fills the adapter and updates
                        // the empty text.
                        view.showList(list);
                    }
                }));

        disposables.add(subscription);
    }
}
