/*
 * Lists members of a game channel and lets the user filter them through chooser items built from a
 * BattleRoyaleSettings object. start picks the activity class by game type and passes the type and
 * title as extras. onRefresh branches on whether chooser items exist: with none, it calls
 * RoomChannelLoader.load with only the game type; otherwise it calls loadWithFilters with the
 * current items. When settings arrive, onChannelInfoLoaded builds the items and calls startRefresh,
 * whose onRefresh takes the filtered branch.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.NumberDataInfo;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomGameChannelMemberActivity extends RoomChannelBaseActivity<MemberContract.MemberPresenter>
        implements MemberContract.MemberView {

    /**
     * Types 1 and 20 open RoomChannelQiuQiuMemberActivity, and every other type opens this class;
     * both get the same "extra" (game type) and "extra_name" (title) extras.
     */
    public static void start(Context context, String title, int gameType) {
        Class acClass;
        switch (gameType) {
            case 1:
            case 20:
                acClass = RoomChannelQiuQiuMemberActivity.class;
                break;
            default:
                acClass = RoomGameChannelMemberActivity.class;
                break;
        }
        Intent i = new Intent(context, acClass);
        i.putExtra("extra", gameType);
        i.putExtra("extra_name", title);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new MemberPresenterImpl(this));
        startRefresh();
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void onChannelInfoLoaded(BattleRoyaleSettings playType) {
        // The loading indicator is dismissed before building items; failed loads go to
        // onLoadFailed, which dismisses it as well.
        dismissLoadingDialog();

        setChannelTitle(playType.getTitle());
        List<ChannelChooserPanel.TabData> items = new ArrayList<>();
        List<BattleRoyaleSettingItem> settingItems = playType.getItems();

        // Sorting a copy leaves the list returned by getItems in its own order.
        List<BattleRoyaleSettingItem> sorted = new ArrayList<>();
        sorted.addAll(settingItems);

        // Ascending by order, so orders 3, 0, 1 become 0, 1, 3.
        Collections.sort(sorted, new Comparator<BattleRoyaleSettingItem>() {
            @Override
            public int compare(BattleRoyaleSettingItem o1, BattleRoyaleSettingItem o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });

        int i = 0;
        final int length = sorted.size();
        while (i < length) {
            BattleRoyaleSettingItem item = sorted.get(i);
            // The index advances before the continue below; moving it after the check would loop
            // forever on a skipped item.
            i += 1;
            // Items with order zero or below never reach the chooser, so orders 0, 1, 3 yield only
            // two items.
            if (item.getOrder() <= 0) {
                continue;
            }
            // Type 3 becomes a range tab over min to max from NumberDataInfo, and
            // type 2 becomes a choice list; other types are dropped. Each cast assumes the data
            // class matches the type and throws ClassCastException otherwise.
            switch (item.getType()) {
                case 3:
                    NumberDataInfo info = (NumberDataInfo) item.getData();
                    items.add(new ChannelChooserPanel.MarginTabData(info.getMinValue(), info.getMinValue(), info.getMaxValue(), info.getMaxValue(), 1)
                            .setKey(item.getKey()).setTitle(item.getLabel()));
                    break;
                case 2:
                    ChoiceDataInfo choices = (ChoiceDataInfo) item.getData();
                    List<Pair<Integer, String>> channelItems = new ArrayList<>();
                    final int count = choices.getOptions().size();
                    // A -1 entry with a fixed label is placed ahead of the real options, so two
                    // options give a three-entry list that starts with -1.
                    channelItems.add(new Pair<Integer, String>(-1, "全部"));
                    for (int j = 0; j < count; j++) {
                        ChoiceDataInfo.ChoiceOption option = choices.getOptions().get(j);
                        channelItems.add(new Pair<Integer, String>(option.getValue(),
                                option.getLabel()));
                    }

                    items.add(new ChannelChooserPanel.OptionTabData(channelItems)
                            .setKey(item.getKey()).setTitle(item.getLabel()));

                    break;
            }
        }

        // The items are stored before startRefresh so the next onRefresh sees a non-empty list. If
        // every item was skipped, the list stays empty and each refresh takes the unfiltered
        // branch again.
        setTabs(items);
        startRefresh();
    }

    @Override
    public void showError(String message) {
        showError2(message);
    }

    @Override
    public void showMembers(List users, long param) {
        loadMembers(users, param);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed(String message) {
        dismissLoadingDialog();
        showError2(message);
    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onRefresh() {
        // No chooser items means no settings have produced visible items yet: load by game type
        // alone and clear the filter summary.
        if (getTabs().isEmpty()) {
            presenter.load((int) getType());
            setFilterSummary("");
        } else {
            // The chooser items are copied into an array in their current order for
            // loadWithFilters.
            final int length = getTabs().size();
            ChannelChooserPanel.TabData[] items = new ChannelChooserPanel.TabData[length];
            for (int i = 0; i < length; i++) {
                ChannelChooserPanel.TabData t = getTabs().get(i);
                items[i] = t;
                if (t instanceof ChannelChooserPanel.MarginTabData) {
                    ChannelChooserPanel.MarginTabData c = (ChannelChooserPanel.MarginTabData) t;
                } else if (t instanceof ChannelChooserPanel.OptionTabData) {
                    ChannelChooserPanel.OptionTabData pl = (ChannelChooserPanel.OptionTabData) t;
                }
            }
            presenter.loadWithFilters((int) getType(), items);
        }
    }
}
