/*
 * Fetches every game a user has saved data for and builds one UserGameInfo per game, each wrapping
 * a card with channel id, name and icon. The pinned and hidden flags are read from the item list
 * by their reserved ids, and other items are ignored. No channel filter is applied, unlike
 * GameInfoPresenter, and errors pass only their message to the view.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.game.UserGameInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's games (game/data): one card per game, pinned when its item -3 is "1" and hidden
 * when its item -4 is "1".
 */
public class UserGameListPresenterImpl extends BasePresenter<UserGameListContract.UserGameView> implements UserGameListContract.UserGamePresenter {

    public UserGameListPresenterImpl(UserGameListContract.UserGameView view) {
        super(view);
    }

    @Override
    public void loadGames(long uid) {
        disposables.add(api.getGameData(uid).subscribe(createCallback(new BaseCallback<HttpGame.RetGetGameData>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.showLoadError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetGetGameData result) {
                List<UserGameInfo> games = new ArrayList<>();
                for (HttpGame.RetGetGameData.GameData game : result.getGamesList()) {
                    RoomCardItemInfo card = new RoomCardItemInfo();
                    card.setId(game.getChannelId());
                    card.setName(game.getName());
                    card.setIcon(game.getIcon());
                    UserGameInfo info = new UserGameInfo();
                    info.setItemInfo(card);
                    // If an id appears twice, the later item wins. If it is absent, this loop
                    // leaves that flag unset.
                    for (HttpGame.IDValue item : game.getItemsList()) {
                        if (item.getId() == -3) {
                            // Only the exact string "1" means true. Any other value, including
                            // null, gives false, because equals is called on the literal.
                            info.setTop("1".equals(item.getValue()));
                        } else if (item.getId() == -4) {
                            info.setHidden("1".equals(item.getValue()));
                        }
                    }
                    games.add(info);
                }
                view.onGamesLoaded(games);
            }
        })));
    }
}
