/*
 * Collects a bank choice and a card number, enables the next button only once both are present,
 * and hands the verified holder name, bank id and card number to the presenter. bankId is shared
 * by three paths: it is sent to the bank picker, set from the picker's reply in onActivityResult,
 * and read by updateNextButton and the submit click. The presenter answers through onBankBound or
 * showError. The "first" extra then decides whether the withdraw screen opens before this screen
 * closes.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.base.core.util.ToastUtil;

/**
 * Binds a bank card to the verified holder name: pick the bank, type the card number, submit.
 * After the first binding the withdraw screen opens with the new card.
 */
public class UserBankEditActivity extends BaseActivity<UserBankEditContract.Presenter> implements UserBankEditContract.View2 {
    /**
     * Request code that onActivityResult matches to recognise the bank picker's reply.
     */
    private static final int REQUEST_BANK = 1;

    /**
     * Starts at the no-pick sentinel, so the next button stays disabled until the picker returns
     * an id.
     */
    private int bankId = -2;
    private TextView bankView;
    private EditText cardInput;
    private View nextButton;

    /**
     * realName goes under "extra" and is read back by getRealName; firstBind goes under "first"
     * and is read in onBankBound.
     */
    public static void start(Context context, String realName, boolean firstBind) {
        Intent intent = new Intent(context, UserBankEditActivity.class);
        intent.putExtra("extra", realName);
        intent.putExtra("first", firstBind);
        context.startActivity(intent);
    }

    /**
     * Falls back to "" when the extra is missing, so neither the holder label nor the bind call
     * gets null.
     */
    private String getRealName() {
        String name = getIntent().getStringExtra("extra");
        return name == null ? "" : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bank_edit_activity);
        // Set before any listener is attached, because the next button's click calls presenter.
        setPresenter(new UserBankEditPresenter(this));
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.user_bank_title));

        ((TextView) findViewById(R.id.name)).setText(getString(R.string.user_bank_holder, getRealName()));
        bankView = (TextView) findViewById(R.id.bank);
        bankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current bankId so the picker knows the present choice; the reply
                // returns under REQUEST_BANK.
                BankSelectorActivity.start(UserBankEditActivity.this, bankId, REQUEST_BANK);
            }
        });
        cardInput = (EditText) findViewById(R.id.card);
        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables next again.
                updateNextButton();
            }
        });
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number is sent exactly as typed, untrimmed, and bankId may be -1.
                presenter.bindBank(getRealName(), bankId, cardInput.getText().toString());
            }
        });
    }

    /**
     * Called from both the text watcher and the picker result, because either input alone can
     * change the outcome.
     */
    private void updateNextButton() {
        // -2 is no bank picked yet; -1 is the list's "其他银行"
        nextButton.setEnabled(bankId != -2 && !TextUtils.isEmpty(cardInput.getText()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BANK && resultCode == Activity.RESULT_OK && data != null) {
            // A reply without the extra falls back to -2, which leaves next disabled.
            bankId = data.getIntExtra("extra", -2);
            BankList.BankItem bank = BankList.getInstance().getBankById(bankId);
            bankView.setText(bank.getName());
            // A bank picked after a card number was already typed enables next right away.
            updateNextButton();
        }
    }

    @Override
    public void showError(ProgressListener error) {
        hideLoading();
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onBankBound(BankInfo bankInfo) {
        hideLoading();
        // Only the first binding goes on to the withdraw screen with the new card; in every other
        // case the screen just closes.
        if (getIntent().getBooleanExtra("first", false)) {
            ExchangeActivity.start(this, bankInfo);
        }
        finish();
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with an empty message.
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
