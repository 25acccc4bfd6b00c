/*
 * Serves as the single presenter of the account screen by delegating to one sub-presenter per
 * feature, all built in the constructor around the same view. Each contract method forwards its
 * arguments unchanged to the sub-presenter that owns it, so results reach the view through that
 * sub-presenter's callbacks. Only the active level is requested here directly. dispose releases
 * every sub-presenter before its own subscriptions.
 */
package com.quadania.bigbang.app.hey.ui.main.account.other;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditPresenterImpl;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoPresenterImpl;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikePresenterImpl;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenter;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenterImpl;
import com.quadania.bigbang.app.hey.ui.room.member.UserInRoomPresenter;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindPresenterImpl;

import rx.Subscription;

public class AccountPresenterImpl extends BasePresenter<AccountContract.AccountView> implements AccountContract.AccountPresenter {
    /**
     * These fields are set only in the constructor. followPresenter loads relations, while
     * relationPresenter handles follow, fan and blacklist changes.
     */
    private UserInfoPresenterImpl friendPresenter = null;
    private RelationPresenterImpl followPresenter = null;
    private RelationPresenter relationPresenter = null;
    private UserEditPresenterImpl infoPresenter = null;
    private UserInRoomPresenter roomMemberPresenter = null;
    private LikePresenterImpl likePresenter = null;
    private GameBindPresenterImpl gameBindPresenter = null;

    @Override
    public void dispose() {
        friendPresenter.dispose();
        followPresenter.dispose();
        relationPresenter.dispose();
        infoPresenter.dispose();
        gameBindPresenter.dispose();
        roomMemberPresenter.dispose();
        likePresenter.dispose();
        super.dispose();
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        infoPresenter.updateUserInfo(userInfo);
    }

    @Override
    public void attend(long memberId) {
        relationPresenter.attend(memberId);
    }

    @Override
    public void loadLikeList(long memberId, int size, int page) {
        // Replies to the likes list go to showLikeList or showListError on the shared view.
        likePresenter.loadLikeList(memberId, size, page);
    }

    @Override
    public void loadUserInRoom(long userId, long roomId) {
        roomMemberPresenter.loadUserInRoom(userId,roomId);
    }

    @Override
    public void cancelAttend(long memberId) {
        relationPresenter.cancelAttend(memberId);
    }

    @Override
    public void cancelFans(long memberId) {
        relationPresenter.cancelFans(memberId);
    }

    @Override
    public void addBlacklist(long memberId) {
        relationPresenter.addBlacklist(memberId);
    }

    @Override
    public void removeBlacklist(long memberId) {
        relationPresenter.removeBlacklist(memberId);
    }

    @Override
    public void loadUserInfo(long userId) {
        friendPresenter.loadUserInfo(userId);
    }

    @Override
    public void likeUser(long userId) {
        likePresenter.likeUser(userId);
    }

    @Override
    public void loadActiveLevel(long uid) {
        // A failure is reported as showActiveLevel(null) rather than as an error message, so the
        // view has to treat null as no level.
        view.showLoading();
        Subscription subscription = api.getActiveLevel(uid)
                .subscribe(createCallback(new BaseCallback<HttpUser.RetActiveLevel>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        view.showActiveLevel(null);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetActiveLevel retActiveLevel) {
                        view.showActiveLevel(retActiveLevel);
                    }
                }));
        disposables.add(subscription);
    }

    /**
     * Every delegate receives the same view, so all their callbacks land on the one account
     * screen.
     */
    public AccountPresenterImpl(AccountContract.AccountView view) {
        super(view);
        friendPresenter = new UserInfoPresenterImpl(view);
        followPresenter = new RelationPresenterImpl(view);
        relationPresenter = new RelationPresenter(view);
        infoPresenter = new UserEditPresenterImpl(view);
        roomMemberPresenter = new UserInRoomPresenter(view);
        likePresenter = new LikePresenterImpl(view);
        gameBindPresenter = new GameBindPresenterImpl(view);
    }

    @Override
    public void loadRelation(long userId) {
        followPresenter.loadRelation(userId);
    }

    @Override
    public void loadUserGameInfo(long userId) {
        gameBindPresenter.loadUserGameInfo(userId);
    }
}
