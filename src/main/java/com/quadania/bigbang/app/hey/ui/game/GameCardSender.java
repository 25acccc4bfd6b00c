/*
 * send() stores the activity, uid, topCount and whether the uid is the current user, then starts
 * one request per card. The presenters call back here asynchronously and read those fields.
 * Another send() before the replies arrive therefore changes what the earlier replies open. QiuQiu
 * cards reply through onFriendSelected, and every other card replies through showBindGames. Both
 * routes pick an edit screen for the current user and a read-only screen for anyone else.
 */
package com.quadania.bigbang.app.hey.ui.game;

import android.app.Activity;

import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.constant.GameChannel;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.game.battleroyale.GameBindBattleRoyaleActivity;
import com.quadania.bigbang.app.hey.ui.game.model.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.GameBindQiuQiuActivity;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.QiuQiuBindContract;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.QiuQiuBindPresenter;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.SettingsBindQiuQiuActivity;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.List;

/**
 * Opens a user's game cards: loads what the user filled in for each game and opens its screen,
 * for editing when the cards are the current user's, else read only.
 */
public class GameCardSender implements GameBindContract.View, QiuQiuBindContract.View {

    private Activity activity;
    private long uid;
    private int topCount;
    private boolean isSelf;

    public void send(Activity activity, long uid, int topCount, List<RoomCardItemInfo> cards) {
        this.activity = activity;
        this.uid = uid;
        this.topCount = topCount;
        // isSelf compares against the logged-in user's uid and decides between edit and read-only
        // screens.
        this.isSelf = AppContext.getInstance().getUser().getUid() == uid;
        for (RoomCardItemInfo card : cards) {
            // QiuQiu cards use QiuQiuBindPresenter; every other card id is loaded as a game
            // channel. Each card gets its own request, so several cards can open several screens.
            if (card.getId() == GameChannel.CHANNEL_QIUQIU.getId()) {
                new QiuQiuBindPresenter(this).loadBoundAccount(uid);
            } else {
                new GameBindPresenter(this).loadBoundGames(uid, card.getId());
            }
        }
    }

    @Override
    public void showBindGames(List<GameBindInfo> list) {
        for (GameBindInfo info : list) {
            // Only the user's own CHIJI card opens the battle royale editor; another user's CHIJI
            // card goes to SetGameDataActivity with edit false.
            if (isSelf && info.getChannelId() == GameChannel.CHANNEL_CHIJI.getId()) {
                GameBindBattleRoyaleActivity.launchWithInfo(activity, topCount, info);
            } else {
                SetGameDataActivity.startWithInfoAndEdit(activity, topCount, info, isSelf);
            }
        }
    }

    @Override
    public void onFriendSelected(QiuQiuInfo item) {
        if (isSelf) {
            // The user's own QiuQiu account opens the bind screen with uid and topCount; for
            // others it opens the settings view with the item.
            GameBindQiuQiuActivity.start(activity, uid, item, topCount);
        } else {
            SettingsBindQiuQiuActivity.start(activity, item);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        // The loading dialog is shown only when the activity is a BaseActivity; otherwise nothing
        // is shown.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog("");
        }
    }

    @Override
    public void hideLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }
}
