/*
 * Looks up whether a gift name was already chosen and, if not, lets the user enter one, confirm it
 * and submit it. onCreate reads the two ids from the intent, binds the views and asks the
 * presenter for the award. The presenter answers through the View2 callbacks. showAward either
 * jumps to the success screen or reveals the input form. A confirmed submission comes back through
 * onNameSubmitted, which also opens the success screen and finishes this one. onError closes the
 * screen.
 */
package com.quadania.bigbang.app.hey.ui.bonus.giftnaming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BTextView;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class GiftNamingSubmitActivity extends BaseActivity<GiftNamingContract.Presenter> implements GiftNamingContract.View2 {
    private BEditText editText;
    private BTextView hintText;
    private BTextView submitButton;
    /**
     * Both ids default to -1 when the extra is absent, and every presenter call receives them
     * unchanged.
     */
    private long activeId;
    private long topId;

    /**
     * Connectivity is checked before launching, so with no network the user only gets a toast and
     * no activity starts.
     */
    public static void start(Context context, long activeId, long topId) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }

        Intent intent = new Intent(context, GiftNamingSubmitActivity.class);
        intent.putExtra("activeId", activeId);
        intent.putExtra("topId", topId);
        context.startActivity(intent);
    }

    /**
     * Passes the name and status under the exact keys GiftNamingSuccessActivity reads, then
     * finishes so going back skips the finished form.
     */
    private void openSuccess(String name, int status) {
        Intent intent = new Intent(this, GiftNamingSuccessActivity.class);
        intent.putExtra("GIFT_NAMING_GIFT_NAME", name);
        intent.putExtra("GIFT_NAMING_STATUS", status);
        startActivity(intent);
        finish();
    }

    /**
     * The name argument only fills the confirmation prompt; the presenter receives the edit text's
     * current content. The negative listener is empty, so cancelling only closes the dialog.
     */
    private void confirmSubmit(final String name) {
        DialogUtils.showConfirmDialog(this,
                String.format(getString(R.string.gift_naming_submit_confirm), name),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.submitName(editText.getText().toString(), activeId, topId);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    private void loadAward() {
        if (presenter != null) {
            presenter.getAward(topId);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        activeId = intent.getLongExtra("activeId", -1L);
        topId = intent.getLongExtra("topId", -1L);
    }

    private void initViews() {
        editText = (BEditText) findViewById(R.id.gift_naming_edittext);
        hintText = (BTextView) findViewById(R.id.gift_naming_textview);
        submitButton = (BTextView) findViewById(R.id.gift_naming_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input and anything longer than five characters by Java string
                // length. For example "abcdef" (6) gets the overrun toast, while "abcde" (5) goes
                // on to confirmation.
                if (editText != null) {
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(getResources().getString(R.string.gift_naming_submit_empty));
                    } else if (name.length() > 5) {
                        ToastUtil.show(getResources().getString(R.string.gift_naming_submit_overrun));
                    } else {
                        confirmSubmit(name);
                    }
                }
            }
        });
    }

    /**
     * A non-empty name in the reply sends the user straight to the success screen with the
     * server's name status. An empty or missing name makes the hint, input and submit button
     * visible instead.
     */
    @Override
    public void showAward(HttpActive.RetGetAword award) {
        String name = award.getName();
        int status = award.getNameStatus();
        if (!TextUtils.isEmpty(name)) {
            openSuccess(name, status);
        } else {
            if (hintText != null) {
                hintText.setVisibility(View.VISIBLE);
            }
            if (editText != null) {
                editText.setVisibility(View.VISIBLE);
            }
            if (submitButton != null) {
                submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNameSubmitted(String name) {
        // Status 1 is also the value the success screen falls back to when no status is passed.
        openSuccess(name, 1);
    }

    @Override
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void onSubmitFailed(int code) {
        ToastUtil.show(getString(R.string.gift_naming_submit_failed));
    }

    /**
     * Any load error hides the form, shows a generic toast and closes the screen, so the user must
     * start the flow again.
     */
    @Override
    public void onError(int code) {
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
        if (editText != null) {
            editText.setVisibility(View.GONE);
        }
        if (submitButton != null) {
            submitButton.setVisibility(View.GONE);
        }
        ToastUtil.show(getString(R.string.error_code_default));
        finish();
    }

    @Override
    public void clearInput() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_naming_submit_layout);
        // The presenter must be set before loadAward, which does nothing while presenter is null.
        // initViews must also run first so showAward has views to reveal.
        setPresenter(new GiftNamingPresenterImpl(this));

        readIntentExtras();
        initViews();
        loadAward();
    }
}
