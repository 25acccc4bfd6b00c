/*
 * Pairs the blacklist view and presenter contracts. Each extends its RelationContract2
 * counterpart: the view adds showBlackList and showMessage, and the presenter adds loadBlackList.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.relation.RelationContract2;

import java.util.List;

public class BlackListContract {

    interface BlackListView extends RelationContract2.RelationView {

        void showMessage(String msg);

        void showBlackList(List<BaseInfo> list);
    }

    interface BlackListPresenter extends RelationContract2.RelationPresenterContract {

        void loadBlackList(long uid, int page, int rows);
    }
}
