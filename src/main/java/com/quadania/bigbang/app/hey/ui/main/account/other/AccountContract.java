/*
 * Merges several screen contracts into one view interface and one presenter interface for the
 * account screen, and adds a single active-level request with its matching callback. Any
 * AccountView implementation must handle every callback of the merged contracts, including the
 * like-list ones, and any AccountPresenter must serve all their requests.
 */
package com.quadania.bigbang.app.hey.ui.main.account.other;

import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoContract;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikeContract;
import com.quadania.bigbang.app.hey.ui.relation.RelationContract;
import com.quadania.bigbang.app.hey.ui.relation.RelationContract2;
import com.quadania.bigbang.app.hey.ui.room.member.UserInRoomContract;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindContract;

public interface AccountContract {
    interface AccountView extends UserInfoContract.UserInfoView , UserEditContract.UserEditView, LikeContract.LikeView,
            RelationContract.RelationView,
            RelationContract2.RelationView,
            UserInRoomContract.View2,
            GameBindContract.GameBindView{
        /**
         * Receives null when the request fails, as AccountPresenterImpl reports errors that way.
         */
        void showActiveLevel(HttpUser.RetActiveLevel retActiveLevel);
    }

    interface AccountPresenter extends UserInfoContract.UserInfoPresenter,
            UserEditContract.UserEditPresenter,
            LikeContract.LikeRequests,
            RelationContract.RelationPresenter,
            RelationContract2.RelationPresenterContract ,
            UserInRoomContract.Presenter,
            GameBindContract.GameBindPresenter{
        /**
         * The answer arrives through showActiveLevel.
         */
        void loadActiveLevel(long uid);
    }
}
