package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.ui.game.model.GameSettings;

import java.util.List;

/**
 * Loads the values a user has saved for one game.
 */
public class GameInfoContract {

    public interface IView {
        void onGameSettingsLoaded(GameSettings info);

        void onGameSettingsListLoaded(List<GameSettings> joinGameList);

        void onLoadFailed(String tips);
    }
}
