/*
 * Fetches all game data saved by one user and keeps only the entries for one channel. Each kept
 * entry becomes a GameSettings of id/value items for the view. The request is held in the
 * inherited disposables, and destroy releases it through dispose. A failure passes only the error
 * message to the view.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.model.GameSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the values a user saved for one game (game/data). The list is empty when the user has
 * saved nothing for it.
 */
public class GameInfoPresenter extends BasePresenter<GameInfoContract.IView> {

    public GameInfoPresenter(GameInfoContract.IView view) {
        super(view);
    }

    /**
     * channel is final so the callback can read it, while userId picks whose data is fetched.
     */
    public void loadGameInfo(long userId, final int channel) {
        disposables.add(api.getGameData(userId).subscribe(createCallback(new BaseCallback<HttpGame.RetGetGameData>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.onLoadFailed(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetGetGameData result) {
                List<GameSettings> list = new ArrayList<>();
                for (HttpGame.RetGetGameData.GameData game : result.getGamesList()) {
                    // Entries of other channels are dropped. If several entries share the channel,
                    // each gives its own GameSettings.
                    if (game.getChannelId() == channel) {
                        List<GameSettings.Item> items = new ArrayList<>();
                        for (HttpGame.IDValue item : game.getItemsList()) {
                            items.add(new GameSettings.Item(item.getId(), item.getValue()));
                        }
                        list.add(new GameSettings(channel, items));
                    }
                }
                view.onGameSettingsListLoaded(list);
            }
        })));
    }

    public void destroy() {
        dispose();
    }
}
