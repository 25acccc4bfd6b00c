/*
 * Screen for linking a battle royale game role, with two modes chosen by whether a
 * BattleRoyaleInfo came in the intent. Without info, the user types a role name and the presenter
 * fetches matching stats. showBattleRoyale then shows them and turns the confirm button into a
 * bind action, and a successful bind publishes a GameInfoEvent and closes the screen. With info,
 * the stored stats are shown, and the button reopens this screen without info so another role can
 * be entered.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.GameInfoEvent;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class SettingsBindBattleRoyaleActivity extends BaseActivity<BattleRoyaleContract.Presenter> implements BattleRoyaleContract.View2 {
    /**
     * Intent key for the parcelable BattleRoyaleInfo; whether it is present decides the mode in
     * onCreate.
     */
    public static String EXTRA_INFO = "extra_info";

    private TextView confirmButton;
    private BEditText nameInput;
    private View editLayout;
    private View infoLayout;
    private SettingItem nameItem;
    private SettingItem killsPgItem;
    private SettingItem ratingItem;
    private SettingItem winsItem;

    /**
     * Passing null opens name entry; passing existing info opens the stats display.
     */
    public static void start(Context context, BattleRoyaleInfo info) {
        Intent intent = new Intent(context, SettingsBindBattleRoyaleActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_bind_battle_royale_activity);

        // Null when the screen was started without info, which selects the entry mode below.
        final BattleRoyaleInfo info = getIntent().getParcelableExtra(EXTRA_INFO);

        BToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton = findViewById(R.id.confirm);
        nameInput = findViewById(R.id.edit);
        nameInput.setLines(1);
        editLayout = findViewById(R.id.edit_layout);
        infoLayout = findViewById(R.id.info_layout);
        nameItem = findViewById(R.id.name);
        killsPgItem = findViewById(R.id.kills_pg);
        ratingItem = findViewById(R.id.rating);
        winsItem = findViewById(R.id.wins);

        if (info == null) {
            editLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);

            confirmButton.setText("下一步");
            confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_c));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fetch is sent only when the field has text; empty input shows a toast
                    // instead.
                    CharSequence text = nameInput.getText();
                    String name = text.toString();
                    String trim = name;
                    if (!TextUtils.isEmpty(trim)) {
                        presenter.fetchBattleRoyale(trim);
                    } else {
                        ToastUtil.show("请输入要绑定的角色昵称");
                    }
                }
            });

            // Recolors the button after each edit, using the text captured in beforeTextChanged to
            // choose between the main and the dim color.
            nameInput.addTextChangedListener(new TextWatcher() {
                private CharSequence previousText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (previousText.length() != 0) {
                        confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_main));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_c));
                    }
                }
            });

            // Shows the keyboard 200 ms after creation through a delayed post on the edit layout.
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard();
                }
            }, 200);

            findViewById(R.id.bind_battle_royale_tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BattleRoyaleIntroDialog dialog = new BattleRoyaleIntroDialog();
                    dialog.showDialog(getSupportFragmentManager());
                }
            });
        } else {
            showInfo(info);
            confirmButton.setText("换绑");
            editLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            // Finishing first and then starting a new copy with null info replaces this screen
            // with the entry mode instead of stacking a second screen.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    SettingsBindBattleRoyaleActivity.start(SettingsBindBattleRoyaleActivity.this, null);
                }
            });
        }

        // The presenter is created last; the listeners above use it only on later clicks.
        setPresenter(new BattleRoyalePresenterImpl(this));
    }

    /**
     * Appending an empty string turns each value into text, so numbers display as digits and a
     * null name shows as null.
     */
    private void showInfo(BattleRoyaleInfo info) {
        editLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);

        nameItem.setContent(info.getName() + "");
        killsPgItem.setContent(info.getKillsPg() + "");
        ratingItem.setContent(info.getBestRating() + "");
        winsItem.setContent(info.getWins() + "");
    }

    /**
     * Gets the input method service through the context held in AppContextHolder, not through this
     * activity.
     */
    private void showSoftKeyboard() {
        ((InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(nameInput, 0);
    }

    private void hideSoftKeyboard() {
        ((InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
    }

    @Override
    public void showFetchError(String msg) {
        DialogUtils.showMessage(this, "抱歉，未找到相关的角色信息");
    }

    @Override
    public void showBattleRoyale(final BattleRoyaleInfo info) {
        // Hides the keyboard, shows the fetched stats and rebinds the button, so the next press
        // binds exactly this info instead of fetching again.
        hideSoftKeyboard();

        showInfo(info);

        confirmButton.setText("绑定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.bindBattleRoyale(info);
            }
        });
    }

    @Override
    public void showBindError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showBindSuccess(BattleRoyaleInfo info) {
        // The bound info is published as a GameInfoEvent before the toast and finish.
        EventBus.getInstance().publish(new GameInfoEvent(info));

        ToastUtil.show("绑定吃鸡资料成功");
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }
}
