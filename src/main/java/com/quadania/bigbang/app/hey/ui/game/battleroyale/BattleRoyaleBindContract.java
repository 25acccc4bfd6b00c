package com.quadania.bigbang.app.hey.ui.game.battleroyale;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;

import java.util.List;

/**
 * Binding a battle-royale role: search the role's stats by name, then save the role with the
 * pinned and hidden flags. mode 0 is the first bind, 1 a change of the flags alone.
 */
public class BattleRoyaleBindContract {

    public interface BattleRoyaleBindPresenter extends Releasable {
        void searchRole(String name);

        void saveSettings(int channelId, List<BattleRoyaleSettingItem> settings, int mode);
    }

    public interface BattleRoyaleBindView {
        void onSettingSaved(int resultCode, RoomCardItemInfo roomCardItemInfo);

        void onRoleLoaded(BattleRoyaleInfo info);

        void onRoleNotFound(String msg);

        void showMessage(String msg);

        void onRetry();

        void onEmpty();
    }
}
