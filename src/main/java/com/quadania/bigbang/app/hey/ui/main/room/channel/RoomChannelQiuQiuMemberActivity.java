/*
 * Member screen for the ball game. A rank tab and a gender tab feed BattleOfBallsPresenter, and
 * results or errors come back through showBattleUsers and showBattleError into the base activity.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Bundle;
import android.util.Pair;

import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.List;

public class RoomChannelQiuQiuMemberActivity extends RoomChannelBaseActivity<BattleOfBallsContract.Presenter> implements BattleOfBallsContract.View2 {


    @Override
    public void showBattleUsers(List list, long onlineCount) {

        loadMembers(list, onlineCount);


    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showBattleError(String msg) {
        showError2(msg);

    }


    @Override
    public void onRefresh() {
        // Both tabs are option tabs read by position, and each sends the integer of its selected
        // pair. Rank codes are one less than their index: index 3 is 黄金 and sends 2, and index 0
        // sends -1.
        ChannelChooserPanel.OptionTabData rankData = (ChannelChooserPanel.OptionTabData) getTabs().get(0);
        ChannelChooserPanel.OptionTabData genderData = (ChannelChooserPanel.OptionTabData) getTabs().get(1);
        presenter.loadBattleFilter(rankData.getOptions().get(rankData.getSelectedIndex()).first, genderData.getOptions().get(genderData.getSelectedIndex()).first);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setPresenter(new BattleOfBallsPresenter(this));

        List<ChannelChooserPanel.TabData> tabs = new ArrayList<>();

        // Codes go up in list order from -1 for 全部 to 7, which keeps the index minus one rule in
        // onRefresh true for every entry.
        List<Pair<Integer, String>> rankOptions = new ArrayList<>();
        rankOptions.add(new Pair<>(-1, "全部"));
        rankOptions.add(new Pair<>(0, "青铜"));
        rankOptions.add(new Pair<>(1, "白银"));
        rankOptions.add(new Pair<>(2, "黄金"));
        rankOptions.add(new Pair<>(3, "白金"));
        rankOptions.add(new Pair<>(4, "钻石"));
        rankOptions.add(new Pair<>(5, "大师"));
        rankOptions.add(new Pair<>(6, "王者"));
        rankOptions.add(new Pair<>(7, "超神"));


        ChannelChooserPanel.OptionTabData rankData = new ChannelChooserPanel.OptionTabData(rankOptions);
        rankData.setTitle("段位");
        tabs.add(rankData);

        List<Pair<Integer, String>> genderOptions = new ArrayList<>();
        genderOptions.add(new Pair<>(-1, "全部"));
        genderOptions.add(new Pair<>(1, "男"));
        genderOptions.add(new Pair<>(0, "女"));

        ChannelChooserPanel.OptionTabData optionTabData = new ChannelChooserPanel.OptionTabData(genderOptions);
        optionTabData.setTitle("性别");
        tabs.add(optionTabData);
        setTabs(tabs);

        // Starts the first load with the tabs as just built.
        startRefresh();
    }


}
