/*
 * Lets the user bind or view a StrikeOfKings profile. Started with a bound info, it shows that
 * info read-only with a rebind button that restarts the screen empty; started with null, it shows
 * an editable form. Zone, level and position each open a single-choice picker fed by options that
 * the presenter loads once and this activity caches. Confirming validates the form and hands it to
 * the presenter, which reports back through onBindSuccess, showError and the loading callbacks.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.GameInfoEvent;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfoChoose;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.util.List;

public class SettingsBindStrikeOfKingsActivity extends BaseActivity<StrikeOfKingsContract.Presenter> implements StrikeOfKingsContract.View2 {
    //声明持有对象的key
    public static String EXTRA_INFO = "extra_info";

    private SettingItem zoneItem;
    private SettingItem levelItem;
    private SettingItem positionItem;
    private SettingItem nameItem;
    private TextView confirmButton;

    /**
     * Cache of picker options; it stays null until the first successful load, so a failed load is
     * retried on the next tap.
     */
    private StrikeOfKingsInfoChoose strikeOfKingsChoose;

    private BEditText nameEdit;
    private View editNameLayout;

    /**
     * Current picks, null until chosen or copied from a bound info; the unbound confirm checks
     * each one before binding.
     */
    private IDValue selectedZone;
    private IDValue selectedLevel;
    private IDValue selectedPosition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_bind_strike_of_kings_activity);


        // Null when the screen is started with no info, which is how a rebind reopens it as an
        // empty form.
        StrikeOfKingsInfo info = getIntent().getParcelableExtra(EXTRA_INFO);
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        confirmButton = (TextView) findViewById(R.id.confirm);
        nameEdit = (BEditText) findViewById(R.id.edit_name);
        editNameLayout = findViewById(R.id.edit_name_layout);
        nameItem = (SettingItem) findViewById(R.id.name);
        zoneItem = (SettingItem) findViewById(R.id.zone);
        levelItem = (SettingItem) findViewById(R.id.level);
        positionItem = (SettingItem) findViewById(R.id.position);
        // An existing binding's values are copied into the selections so each picker would reopen
        // on them. showBoundForm then disables the items.
        if (info != null) {
            selectedZone = info.getZone();
            selectedLevel = info.getLevel();
            selectedPosition = info.getPosition();
            nameItem.setContent(info.getName());
            // A bound info must carry a non-null zone, level and position, because getValue is
            // called on each without a check.
            zoneItem.setContent(selectedZone.getValue());
            levelItem.setContent(selectedLevel.getValue());
            positionItem.setContent(selectedPosition.getValue());
            showBoundForm();
        } else {
            showUnboundForm();
        }

        // All three items follow the same flow: load options if needed, open a picker preset to
        // the current pick, then on pick store the item and show its value.
        zoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChoices(new ResultCallback<StrikeOfKingsInfoChoose>() {
                    @Override
                    public void onSuccess(StrikeOfKingsInfoChoose choose) {
                        cn.qqtheme.framework.picker.SinglePicker<IDValue> picker = createPicker("选择平台大区", selectedZone, choose.getZone());
                        picker.setOnItemPickListener(new cn.qqtheme.framework.picker.SinglePicker.OnItemPickListener<IDValue>() {
                            @Override
                            public void onItemPicked(int index, IDValue item) {
                                selectedZone = item;
                                zoneItem.setContent(item.getValue());
                            }
                        });
                        picker.show();
                    }

                    @Override
                    public void onError(String error) {
                        // A failed options load only shows a toast, and no picker opens.
                        ToastUtil.show(error);
                    }
                });
            }
        });

        levelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChoices(new ResultCallback<StrikeOfKingsInfoChoose>() {
                    @Override
                    public void onSuccess(StrikeOfKingsInfoChoose choose) {
                        cn.qqtheme.framework.picker.SinglePicker<IDValue> picker = createPicker("选择段位", selectedLevel, choose.getLevel());
                        picker.setOnItemPickListener(new cn.qqtheme.framework.picker.SinglePicker.OnItemPickListener<IDValue>() {
                            @Override
                            public void onItemPicked(int index, IDValue item) {
                                selectedLevel = item;
                                levelItem.setContent(item.getValue());
                            }
                        });
                        picker.show();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(error);
                    }
                });
            }
        });

        positionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChoices(new ResultCallback<StrikeOfKingsInfoChoose>() {
                    @Override
                    public void onSuccess(StrikeOfKingsInfoChoose choose) {
                        cn.qqtheme.framework.picker.SinglePicker<IDValue> picker = createPicker("选择擅长位置", selectedPosition, choose.getPosition());
                        picker.setOnItemPickListener(new cn.qqtheme.framework.picker.SinglePicker.OnItemPickListener<IDValue>() {
                            @Override
                            public void onItemPicked(int index, IDValue item) {
                                selectedPosition = item;
                                positionItem.setContent(item.getValue());
                            }
                        });
                        picker.show();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(error);
                    }
                });
            }
        });

        // The presenter is set after the listeners, but pickers and confirm only reach it on later
        // clicks, by which time it exists.
        setPresenter(new StrikeOfKingsBindPresenter(this));
    }

    /**
     * Builds a bottom-anchored picker over data, colored with the theme accent, with unselected
     * items in light grey. When there is no current value, the first entry (index 0) is
     * preselected.
     */
    private cn.qqtheme.framework.picker.SinglePicker<IDValue> createPicker(String title, IDValue defaultValue, List<IDValue> data) {
        cn.qqtheme.framework.picker.SinglePicker<IDValue> picker = new cn.qqtheme.framework.picker.SinglePicker<IDValue>(this, data);
        picker.setOffset(2);
        int accentColor = UiUtils.getAccentColor(this);
        if (defaultValue != null)
            picker.setSelectedItem(defaultValue);
        else
            picker.setSelectedIndex(0);
        picker.setTopLineColor(accentColor);
        picker.setSubmitTextColor(accentColor);
        picker.setCancelTextColor(accentColor);
        picker.setTitleTextColor(accentColor);
        picker.setDividerColor(accentColor);
        picker.setTextColor(accentColor, 0xFFBBBBBB);
        picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        picker.setCanceledOnTouchOutside(true);
        picker.setTitleText(title);

        return picker;
    }

    /**
     * Passing null opens the empty form; the info is carried as a Parcelable extra under
     * EXTRA_INFO.
     */
    public static void start(Context context, StrikeOfKingsInfo info) {
        Intent intent = new Intent(context, SettingsBindStrikeOfKingsActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    /**
     * Answers at once from the cache when it is present. Otherwise it asks the presenter, caches
     * the result and then forwards it; errors are forwarded without caching.
     */
    private void loadChoices(final ResultCallback<StrikeOfKingsInfoChoose> callback) {
        if (strikeOfKingsChoose == null) {
            presenter.loadStrikeOfKingsChoose(new ResultCallback<StrikeOfKingsInfoChoose>() {
                @Override
                public void onSuccess(StrikeOfKingsInfoChoose choose) {

                    // Stored before the callback runs, so the picker opened from this callback and
                    // any later tap use the same options.
                    SettingsBindStrikeOfKingsActivity.this.strikeOfKingsChoose = choose;
                    callback.onSuccess(strikeOfKingsChoose);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
            });
        } else {
            callback.onSuccess(strikeOfKingsChoose);
        }
    }

    /**
     * Editable mode: the name is typed into nameEdit and the read-only name item is hidden.
     */
    private void showUnboundForm() {

        editNameLayout.setVisibility(View.VISIBLE);
        nameItem.setVisibility(View.GONE);

        nameItem.setEnabled(true);
        zoneItem.setEnabled(true);
        levelItem.setEnabled(true);
        positionItem.setEnabled(true);
        // The confirm button's text and handler are replaced in each mode, so the last form shown
        // decides what a tap does.
        confirmButton.setText("绑定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, zone, level, position, and only the first missing
                // one is toasted. bindAccount is called only when all four are set; for example, a
                // filled name with no zone stops at the zone message.
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请填写你的王者昵称");
                } else if (selectedZone == null) {
                    ToastUtil.show("请选择平台大区");
                } else if (selectedLevel == null) {
                    ToastUtil.show("请选择段位");
                } else if (selectedPosition == null) {
                    ToastUtil.show("请选择擅长位置");
                } else {
                    presenter.bindAccount(name, selectedZone, selectedLevel, selectedPosition);
                }
            }
        });
    }

    /**
     * Read-only mode: the typed-name field is hidden, the name item shows the bound name, and all
     * four items are disabled.
     */
    private void showBoundForm() {

        editNameLayout.setVisibility(View.GONE);
        nameItem.setVisibility(View.VISIBLE);

        nameItem.setEnabled(false);
        zoneItem.setEnabled(false);
        levelItem.setEnabled(false);
        positionItem.setEnabled(false);
        confirmButton.setText("换绑");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish followed by start replaces this screen with a fresh copy in unbound mode,
                // passing a null info.
                finish();
                SettingsBindStrikeOfKingsActivity.start(SettingsBindStrikeOfKingsActivity.this, null);
            }
        });

    }

    @Override
    public void onBindSuccess(StrikeOfKingsInfo info) {
        ToastUtil.show("绑定王者资料成功");
        // The bound info is published through the app EventBus before the screen closes, so
        // subscribers receive the new binding.
        EventBus.getInstance().publish(new GameInfoEvent(info));
        finish();
    }

    @Override
    public void showError(String error) {
        // Errors from the presenter only surface as a toast, and the screen stays open.
        ToastUtil.show(error);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        // The loading dialog shows no message text.
        showLoadingDialog("");
    }
}
