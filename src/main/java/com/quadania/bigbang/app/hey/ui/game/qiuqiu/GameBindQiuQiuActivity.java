/*
 * Shows a QiuQiu game profile handed in by the caller and lets the user save two switches, top and
 * hide, for the QiuQiu channel. When a profile is present, onCreate fills the read-only rows,
 * wires the confirm button and asks GameInfoPresenter for the user's saved settings. The reply
 * restores both switches and only then attaches their listeners, so the restore never triggers the
 * limit dialog or the clearing of the other switch. The two switches exclude each other through
 * uncheckItem. Confirm sends both values through GameJoinPresenter, and success closes this screen
 * along with the game list screen.
 */
package com.quadania.bigbang.app.hey.ui.game.qiuqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.constant.GameChannel;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.game.AllGameListActivity;
import com.quadania.bigbang.app.hey.ui.game.GameInfoContract;
import com.quadania.bigbang.app.hey.ui.game.GameInfoPresenter;
import com.quadania.bigbang.app.hey.ui.game.GameJoinContract;
import com.quadania.bigbang.app.hey.ui.game.GameJoinPresenter;
import com.quadania.bigbang.app.hey.ui.game.model.GameSettings;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class GameBindQiuQiuActivity extends BaseActivity<GameJoinContract.IPresenter> implements GameInfoContract.IView, GameJoinContract.IView {
    public static String EXTRA_INFO = "extra_info";
    public static String EXTRA_UID = "extra_uid";
    /**
     * Read into topCount; when that count exceeds 2, turning top on shows the top limit dialog.
     */
    public static String EXTRA_TOP_COUNT = "top_count";

    private SettingItem idItem;
    private SettingItem maxLevelItem;
    private SettingItem tlifeLevelItem;
    private SettingItem tlifeMedalItem;
    private SettingItem mvpNumItem;
    private SettingItem topItem;
    private SettingItem hideItem;

    private View confirmView;
    private View emptyView;
    private View infoLayout;

    private int topCount;

    /**
     * Fixed to the QiuQiu channel id and used both for loading the saved settings and for saving
     * them.
     */
    private int channel = GameChannel.CHANNEL_QIUQIU.getId();

    /**
     * 球球资料信息
     */
    private QiuQiuInfo qiuqiuInfo;
    private long userId;
    private GameInfoPresenter infoPresenter;

    /**
     * item may be null; onCreate then shows the empty view and skips every other setup step.
     */
    public static void start(Context context, long userId, QiuQiuInfo item, int topCount) {
        Intent intent = new Intent(context, GameBindQiuQiuActivity.class);
        intent.putExtra(EXTRA_INFO, item);
        intent.putExtra(EXTRA_UID, userId);
        intent.putExtra(EXTRA_TOP_COUNT, topCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_bind_qiuqiu_activity);
        setPresenter(new GameJoinPresenter(this));
        infoPresenter = new GameInfoPresenter(this);
        qiuqiuInfo = getIntent().getParcelableExtra(EXTRA_INFO);
        // Falls back to -1 when the extra is missing, and that value is passed unchanged to
        // loadGameInfo.
        userId = getIntent().getLongExtra(EXTRA_UID, -1);
        topCount = getIntent().getIntExtra(EXTRA_TOP_COUNT, 0);
        BToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("绑定球球大作战资料");
        toolBar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView = findViewById(R.id.confirm);
        idItem = findViewById(R.id.qiuqiu_id);
        maxLevelItem = findViewById(R.id.qiuqiu_max_level);
        tlifeLevelItem = findViewById(R.id.qiuqiu_tlife_level);
        tlifeMedalItem = findViewById(R.id.qiuqiu_tlife_medal);
        mvpNumItem = findViewById(R.id.qiuqiu_mvp_num);
        topItem = findViewById(R.id.item_top);
        hideItem = findViewById(R.id.item_hide);
        emptyView = findViewById(R.id.empty);
        infoLayout = findViewById(R.id.qiuqiu_info_layout);

        // On this branch confirm gets no click listener and the settings are never loaded, so the
        // switch listeners are never attached either.
        if (qiuqiuInfo == null) {
            emptyView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            idItem.setContent(qiuqiuInfo.getId() + "");
            maxLevelItem.setContent(qiuqiuInfo.getMaxLevel() + "");
            tlifeLevelItem.setContent(qiuqiuInfo.getTlifeLevel() + "");
            tlifeMedalItem.setContent(qiuqiuInfo.getTlifeMedal() + "");
            mvpNumItem.setContent(qiuqiuInfo.getMvpCount() + "");

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSettings();
                }
            });

            // The reply arrives in onGameSettingsListLoaded, which restores the switches and
            // attaches their listeners.
            infoPresenter.loadGameInfo(userId, channel);
        }
    }

    /**
     * Runs on every change of top, on or off, and always clears hide first, so at most one of the
     * two stays checked. With topCount 3, turning top on opens the limit dialog; with topCount 2
     * it does not. The dialog's second listener unchecks top, which re-enters this listener with
     * isChecked false, so no second dialog appears.
     */
    private CompoundButton.OnCheckedChangeListener topCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            uncheckItem(-4);
            if (topCount > 2 && isChecked) {
                DialogUtils.showTopLimitDialog(GameBindQiuQiuActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topItem.setChecked(false);
                    }
                });
            }
        }
    };

    /**
     * Any change of hide, on or off, clears top through uncheckItem(-3), mirroring
     * topCheckedListener.
     */
    private CompoundButton.OnCheckedChangeListener hideCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            uncheckItem(-3);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (infoPresenter != null) {
            // infoPresenter is created directly in onCreate rather than through setPresenter, so
            // it is released here.
            infoPresenter.destroy();
        }
    }


    // Unchecks the given item without triggering its listener
    private void uncheckItem(int channelId) {
        // -3 targets top and -4 targets hide, the same ids saveSettings writes. Detaching the
        // listener around setChecked keeps the cleared switch's listener from firing and clearing
        // the switch the user just turned on.
        if (channelId == -3) {
            if (topItem.isChecked()) {
                topItem.setOnCheckedChangeListener(null);
                topItem.setChecked(false);
                topItem.setOnCheckedChangeListener(topCheckedListener);
            }
        } else if (channelId == -4) {
            if (hideItem.isChecked()) {
                hideItem.setOnCheckedChangeListener(null);
                hideItem.setChecked(false);
                hideItem.setOnCheckedChangeListener(hideCheckedListener);
            }
        }
    }

    /**
     * Always sends both entries, encoding checked as "1" and unchecked as "0", the same form
     * onGameSettingsListLoaded parses back.
     */
    private void saveSettings() {
        List<GameSettings.Item> joinGameList = new ArrayList<>();
        // top数据
        joinGameList.add(new GameSettings.Item(-3, topItem.isChecked() ? "1" : "0"));
        // hide数据
        joinGameList.add(new GameSettings.Item(-4, hideItem.isChecked() ? "1" : "0"));
        presenter.joinGame(channel, joinGameList);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestResult(ResponseResult task) {
        // Only failures are shown; a successful result produces no message here.
        if (!task.isSuccess()) {
            ToastUtil.show(task.getMessage());
        }
    }

    @Override
    public void onGameSettingsLoaded(GameSettings info) {

    }

    @Override
    public void onGameSettingsListLoaded(List<GameSettings> joinGameList) {
        // Only the first GameSettings in the list is read. A value of 1 checks the switch, and any
        // other number leaves it unchecked.
        if (joinGameList != null && !joinGameList.isEmpty()) {
            GameSettings item = joinGameList.get(0);
            // Top is applied before hide is parsed, so a non-numeric hide value still leaves top
            // restored. A non-numeric top value skips hide entirely, and the exception is only
            // printed.
            try {
                GameSettings.Item channelItemTop = item.getItem(-3);
                if (channelItemTop != null) {
                    int top = Integer.valueOf(channelItemTop.getValue());
                    topItem.setChecked(top == 1);
                }

                GameSettings.Item channelItemHide = item.getItem(-4);
                if (channelItemHide != null) {
                    int hide = Integer.valueOf(channelItemHide.getValue());
                    hideItem.setChecked(hide ==1);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Attached after the restore, and also when the list is null or empty, so the restored
        // states do not trigger the listeners.
        topItem.setOnCheckedChangeListener(topCheckedListener);
        hideItem.setOnCheckedChangeListener(hideCheckedListener);
    }

    @Override
    public void onJoinFailed(String tip) {
        ToastUtil.show(tip);
    }

    @Override
    public void onJoinSuccess(RoomCardItemInfo cardInfo) {
        // Posts a close event naming AllGameListActivity so that screen can close as well, then
        // finishes this one.
        com.quadania.bigbang.app.hey.event.EventBus.getInstance().publish(new com.quadania.bigbang.app.hey.event.model.CloseActivityEvent(AllGameListActivity.class.getName()));
        finish();
    }

    @Override
    public void onLoadFailed(String tips) {

    }
}
