/*
 * Edits a per-game settings list (BattleRoyaleSettings) for a channel and sends the edited list to
 * the presenter for saving. The settings either arrive in the launching Intent or are loaded by
 * the presenter, which hands them back through onDataLoaded. fillItems then builds one
 * GameDataItemView row for each displayed item. Each row's listeners write user input straight
 * back into its item, so itemList always holds the current values. Two extra items with ids -3 and
 * -4 are tied to the top and hide switches. The confirm button checks the displayed items, adds
 * the switch states to the list and calls presenter.saveSettings.
 */
package com.quadania.bigbang.app.hey.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.model.CloseActivityEvent;
import com.quadania.bigbang.app.hey.manager.crash.ErrorReporter;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.ui.game.SetGameDataContract.GameDataPresenter;
import com.quadania.bigbang.app.hey.ui.game.SetGameDataContract.GameDataView;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo.ChoiceOption;
import com.quadania.bigbang.app.hey.ui.game.model.data.NumberDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.TextDataInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.GameDataItemView;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.List;

public class SetGameDataActivity extends BaseActivity<GameDataPresenter> implements GameDataView
{

    /**
     * Intent extra keys; the settings object itself travels under the literal key "info".
     */
    public static String EXTRA_TOP_COUNT = "topcount";
    public static String EXTRA_CHANNEL_ID = "channelId";
    public static String EXTRA_EDIT_ABLE = "edit_able";
    private LinearLayout contentLayout;
    private TextView confirmButton;
    /**
     * Holds the row most recently built by fillItems; each loop pass overwrites it.
     */
    private GameDataItemView currentItemView;

    private SettingItem topSetting;
    private SettingItem hideSetting;

    private BToolBar toolBar;
    /**
     * Last option chosen in any picker; every choice row writes to this one field.
     */
    private ChoiceOption selectedOption;

    /**
     * The settings being edited; null until it comes from the Intent or from onDataLoaded.
     */
    public BattleRoyaleSettings gameInfo;
    /**
     * Taken from gameInfo.getItems() in fillItems; edited in place by the row listeners and then
     * passed whole to saveSettings.
     */
    private List<BattleRoyaleSettingItem> itemList;
    /**
     * Passed to every row view; defaults to true when the extra is absent.
     */
    private boolean editable = true;

    private int channelId;
    /**
     * Count of pinned games from the caller; topListener shows the limit dialog when this exceeds
     * 2.
     */
    private int topCount;
    /**
     * Builds a bottom-anchored single-choice picker over the given options, using the theme's
     * default_black colour for its lines, buttons and title.
     */
    private cn.qqtheme.framework.picker.SinglePicker createPicker(String title, ChoiceOption selected,
            List<ChoiceOption> list)
    {
        cn.qqtheme.framework.picker.SinglePicker picker = new cn.qqtheme.framework.picker.SinglePicker<>(this, list);
        picker.setOffset(2);
        int color = UiUtils.resolveThemeColor(this, R.attr.default_black);
        // With no known current value, the picker opens on the first option.
        if(selected != null) picker.setSelectedItem(selected);
        else picker.setSelectedIndex(0);
        picker.setTopLineColor(color);
        picker.setSubmitTextColor(color);
        picker.setCancelTextColor(color);
        picker.setTitleTextColor(color);
        picker.setDividerColor(color);
        picker.setTextColor(color, 0xffbbbbbb);
        picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        picker.setCanceledOnTouchOutside(true);
        picker.setTitleText(title);
        return picker;
    }

    /**
     * Reads the item's stored option id and looks it up, e.g. value "3" gives data.getOption(3); a
     * null or non-numeric value, or a failing lookup, returns null so the picker starts at index
     * 0.
     */
    private ChoiceOption currentOption(BattleRoyaleSettingItem item, ChoiceDataInfo data)
    {
        try
        {
            return data.getOption(Integer.parseInt(item.getValue()));
        }
        catch (Exception e)
        {
            return null;
        }
    }
    /**
     * True when no settings came in the Intent; onCreate uses it to hide the hide switch.
     */
    private boolean isNewGame = false;

    /**
     * Opens the screen for a game with no settings yet; only the channel id is passed, and the
     * data is then loaded through the presenter.
     */
    public static void start(Context context,int count ,int channelId)
    {

        Intent intent = new Intent(context, SetGameDataActivity.class);
        intent.putExtra(EXTRA_TOP_COUNT, count);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        context.startActivity(intent);
    }

    public static void startWithInfo(Context context, int count, BattleRoyaleSettings info)
    {
        startWithInfoAndEdit(context, count, info, true);
    }
    /**
     * No channel id extra is written here because onCreate reads it from the settings object.
     */
    public static void startWithInfoAndEdit(Context context, int count, BattleRoyaleSettings info, boolean editable)
    {
        Intent intent = new Intent(context, SetGameDataActivity.class);
        intent.putExtra("info", info);
        intent.putExtra(EXTRA_TOP_COUNT, count);
        intent.putExtra(EXTRA_EDIT_ABLE, editable);
        context.startActivity(intent);
    }

    /**
     * Needs gameInfo and the views found in onCreate. It adds rows to contentLayout and does not
     * clear it first, and it sets the two switches from items -3 and -4.
     */
    private void fillItems()
    {
        toolBar.setTitle("编辑" + gameInfo.getTitle() + "资料");
        itemList = gameInfo.getItems();
        // With no items there is nothing to edit, so the screen shows the poor-network toast and
        // closes.
        if(itemList == null || itemList.size() == 0)
        {
            ToastUtil.show("网络状况不佳,请稍后重试");
            finish();
            return;
        }
        // Counts displayed items only, starting at 1, so the row colours alternate over visible
        // rows; hidden items leave no gap.
        int index = 0;
        BattleRoyaleSettingItem firstShown = null;
        for(final BattleRoyaleSettingItem item:itemList)
        {

            // Items with display <= 0 get no row but stay in itemList and are still sent on save.
            if(item.getDisplay() <= 0)continue;
            int type = item.getType();
            index ++;
            if(index == 1) firstShown = item;
            // Types other than 1, 2 and 3 still get a row, but the switch below binds nothing to
            // it.
            currentItemView = new GameDataItemView(this,type, getItemColor(index),editable);
            contentLayout.addView(currentItemView);
            switch (type)
            {
                case 1:
                    // free text input
                    currentItemView.setIdText(item.getName());
                    final TextDataInfo data1 = (TextDataInfo)item.getData();
                    currentItemView.getBEditText().setText(item.getValue());
                    currentItemView.setDataHint("请填写你的" + item.getName());
                    currentItemView.setMaxLengs( data1.getMaxLength());
                    currentItemView.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Each keystroke replaces the item's value, so there is no separate save step
                    // for text.
                    currentItemView.addTextWatcher(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            item.setValue(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {

                        }
                    });
                    break;

                case 2:
                    // pick one of the given options
                    if(currentItemView != null)
                    {
                        currentItemView.setEnabled(true);
                        final ChoiceDataInfo data = (ChoiceDataInfo)item.getData();
                        // Stays empty when the value is missing, non-numeric or not a known option
                        // id.
                        String content = "";
                        try
                        {
                            content = data.getOption(Integer.parseInt(item.getValue())).getText();
                        }
                        catch (Exception e)
                        {

                        }
                        currentItemView.setChooesTitle(item.getName());
                        currentItemView.setChooesContent(content);
                        currentItemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                final GameDataItemView view = (GameDataItemView)v;
                                final ChoiceDataInfo data = (ChoiceDataInfo)item.getData();
                                // The picker opens on this row's current value, if it matches an
                                // option.
                                cn.qqtheme.framework.picker.SinglePicker picker = createPicker("选择" + item.getName(), currentOption(item, data), data.getOptions());
                                picker.setOnItemPickListener(new cn.qqtheme.framework.picker.SinglePicker.OnItemPickListener<ChoiceOption>()
                                {
                                    @Override
                                    public void onItemPicked(int position, ChoiceOption selecteds)
                                    {
                                        // A null pick leaves both the row text and the stored
                                        // value unchanged.
                                        if(null != selecteds)
                                        {
                                            selectedOption = selecteds;
                                            view.setChooesContent(selectedOption.getText());
                                            // Stores the option id as a string, e.g. id 5 becomes
                                            // "5", which is the form currentOption parses back.
                                            item.setValue(selectedOption.getId() + "");
                                        }
                                    }
                                });
                                picker.show();
                            }
                        });
                    }
                    break;
                case 3:
                    // numeric input with a lower and upper bound
                    currentItemView.setIdText(item.getName());
                    final NumberDataInfo data2 = (NumberDataInfo)item.getData();
                    final long min = data2.getMin();
                    final long max = data2.getMax();
                    final String max2 = max + "";
                    // Numeric keyboard with the decimal flag, so a value such as "12.5" can be
                    // typed.
                    currentItemView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    currentItemView.setDataHint("请填写" + item.getName());
                    try
                    {

                        // Shapes the stored value for display. "3.14" and "3.1415" both show as
                        // "3.1", while "3.1" is left as it is. A value ending or starting with a
                        // dot is fixed in the item itself, but the row shows the raw text. A null
                        // value throws at indexOf and falls through to the catch.
                        String value = item.getValue();

                        int dotIndex = value.indexOf(".");
                        if(item.getValue().endsWith("."))
                        {
                            item.setValue(item.getValue().substring(0,item.getValue().length()-1));
                        }
                        else if(item.getValue().startsWith("."))
                        {
                            item.setValue("0"+item.getValue());
                        }
                        else if(dotIndex>0&&dotIndex<value.length()-2)
                        {
                            // show at most one decimal place
                            value = value.substring(0,dotIndex+2);
                        }
                        currentItemView.getBEditText().setText(value);
                    }
                    catch (Exception e)
                    {
                        // The watcher is not attached yet, so setting this text does not write
                        // back into the item.
                        currentItemView.getBEditText().setText(item.getValue());
                    }
                    // Allows the digits of max plus two characters for a dot and one decimal, e.g.
                    // max 100 gives a limit of 5.
                    currentItemView.setMaxLengs(max2.length()+2);
                    // Out-of-range or non-numeric text only triggers a toast; the value is still
                    // stored, and the confirm button enforces the limits.
                    currentItemView.addTextWatcher(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            try
                            {
                                if(Double.parseDouble(s.toString()) < min)
                                {
                                    ToastUtil.show(item.getName() + "不能小于" + min);

                                }
                                else if(Double.parseDouble(s.toString()) > max)
                                {
                                    ToastUtil.show(item.getName() + "不能超过" + max);

                                }
                            }
                            catch (Exception e)
                            {
                                // Clearing the field produces no toast; an empty value is caught
                                // at confirm time.
                                if(!TextUtils.isEmpty(s.toString()))
                                {
                                    ToastUtil.show(item.getName() + "请填写数字");
                                }
                            }
                            item.setValue(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {

                        }
                    });

                    break;
            }
        }
        // Items -3 and -4 hold the top and hide flags as "1" or "0". The switches are set here
        // before their listeners are attached, so loading the flags does not trigger the
        // mutual-exclusion logic.
        if(gameInfo.getItemById(-4) != null)
        {
            if(gameInfo.getItemById(-4).getValue() != null && gameInfo.getItemById(-4).getValue().equals("1"))
            {
                hideSetting.setChecked(true);
            }
        }
        if(gameInfo.getItemById(-3) != null)
        {
            if(gameInfo.getItemById(-3).getValue() != null && gameInfo.getItemById(-3).getValue().equals("1"))
            {
                topSetting.setChecked(true);
            }
        }
        topSetting.setEnabled(false);
        // Neither listener is attached before fillItems runs, so the switches do nothing until the
        // data is shown.
        topSetting.getCompoundButton().setOnCheckedChangeListener(topListener);
        hideSetting.setEnabled(false);
        hideSetting.getCompoundButton().setEnabled(true);
        hideSetting.getCompoundButton().setOnCheckedChangeListener(hideListener);
        // Only the first child view is refreshed, and only when the first visible item is a text
        // or number item with a value.
        if(firstShown != null && (firstShown.getType() == 1||firstShown.getType() == 3))
        {
            if(!TextUtils.isEmpty(firstShown.getValue()))
            {
                ((GameDataItemView)contentLayout.getChildAt(0)).updateState();
            }
        }

    }
    // "top" and "hide" exclude each other: checking one clears the other
    CompoundButton.OnCheckedChangeListener topListener = new CompoundButton.OnCheckedChangeListener()
    {
        // Runs on any change of the top switch. A checked hide switch is cleared while its
        // listener is detached, so hideListener does not fire and clear top in turn.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(hideSetting.isChecked())
            {
                hideSetting.getCompoundButton().setOnCheckedChangeListener(null);
                hideSetting.setChecked(false);
                hideSetting.getCompoundButton().setOnCheckedChangeListener(hideListener);
            }

            // Only checking top triggers the limit dialog, and only when topCount is more than 2.
            // One button does nothing; the other unchecks top, which re-enters this listener with
            // isChecked false, so no second dialog appears.
            if(topCount>2&&isChecked)
            {
                DialogUtils.showTopLimitDialog(SetGameDataActivity.this, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        topSetting.setChecked(false);
                    }
                });
            }

        }
    };
    CompoundButton.OnCheckedChangeListener hideListener = new CompoundButton.OnCheckedChangeListener()
    {
        // Mirror of topListener: checking or unchecking hide clears a checked top switch with its
        // listener detached, and no limit is applied.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(topSetting.isChecked())
            {
                topSetting.getCompoundButton().setOnCheckedChangeListener(null);
                topSetting.setChecked(false);
                topSetting.getCompoundButton().setOnCheckedChangeListener(topListener);
            }
        }
    };
    /**
     * Checks displayed items in list order and stops at the first problem with a toast; share set
     * to true means the save is blocked.
     */
    private void bindConfirmButton()
    {
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    boolean share = false;
                    // itemList is still null if confirm is pressed before the loaded data reaches
                    // fillItems.
                    if(itemList == null || itemList.size() == 0)
                    {
                        ToastUtil.show("网络状况不佳,请稍后重试");
                        finish();
                        return;
                    }
                    for (BattleRoyaleSettingItem item : itemList)
                    {
                        if(item == null)continue;
                        if(item.getDisplay() <= 0)continue;
                        // Number items are written back in normalised form before the range check:
                        // "12." becomes "12", ".5" becomes "0.5", and "3.14159" becomes "3.1".
                        // With min 1 and max 100, "150" stops the loop with the exceed toast.
                        if(item.getType() == 3)
                        {
                            final NumberDataInfo data2 = (NumberDataInfo)item.getData();
                            long min = data2.getMin();
                            long max = data2.getMax();
                            String value = item.getValue();
                            int index = value == null ? -1 : value.indexOf(".");
                            if( !TextUtils.isEmpty(item.getValue()) )
                            {
                                try
                                {
                                    if(item.getValue().endsWith("."))
                                    {
                                        item.setValue(item.getValue().substring(0,item.getValue().length()-1));
                                    }
                                    else if(item.getValue().startsWith("."))
                                    {
                                        item.setValue("0"+item.getValue());
                                    }
                                    else if(index>0)
                                    {
                                        // Uses the value read before the branches; index+2 keeps
                                        // one decimal, and "3.1" stays as it is.
                                        item.setValue(value.substring(0,index+2));
                                    }
                                    if(Double.parseDouble(item.getValue()) < min)
                                    {
                                        share = true;
                                        ToastUtil.show(item.getName() + "不能小于" + min);
                                        break;
                                    }
                                    else if(Double.parseDouble(item.getValue()) > max)
                                    {
                                        share = true;
                                        ToastUtil.show(item.getName() + "不能超过" + max);
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    share = true;
                                    if(!TextUtils.isEmpty(item.getValue()))
                                    {
                                        ToastUtil.show(item.getName() + "请填写数字");
                                    }
                                    break;
                                }
                            }
                        }
                        // Runs for every displayed item, so a number item that passed the range
                        // check is also checked here for being blank. A whitespace-only value
                        // counts as empty.
                        if( TextUtils.isEmpty(item.getValue()) || TextUtils.isEmpty(item.getValue().trim()) )
                        {
                            share = true;
                            // Choice-style types (2 and 4) get the select prompt and text or
                            // number types (1 and 3) get the fill-in prompt. Any other type blocks
                            // the save with no toast and no break.
                            if(item.getType() == 2 || item.getType() == 4)
                            {
                                ToastUtil.show("请选择" + item.getName());
                                break;
                            }
                            else if(item.getType() == 1 || item.getType() == 3)
                            {
                                ToastUtil.show("请填写" + item.getName());
                                break;
                            }
                            else
                            {
                                share = true;
                            }

                        }
                    }
                    if(!share)
                    {

                        // The switch states are stored as "1" or "0" on the existing -3 and -4
                        // items. When an item is absent, a new one is appended to itemList so the
                        // flag is always sent.
                        BattleRoyaleSettingItem topItem = gameInfo.getItemById(-3);
                        if(topItem != null)
                        {
                            topItem.setValue(topSetting.isChecked() ?"1" : "0");
                        }
                        else
                        {
                            topItem = new BattleRoyaleSettingItem(-3, topSetting.isChecked() ?"1" : "0");
                            itemList.add(topItem);
                        }
                        BattleRoyaleSettingItem hideItem = gameInfo.getItemById(-4);
                        if(hideItem != null)
                        {
                            hideItem.setValue(hideSetting.isChecked() ?"1" : "0");
                        }
                        else
                        {
                            hideItem = new BattleRoyaleSettingItem(-4, hideSetting.isChecked() ?"1" : "0");
                            itemList.add(hideItem);
                        }
                        presenter.saveSettings(channelId, itemList);

                    }
                }
                catch (Exception e)
                {
                    ErrorReporter.getInstance().report(e);
                    ToastUtil.show("网络状况不佳,请稍后重试");
                }
            }
        });
    }

    @Override
    public void showResult(ResponseResult responseResult)
    {
        // Only failures are shown; success is handled by onShareSuccess.
        if(!responseResult.isSuccess())
        {
            ToastUtil.show(responseResult.getMessage());
        }
    }

    @Override
    public void onShareSuccess(RoomCardItemInfo result)
    {
        // Asks AllGameListActivity to close through the event bus before this screen finishes.
        EventBus.getInstance().publish(new CloseActivityEvent(AllGameListActivity.class.getName()));
        finish();
    }

    @Override
    public void onDataLoaded(BattleRoyaleSettings result)
    {
        // Settings passed in the Intent take precedence over loaded data.
        if(gameInfo == null)
        {
            gameInfo = result;
        }
        dismissLoadingDialog();
        // Rows are built only after the data arrives when the settings were not passed in.
        fillItems();
    }

    @Override
    public void showToast(String s)
    {
        ToastUtil.show(s);
    }

    /**
     * Odd indices use the light list colour and even ones the normal colour, so the first visible
     * row (index 1) is light.
     */
    public int getItemColor(int index)
    {
        return index % 2 == 0 ? UiUtils.resolveThemeColor(this, R.attr.color_list_bg)
            : UiUtils.resolveThemeColor(this, R.attr.color_list_bg_light);
    }

    @Override
    public void showLoading()
    {
        showLoadingDialog("");
    }

    @Override
    public void resetTitle()
    {
        setTitle("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_game_data_activity);
        contentLayout = (LinearLayout)findViewById(R.id.data_layout);
        Intent intent = getIntent();
        // Defaults to editable when the caller did not say otherwise, as with start.
        editable = intent.getBooleanExtra(EXTRA_EDIT_ABLE, true);
        gameInfo = intent.getParcelableExtra("info");
        topCount = intent.getIntExtra(EXTRA_TOP_COUNT,0);
        // No settings in the Intent means a new game: the channel id comes from the extra, with 0
        // as the default.
        if(gameInfo == null)
        {
            isNewGame = true;
            channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID,0);
        }
        else
        {
            // For existing settings the channel id comes from the object, since
            // startWithInfoAndEdit passes none.
            channelId = gameInfo.getChannelId();
            isNewGame = false;
        }
        setPresenter(new SetGameDataPresenterImpl(this));
        confirmButton = (TextView)findViewById(R.id.confirm);
        toolBar = (BToolBar)findViewById(R.id.toolbar);
        topSetting = (SettingItem)findViewById(R.id.item_top);
        hideSetting = (SettingItem)findViewById(R.id.item_hide);
        // The hide switch appears only for games that already have settings.
        if( isNewGame )
        {
            hideSetting.setVisibility(View.GONE);
        }
        else
        {
            hideSetting.setVisibility(View.VISIBLE);
        }
        toolBar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                finish();
            }
        });
        // With no settings, the presenter loads them and fillItems runs from onDataLoaded;
        // otherwise the rows are built at once from the passed-in object.
        if(gameInfo == null)
        {
            if(!NetworkInfo2.isAvailable())
            {
                ToastUtil.show("网络状况不佳,请稍后重试");
                finish();
            }
            setTitle("");
            presenter.loadGameData(channelId);
        }
        else
        {
            fillItems();
        }

        // Bound last, after the switches and rows exist, because the click handler reads them.
        bindConfirmButton();
    }
}
