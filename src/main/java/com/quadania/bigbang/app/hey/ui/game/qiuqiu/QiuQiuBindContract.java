package com.quadania.bigbang.app.hey.ui.game.qiuqiu;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;

/**
 * Loads the QiuQiu account a user has bound.
 */
public class QiuQiuBindContract {

    public interface Presenter extends Releasable {
        void loadBoundAccount(long uid);
    }

    public interface View extends LoadingView {
        /**
         * info is null when the user has no QiuQiu account bound.
         */
        void onFriendSelected(QiuQiuInfo item);

        void showError(String msg);
    }
}
