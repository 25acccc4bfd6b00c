/*
 * Lets the user bind a battle royale role to a channel, or view and change an existing binding.
 * onCreate picks the mode from the intent. With no settings and a positive channel id, it shows a
 * name field whose button asks the presenter to search. With settings, it fills the info rows and
 * wires the top and hide switches. A found role arrives through onRoleLoaded and bindRoleInfo,
 * whose bind button saves all six items, while the switches save only items -3 and -4 through
 * submitSettings. The presenter answers through onSettingSaved, which also refreshes topChecked,
 * the baseline the top listener compares against.
 */
package com.quadania.bigbang.app.hey.ui.game.battleroyale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.NumberDataInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定吃鸡
 */
public class GameBindBattleRoyaleActivity extends BaseActivity<BattleRoyaleBindContract.BattleRoyaleBindPresenter>
        implements BattleRoyaleBindContract.BattleRoyaleBindView {

    /**
     * Intent extra keys: launchWithChannel writes the channel id and top count, launchWithInfo
     * writes the settings parcel and top count, and onCreate reads all three.
     */
    public static String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static String EXTRA_INFO = "extra_info";
    public static String EXTRA_TOP_COUNT = "top_count";
    /**
     * Passed in by the caller; when it is above 2, checking the top switch first shows a limit
     * dialog. For example, 3 shows the dialog, while 2 saves at once.
     */
    private int topCount;
    private SettingItem itemTop;//是否置顶
    private SettingItem itemHide;//是否隐藏
    private TextView confirmButton;//绑定按钮
    private BEditText editText;//名字输入框
    private View editLayout;//输入角色名的布局
    private View infoLayout;//角色信息的布局
    private SettingItem nameItem;//名字设置项
    private SettingItem killsItem;//场均击杀
    private SettingItem ratingItem;//最佳排名
    private SettingItem winsItem;//胜利场数

    /**
     * Top state last loaded by bindSettings or refreshed in onSettingSaved; the top listener
     * ignores callbacks whose new state equals it.
     */
    private boolean topChecked;//置顶
    /**
     * Only bindSettings attaches this listener, so in the new-bind flow toggling the switch saves
     * nothing until the bind button is pressed.
     */
    private CompoundButton.OnCheckedChangeListener topCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Trace: the saved top is false, the user checks it with topCount 3, and the dialog
            // opens; cancelling calls setChecked(false), which re-enters here with false equal to
            // topChecked, so nothing is submitted.
            if (isChecked != topChecked) {
                uncheckSilently(-4);//置顶和隐藏互斥，置顶状态改变时取消隐藏
                // The dialog appears only when turning top on; turning it off submits directly.
                if (topCount > 2 && isChecked) {
                    DialogUtils.showTopLimitDialog(GameBindBattleRoyaleActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitSettings();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The save never happened, so topChecked still holds the old value and
                            // the callback this fires is ignored.
                            itemTop.setChecked(false);
                        }
                    });
                } else {
                    submitSettings();
                }
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener hideCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //置顶和隐藏互斥
            uncheckSilently(-3);
            // Submits on every change, including unchecking; top was cleared silently just above,
            // so this is the only save for the toggle.
            submitSettings();
        }
    };
    private int channelId;
    private BattleRoyaleSettings settings;


    /**
     * Turns a stored item into display text. Null gives an empty string. Type 1 and type 3 return
     * the raw value, and type 2 looks up the option label by index. Any other type, or any
     * exception while reading, falls through to "--".
     */
    private String formatValue(BattleRoyaleSettings.BattleRoyaleSettingItem item) {
        String value;
        if (item == null) {
            value = "";
        } else {
            try {
                if (item.getType() == 1) {
                    return item.getValue();
                } else if (item.getType() == 2) {
                    ChoiceDataInfo dataInfo = (ChoiceDataInfo) item.getDataInfo();
                    // The value is parsed as an option index; a non-numeric value such as "abc"
                    // throws NumberFormatException and ends in "--".
                    return dataInfo.getOption(Integer.valueOf(item.getValue())).getLabel() + "";
                } else if (item.getType() == 3) {
                    NumberDataInfo dataInfo = (NumberDataInfo) item.getDataInfo();
                    return item.getValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 未知类型或解析失败
            value = "--";
        }
        return value;
    }

    /**
     * Opens the search-and-bind mode; onCreate enters that mode only when the channel id is above
     * 0 and no settings are passed.
     */
    public static void launchWithChannel(Context context, int topCount, int channelId) {
        Intent intent = new Intent(context, GameBindBattleRoyaleActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_TOP_COUNT, topCount);
        context.startActivity(intent);
    }

    /**
     * Opens the view mode; no channel extra is written, because onCreate takes the channel from
     * settings.getChannelId().
     */
    public static void launchWithInfo(Context context, int topCount, BattleRoyaleSettings settings) {
        Intent intent = new Intent(context, GameBindBattleRoyaleActivity.class);
        intent.putExtra(EXTRA_INFO, settings);
        intent.putExtra(EXTRA_TOP_COUNT, topCount);
        context.startActivity(intent);
    }


    /**
     * The bind button passes 0 as the last argument of saveSettings and submitSettings passes 1.
     * Here a resultCode of 0 closes the screen, and any other code shows a toast and stays.
     * topChecked is updated first so the top listener's baseline matches the saved switch.
     */
    @Override
    public void onSettingSaved(int resultCode, RoomCardItemInfo roomCardItemInfo) {
        topChecked = itemTop.isChecked();
        if (resultCode == 0) {
            finish();
        } else {
            ToastUtil.show("修改成功");
        }
    }

    @Override
    public void onRoleLoaded(BattleRoyaleInfo info) {
        hideKeyboard();
        bindRoleInfo(info);
    }

    @Override
    public void onRoleNotFound(String msg) {
        DialogUtils.showMessage(GameBindBattleRoyaleActivity.this, "抱歉，未找到相关的角色信息");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }


    /**
     * onRetry and onEmpty only hide and show the loading dialog.
     */
    @Override
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void onEmpty() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_bind_battle_royale_activity);
        // Defaults to -1 when absent, which fails the channelId > 0 check below.
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        settings = getIntent().getParcelableExtra(EXTRA_INFO);
        topCount = getIntent().getIntExtra(EXTRA_TOP_COUNT, 0);
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = (TextView) findViewById(R.id.confirm);
        editText = (BEditText) findViewById(R.id.edit);
        editText.setLines(1);
        editLayout = findViewById(R.id.edit_layout);
        infoLayout = findViewById(R.id.info_layout);
        nameItem = findViewById(R.id.name);
        killsItem = findViewById(R.id.kills_pg);
        ratingItem = findViewById(R.id.rating);
        winsItem = findViewById(R.id.wins);
        itemTop = findViewById(R.id.item_top);
        itemHide = findViewById(R.id.item_hide);
        // With no settings and a channel id of 0 or less, neither branch runs and both layouts
        // keep their layout-file visibility.
        if (settings == null && channelId > 0) {
            editLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            confirmButton.setText("下一步");
            confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_c));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name))
                        ToastUtil.show("请输入要绑定的角色昵称");
                    else
                        presenter.searchRole(name);
                }
            });
            // Switches the confirm text color between the main and the dimmed theme color
            // depending on whether lastText is empty.
            editText.addTextChangedListener(new TextWatcher() {

                private CharSequence lastText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    lastText = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lastText.length() != 0)
                        confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_main));
                    else
                        confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_c));
                }
            });
            // Requests the soft keyboard after 200 ms through the edit layout's message queue.
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
            findViewById(R.id.bind_battle_royale_tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new com.quadania.bigbang.app.hey.ui.settings.gamebind.BattleRoyaleIntroDialog().showDialog(getSupportFragmentManager());
                }
            });
        } else if (settings != null) {
            // Replaces the intent channel so that rebinding and switch saves target the bound
            // channel.
            channelId = settings.getChannelId();
            bindSettings(settings);
        }
        // The presenter is set last; every presenter call comes from a click or check listener,
        // and none of those fire during onCreate.
        setPresenter(new BattleRoyaleBindPresenterImpl(this));
    }

    private void bindSettings(BattleRoyaleSettings settings) {
        editLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        // Indexes items by key. With duplicate keys the later item wins, and a missing key gives
        // null, which formatValue shows as an empty string.
        Map<Integer, BattleRoyaleSettings.BattleRoyaleSettingItem> itemMap = new HashMap<>();
        for (BattleRoyaleSettings.BattleRoyaleSettingItem item : settings.getItems()) {
            itemMap.put(item.getKey(), item);
        }
        // Keys 1 to 4 are name, kills, wins and rating, matching the keys bindRoleInfo writes.
        BattleRoyaleSettings.BattleRoyaleSettingItem nameItemValue = itemMap.get(1);
        nameItem.setContent(formatValue(nameItemValue));
        BattleRoyaleSettings.BattleRoyaleSettingItem killsItemValue = itemMap.get(2);
        killsItem.setContent(formatValue(killsItemValue));
        BattleRoyaleSettings.BattleRoyaleSettingItem winsItemValue = itemMap.get(3);
        winsItem.setContent(formatValue(winsItemValue));
        BattleRoyaleSettings.BattleRoyaleSettingItem ratingItemValue = itemMap.get(4);
        ratingItem.setContent(formatValue(ratingItemValue));
        // Both flags share one try, so a non-numeric top value also skips reading the hide flag.
        try {
            BattleRoyaleSettings.BattleRoyaleSettingItem topItemValue = settings.getItem(-3);
            if (topItemValue != null) {
                int intValue = Integer.valueOf(topItemValue.getValue());
                // Listeners are attached only at the end of this method, so setting the initial
                // state here triggers no save.
                itemTop.setChecked(intValue == 1);
                topChecked = itemTop.isChecked();
            }
            BattleRoyaleSettings.BattleRoyaleSettingItem hideItemValue = settings.getItem(-4);
            if (hideItemValue != null) {
                int intValue = Integer.valueOf(hideItemValue.getValue());
                itemHide.setChecked(intValue == 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        confirmButton.setText("换绑");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts with the channel only, which opens the search mode for choosing a new
                // role.
                finish();
                launchWithChannel(GameBindBattleRoyaleActivity.this, topCount, channelId);
            }
        });
        itemTop.setOnCheckedChangeListener(topCheckedListener);
        itemHide.setOnCheckedChangeListener(hideCheckedListener);
    }

    /**
     * Shows a role found by the search and turns the confirm button into a full bind. Nothing is
     * saved until that button is clicked.
     */
    private void bindRoleInfo(BattleRoyaleInfo info) {
        editLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        nameItem.setContent(info.getName() + "");
        killsItem.setContent(info.getKillsPg() + "");
        ratingItem.setContent(info.getBestRating() + "");
        winsItem.setContent(info.getWins() + "");
        confirmButton.setText("绑定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds all six items: four role stats plus the top and hide flags as "1" or "0".
                // The last argument 0 makes a successful save close the screen through
                // onSettingSaved.
                List<BattleRoyaleSettings.BattleRoyaleSettingItem> settings = new ArrayList<>();
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(1,
                        info.getName() + ""));
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(2,
                        info.getKillsPg() + ""));
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(3,
                        info.getWins() + ""));
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(4,
                        info.getBestRating() + ""));
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(-3,
                        itemTop.isChecked() ? "1" : "0"));
                settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(-4,
                        itemHide.isChecked() ? "1" : "0"));
                presenter.saveSettings(channelId, settings, 0);
            }
        });
    }


    /**
     * Clears a switch without running its listener, so no extra save or dialog is triggered. It
     * does nothing when the switch is already off. -3 is top and -4 is hide, the same keys used
     * for the stored items.
     */
    private void uncheckSilently(int type) {
        if (type == -3) {
            if (itemTop.isChecked()) {
                itemTop.setOnCheckedChangeListener(null);
                itemTop.setChecked(false);
                itemTop.setOnCheckedChangeListener(topCheckedListener);
            }
        } else if (type == -4) {
            if (itemHide.isChecked()) {
                itemHide.setOnCheckedChangeListener(null);
                itemHide.setChecked(false);
                itemHide.setOnCheckedChangeListener(hideCheckedListener);
            }
        }

    }

    //提交置顶和隐藏的设置项
    private void submitSettings() {
        // Sends only the two flag items, using the switch states after any silent uncheck; the
        // last argument 1 keeps the screen open with a toast.
        List<BattleRoyaleSettings.BattleRoyaleSettingItem> settings = new ArrayList<>();
        settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(-3,
                itemTop.isChecked() ? "1" : "0"));
        settings.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(-4,
                itemHide.isChecked() ? "1" : "0"));
        presenter.saveSettings(channelId, settings, 1);
    }

    private void showKeyboard() {
        // Uses the application context from AppContextHolder to get the input method service.
        InputMethodManager imm = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit layout's window token, so it hides whatever keyboard belongs to this
        // window.
        imm.hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
    }
}
