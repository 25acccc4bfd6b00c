/*
 * Pairs the main screen with its presenter: each side extends its update counterpart, adding login
 * refresh and friend-attention loading and display.
 */
package com.quadania.bigbang.app.hey.ui.main;

import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.update.UpdateContract;

import java.util.List;

public interface MainContract {

    interface MainView extends UpdateContract.UpdateView {
        public void showFriendAttention(List<QiuQiuInfo> attentionList);
    }

    interface MainPresenter extends UpdateContract.UpdatePresenter {
        public void loadUserInfo();
        public void loadFriendAttention();
    }
}
