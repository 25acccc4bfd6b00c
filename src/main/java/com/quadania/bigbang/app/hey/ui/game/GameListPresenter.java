/*
 * Requests the room channel list and flattens its groups into one list of game cards, in group
 * order and then channel order. Each card copies id, name, icon and description from its channel.
 * Errors go through ErrorTranslator and reach the view as a message, and the subscription is kept
 * in disposables.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.app.ErrorTranslator;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Loads every game there is: the room channels (room/getchannellist), one card per channel.
 */
public class GameListPresenter extends BasePresenter<GameListContract.View> implements GameListContract.Presenter {

    public GameListPresenter(GameListContract.View view) {
        super(view);
    }

    @Override
    public void loadGames() {
        // Unlike the other presenters, this builds the subscriber directly rather than through
        // createCallback. onError therefore translates the Throwable itself, and onCompleted has
        // nothing to do.
        disposables.add(api.getChannelList(new Subscriber<HttpRoom.RetRoomChannelList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showError(ErrorTranslator.toErrorInfo(e).getMessage());
            }

            @Override
            public void onNext(HttpRoom.RetRoomChannelList result) {
                List<RoomCardItemInfo> games = new ArrayList<>();
                for (HttpRoom.RetRoomChannelList.ChannelGroup group : result.getListList()) {
                    for (HttpRoom.RoomChannelInfo channel : group.getChannelListList()) {
                        RoomCardItemInfo card = new RoomCardItemInfo();
                        card.setId(channel.getId());
                        card.setName(channel.getName());
                        card.setIcon(channel.getIcon());
                        card.setDis(channel.getDes());
                        games.add(card);
                    }
                }
                view.showGames(games);
            }
        }));
    }
}
