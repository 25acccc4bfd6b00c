/*
 * Default member screen, and also the launcher for all four member screens, chosen by game type.
 * Its own filters are an age range and a gender option. onRefresh sends them, with the launch
 * type, to OtherFilterPresenter, and results and errors come back through showOtherUsers and
 * showOtherError.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.List;

public class RoomChannelMemberActivity extends RoomChannelBaseActivity<OtherFilterContract.Presenter> implements OtherFilterContract.View2 {


    /**
     * The type picks the activity: 1, 2 and 3 open the QiuQiu, Wangzhe and Chiji screens, and any
     * other value opens this one. For example, start(ctx, name, 3) opens the Chiji screen with
     * extra 3.
     */
    public static void start(Context context, String name, int type) {
        Class cls;
        switch (type) {
            case 1:
                cls = RoomChannelQiuQiuMemberActivity.class;
                break;
            case 2:
                cls = RoomChannelWangzheMemberActivity.class;
                break;
            case 3:
                cls = RoomChannelChijiMemberActivity.class;
                break;
            default:
                cls = RoomChannelMemberActivity.class;
        }
        Intent intent = new Intent(context, cls);
        // These keys are the ones the base activity reads. "extra" becomes the type returned by
        // getType, and "extra_name" prefixes the toolbar title.
        intent.putExtra("extra", type);
        intent.putExtra("extra_name", name);
        context.startActivity(intent);

    }


    @Override
    public void showOtherUsers(List list, long onlineCount) {
        loadMembers(list, onlineCount);


    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showOtherError(String msg) {
        showError2(msg);

    }


    @Override
    public void onRefresh() {


        // Age is tab 0 and gender is tab 1, the order onCreate adds them. The gender value sent is
        // the selected pair's integer, not its index: the first option sends -1, the second 1, the
        // third 0.
        ChannelChooserPanel.MarginTabData ageData = (ChannelChooserPanel.MarginTabData) getTabs().get(0);
        ChannelChooserPanel.OptionTabData genderData = (ChannelChooserPanel.OptionTabData) getTabs().get(1);
        presenter.loadOtherFilter(ageData.getTop(), ageData.getBottom(), genderData.getOptions().get(genderData.getSelectedIndex()).first, (int) getType()/*传入的是TYPE*/);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new OtherFilterPresenter(this));

        List<ChannelChooserPanel.TabData> tabs = new ArrayList<>();
        ChannelChooserPanel.MarginTabData ageData = new ChannelChooserPanel.MarginTabData(1, 17, 99, 25, 1);
        ageData.setTitle("年龄");
        tabs.add(ageData);

        // Option order sets the index the panel reports, and onRefresh maps that index back to
        // these integers.
        List<Pair<Integer, String>> genderOptions = new ArrayList<>();
        genderOptions.add(new Pair<>(-1, "全部"));
        genderOptions.add(new Pair<>(1, "男"));
        genderOptions.add(new Pair<>(0, "女"));

        ChannelChooserPanel.OptionTabData optionTabData = new ChannelChooserPanel.OptionTabData(genderOptions);
        optionTabData.setTitle("性别");
        tabs.add(optionTabData);
        setTabs(tabs);
        startRefresh();

    }
}
