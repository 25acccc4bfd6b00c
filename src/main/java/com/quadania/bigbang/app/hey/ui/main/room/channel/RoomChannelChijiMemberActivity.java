/*
 * Battle royale member screen. Two range tabs, kills then score, feed ChijiMemberPresenter, and
 * its results and errors come back through showMembers and showError into the base activity's
 * list.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Bundle;

import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.List;

public class RoomChannelChijiMemberActivity extends RoomChannelBaseActivity<RoomChannelContract.Presenter> implements RoomChannelContract.View2 {


    @Override
    public void showMembers(List list, long onlineCount) {
        loadMembers(list, onlineCount);
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {
        showError2(msg);

    }


    @Override
    public void onRefresh() {


        // Tabs are read by position and cast, so the order built in onCreate must keep kills at 0
        // and score at 1. Any other tab type at either position would fail the cast.
        ChannelChooserPanel.MarginTabData killData = (ChannelChooserPanel.MarginTabData) getTabs().get(0);
        ChannelChooserPanel.MarginTabData scoreData = (ChannelChooserPanel.MarginTabData) getTabs().get(1);
        presenter.loadFilteredMembers(killData.getTop(), killData.getBottom(), scoreData.getTop(), scoreData.getBottom());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new ChijiMemberPresenter(this));

        // Tabs are added only after setPresenter, so onRefresh always has a presenter to call.
        List<ChannelChooserPanel.TabData> tabs = new ArrayList<>();

        ChannelChooserPanel.MarginTabData killData = new ChannelChooserPanel.MarginTabData(0, 10, 1);
        killData.setTitle("场均击杀");
        tabs.add(killData);

        ChannelChooserPanel.MarginTabData scoreData = new ChannelChooserPanel.MarginTabData(0, 3000, 100);
        scoreData.setTitle("天梯分");
        tabs.add(scoreData);


        setTabs(tabs);


        // Starts the first load with the tabs' starting values.
        startRefresh();

    }
}
