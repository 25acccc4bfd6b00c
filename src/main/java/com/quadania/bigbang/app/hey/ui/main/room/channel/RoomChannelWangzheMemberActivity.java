/*
 * Member screen for the kings game with three option tabs: rank, preferred position and gender.
 * onRefresh sends their selected codes to SrikeOfKingsPresenter, and results and errors come back
 * through showKingsUsers and showKingsError into the base activity.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Bundle;
import android.util.Pair;

import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.List;

public class RoomChannelWangzheMemberActivity extends RoomChannelBaseActivity<SrikeOfKingsContract.Presenter> implements SrikeOfKingsContract.View2 {

    @Override
    public void hideLoading() {

    }

    @Override
    public void showKingsUsers(List list, long onlineCount) {
        loadMembers(list, onlineCount);


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showKingsError(String msg) {
        showError2(msg);

    }


    @Override
    public void onRefresh() {

        // Tabs are read by position 0, 1 and 2, so they must stay in the order onCreate adds them.
        // Each sends the integer of its selected pair, not the index.
        ChannelChooserPanel.OptionTabData rankData = (ChannelChooserPanel.OptionTabData) getTabs().get(0);
        ChannelChooserPanel.OptionTabData pepoleData = (ChannelChooserPanel.OptionTabData) getTabs().get(1);
        ChannelChooserPanel.OptionTabData genderData = (ChannelChooserPanel.OptionTabData) getTabs().get(2);
        presenter.loadKingsFilter(rankData.getOptions().get(rankData.getSelectedIndex()).first,
                pepoleData.getOptions().get(pepoleData.getSelectedIndex()).first,
                genderData.getOptions().get(genderData.getSelectedIndex()).first);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new SrikeOfKingsPresenter(this));


        List<ChannelChooserPanel.TabData> tabs = new ArrayList<>();

        // The last two codes are listed as 7 then 6, so code and index are not a fixed offset.
        // Indices 1 to 6 send the index minus one, index 7 sends 7, and index 8 sends 6.
        List<Pair<Integer, String>> rankOptions = new ArrayList<>();
        rankOptions.add(new Pair<>(-1, "全部"));
        rankOptions.add(new Pair<>(0, "倔强青铜"));
        rankOptions.add(new Pair<>(1, "秩序白银"));
        rankOptions.add(new Pair<>(2, "荣耀黄金"));
        rankOptions.add(new Pair<>(3, "尊贵铂金"));
        rankOptions.add(new Pair<>(4, "永恒钻石"));
        rankOptions.add(new Pair<>(5, "至尊星耀"));
        rankOptions.add(new Pair<>(7, "最强王者"));
        rankOptions.add(new Pair<>(6, "荣耀王者"));


        ChannelChooserPanel.OptionTabData rankData = new ChannelChooserPanel.OptionTabData(rankOptions);
        rankData.setTitle("段位");
        tabs.add(rankData);


        // Position codes follow list order, so index n sends n minus one and index 0 sends -1.
        List<Pair<Integer, String>> peopleOptions = new ArrayList<>();
        peopleOptions.add(new Pair<>(-1, "全部"));
        peopleOptions.add(new Pair<>(0, "坦克"));
        peopleOptions.add(new Pair<>(1, "战士"));
        peopleOptions.add(new Pair<>(2, "刺客"));
        peopleOptions.add(new Pair<>(3, "法师"));
        peopleOptions.add(new Pair<>(4, "射手"));
        peopleOptions.add(new Pair<>(5, "辅助"));


        ChannelChooserPanel.OptionTabData pepoleData = new ChannelChooserPanel.OptionTabData(peopleOptions);
        pepoleData.setTitle("擅长位置");
        tabs.add(pepoleData);


        // Same gender codes as the other screens: -1, 1, 0 in list order.
        List<Pair<Integer, String>> genderOptions = new ArrayList<>();
        genderOptions.add(new Pair<>(-1, "全部"));
        genderOptions.add(new Pair<>(1, "男"));
        genderOptions.add(new Pair<>(0, "女"));

        ChannelChooserPanel.OptionTabData optionTabData = new ChannelChooserPanel.OptionTabData(genderOptions);
        optionTabData.setTitle("性别");
        tabs.add(optionTabData);
        setTabs(tabs);

        // Starts the first load with the three tabs as just built.
        startRefresh();

    }
}
