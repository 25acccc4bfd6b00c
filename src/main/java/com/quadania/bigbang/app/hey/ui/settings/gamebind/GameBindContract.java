/*
 * Pairs the game-binding presenter, which loads one user's bound game accounts by id and can be
 * released, with the view that receives a GameBindInfo, error text and loading state.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;

public class GameBindContract {

    public interface GameBindPresenter extends Releasable {

        void loadUserGameInfo(long userId);
    }

    public interface GameBindView extends LoadingView {

        void showGameBindInfo(GameBindInfo info);

        void showError(String msg);
    }
}
