/*
 * Pairs the battle royale binding screen with its presenter: the presenter fetches a player's
 * stats by name and binds them, and reports each outcome through the view's four callbacks.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;

public class BattleRoyaleContract {

    interface View2 extends LoadingView {

        void showBattleRoyale(BattleRoyaleInfo info);

        void showFetchError(String error);

        void showBindSuccess(BattleRoyaleInfo info);

        void showBindError(String error);
    }

    interface Presenter extends Releasable {
        void bindBattleRoyale(BattleRoyaleInfo info);

        void fetchBattleRoyale(String name);
    }
}
