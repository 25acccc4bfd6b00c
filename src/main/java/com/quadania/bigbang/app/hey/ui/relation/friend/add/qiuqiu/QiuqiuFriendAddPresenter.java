/*
 * Drives the Qiuqiu add-friend screen, passing each outcome to the view. It loads the user's
 * Qiuqiu follow and fans lists, follows app users, invites unregistered friends and fetches a
 * Qiuqiu card. Both list loads fetch on the io scheduler and turn each relation node into a
 * HeyFriendItem or an InviteFriendItem in a mapping step. They then deliver one bundle on the
 * Android main thread. Every request wraps its BaseCallback with createCallback, and its
 * subscription is added to disposables with the presenter's other subscriptions.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QiuqiuFriendAddPresenter extends BasePresenter<FriendAddContract.FriendAddView> implements FriendAddContract.FriendAddPresenter {
    /**
     * Result of one list mapping. Every item appears in allItems in server order and also in
     * exactly one of heyItems or inviteItems, depending on its type.
     */
    private static class FriendListBundle {
        List<HeyFriendItem> heyItems;
        List<InviteFriendItem> inviteItems;
        List<QiuqiuItem> allItems;
    }

    public QiuqiuFriendAddPresenter(FriendAddContract.FriendAddView view) {
        super(view);
    }

    /**
     * Follows all given users in one request, with uids copied in argument order: items a, b, c
     * become uids [a, b, c]. With no items an empty array is still sent. Each item's getUser must
     * be set, as it is for every HeyFriendItem built by the list mappings.
     */
    @Override
    public void followUsers(HeyFriendItem... items) {
        view.showLoading();
        long[] uids = new long[items.length];
        for (int i = 0; i <items.length; ++i) {
            uids[i] = items[i].getUser().getUid();
        }
        Subscription subscription = api.doAttention(uids)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetDoAttention>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        // The listener's message is shown as a toast rather than routed to a dedicated
                        // error callback.
                        view.onToast(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetDoAttention retDoAttention) {
                        // The view gets back the same items array that was passed in, not anything
                        // read from RetDoAttention.
                        view.onFollowed(items);
                    }
                }));
        disposables.add(subscription);
    }

    /**
     * Invites one unregistered Qiuqiu friend by sending qqid and the account id from the item's
     * profile. On success the item itself is handed to onInvited. Failures go to onInviteError
     * rather than a toast.
     */
    @Override
    public void inviteUser(long qqid, final InviteFriendItem item) {
        view.showLoading();
        // The item's profile must already be set, as both list mappings do for every item they
        // build.
        Subscription subscription = api.inviteQQFriend(qqid, item.getProfile().getAccountId())
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetInviteQQFriend>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);
                        view.onInviteError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetInviteQQFriend retInviteQQFriend) {
                        view.onInvited(item);
                    }
                }));
        disposables.add(subscription);
    }

    /**
     * Fetches the Qiuqiu card for qqid. When the reply holds a user, it is converted to a
     * QiuQiuInfo and passed to onProfileChanged. Unlike followUsers and inviteUser, it does not
     * call showLoading.
     */
    @Override
    public void removeUser(long qqid) {
        Subscription subscription = api.getQiuqiuCard(qqid)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetGetQiuqiuCard>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // super.onError is not called here, unlike in the other requests. Every
                        // failure shows the same login hint as a reply with no user, and nothing
                        // is shown while view is null.
                        if (view != null) {
                            view.onMessage("用球球帐号登录之后，这里会显示你的球球好友");
                        }
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetGetQiuqiuCard retGetQiuqiuCard) {
                        if (view != null) {
                            if (retGetQiuqiuCard.hasUser()) {
                                QiuQiuInfo info = ProtoConverter.toQiuqiuFriendInfo(retGetQiuqiuCard.getUser());
                                view.onProfileChanged(info);
                            } else {
                                view.onMessage("用球球帐号登录之后，这里会显示你的球球好友");
                            }
                        }
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void reload() {
        Subscription subscription = api.fetchQiuqiuFollowList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<HttpRelation.RetFetchQiuqiuFollowList, FriendListBundle>() {
                    @Override
                    public FriendListBundle call(HttpRelation.RetFetchQiuqiuFollowList retFetchQiuqiuFollowList) {
                        List<HeyFriendItem> heyItems = new ArrayList<>();
                        List<InviteFriendItem> inviteItems = new ArrayList<>();
                        List<QiuqiuItem> allItems = new ArrayList<>();
                        for (HttpRelation.QiuqiuRelationNode node : retFetchQiuqiuFollowList.getFollowsList()) {
                            QiuQiuInfo qiuqiuInfo = ProtoConverter.toQiuqiuFriendInfo(node.getQNode());
                            QiuqiuItem item;
                            // A registerHeyhey of 0 gives an invite row, and any other value gives
                            // a follow row built from the app-side node. For nodes [A with 0, B
                            // with 1], inviteItems is [A], heyItems is [B] and allItems is [A, B].
                            if (node.getQNode().getRegisterHeyhey() == 0) {
                                InviteFriendItem inviteItem = new InviteFriendItem();
                                inviteItem.setInviteToday(node.getQNode().getInviteToday());
                                item = inviteItem;
                                inviteItems.add(inviteItem);
                            } else {
                                HeyFriendItem heyItem = new HeyFriendItem();
                                heyItem.setRoomId(node.getQNode().getRoomId());
                                heyItem.setUser(ProtoConverter.toBaseInfo(node.getHeyNode()));
                                heyItem.setRelationType(node.getHeyRT());
                                item = heyItem;
                                heyItems.add(heyItem);
                            }

                            // The profile is set after the branch so that both kinds of item carry
                            // it; inviteUser later reads the account id from it.
                            item.setProfile(qiuqiuInfo);
                            allItems.add(item);
                        }

                        FriendListBundle bundle = new FriendListBundle();
                        bundle.heyItems = heyItems;
                        bundle.inviteItems = inviteItems;
                        bundle.allItems = allItems;
                        return bundle;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<FriendListBundle>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // 20009 gets the qiuqiu login hint instead of the server message
                        if (progressListener.getCode() == 20009) {
                            view.onRefreshError("用球球帐号登录之后，这里会显示你的球球好友");
                        } else {
                            view.onRefreshError(progressListener.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(FriendListBundle friendListBundle) {
                        view.onDataLoaded(false, friendListBundle.heyItems, friendListBundle.inviteItems, friendListBundle.allItems);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void loadRange(final int start, int end) {
        Subscription subscription = api.fetchQiuqiuFansList(start, end)
                .subscribeOn(Schedulers.io())
                .map(new Func1<HttpRelation.RetFetchQiuqiuFansList, FriendListBundle>() {
                    @Override
                    public FriendListBundle call(HttpRelation.RetFetchQiuqiuFansList retFetchQiuqiuFollowList) {
                        List<HeyFriendItem> heyItems = new ArrayList<>();
                        List<InviteFriendItem> inviteItems = new ArrayList<>();
                        List<QiuqiuItem> allItems = new ArrayList<>();
                        for (HttpRelation.QiuqiuRelationNode node : retFetchQiuqiuFollowList.getFansList()) {
                            QiuQiuInfo qiuqiuInfo = ProtoConverter.toQiuqiuFriendInfo(node.getQNode());
                            QiuqiuItem item;
                            // Same split as in reload: registerHeyhey 0 becomes an invite row, and
                            // anything else becomes a follow row.
                            if (node.getQNode().getRegisterHeyhey() == 0) {
                                InviteFriendItem inviteItem = new InviteFriendItem();
                                inviteItem.setInviteToday(node.getQNode().getInviteToday());
                                item = inviteItem;
                                inviteItems.add(inviteItem);
                            } else {
                                HeyFriendItem heyItem = new HeyFriendItem();
                                heyItem.setRoomId(node.getQNode().getRoomId());
                                heyItem.setUser(ProtoConverter.toBaseInfo(node.getHeyNode()));
                                heyItem.setRelationType(node.getHeyRT());
                                item = heyItem;
                                heyItems.add(heyItem);
                            }

                            item.setProfile(qiuqiuInfo);
                            allItems.add(item);
                        }

                        FriendListBundle bundle = new FriendListBundle();
                        bundle.heyItems = heyItems;
                        bundle.inviteItems = inviteItems;
                        bundle.allItems = allItems;
                        return bundle;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<FriendListBundle>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // 20009 gets the qiuqiu login hint instead of the server message
                        if (progressListener.getCode() == 20009) {
                            view.onLoadError("用球球帐号登录之后，这里会显示你的球球好友");
                        } else {
                            view.onLoadError(progressListener.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(FriendListBundle friendListBundle) {
                        view.onMoreDataLoaded(start != 0, friendListBundle.heyItems, friendListBundle.inviteItems, friendListBundle.allItems);
                    }
                }));
        disposables.add(subscription);
    }
}
