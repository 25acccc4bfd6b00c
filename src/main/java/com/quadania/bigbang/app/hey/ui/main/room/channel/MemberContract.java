package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.List;

/**
 * Contract of a game channel's member list, filtered by the channel's own data settings.
 */
public interface MemberContract {

    interface MemberView {
        void onLoadStart();

        void onLoadEnd();

        void onLoadFailed(String message);

        void onChannelInfoLoaded(BattleRoyaleSettings playType);

        void showMembers(List users, long total);

        void showError(String message);
    }

    interface MemberPresenter extends Releasable {
        /**
         * Loads the channel's settings and its members with no filter.
         */
        void load(int gameType);

        /**
         * Loads the members that match the chooser tabs, each tab keyed by its setting.
         */
        void loadWithFilters(int gameType, ChannelChooserPanel.TabData[] items);
    }
}
