/*
 * Cash-withdrawal screen where the user enters an amount to send to a bank card. The card comes
 * from the intent's "extra", or from onBankInfoLoaded, and bindViews renders it. The presenter loads
 * the balance, and once it arrives the "all" view fills the amount with that balance. An input
 * filter and a text watcher keep the exchange button enabled only for amounts above zero. Tapping
 * the button passes the amount and the card to the presenter, and success opens the result screen.
 * A delayed handler message focuses the amount field and opens the keyboard.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.model.ExchangeCashResult;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftExchangeActivity;
import com.quadania.bigbang.app.hey.ui.verify.PhoneVerifyActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.Locale;

public class ExchangeActivity extends BaseActivity<StrikeOfKingsBindContract.StrikeOfKingsBindPresenter> implements StrikeOfKingsBindContract.StrikeOfKingsBindView {
    public static void start(Context context, BankInfo bankCard) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("extra", bankCard);
        context.startActivity(intent);
    }

    private View allView;
    private View exchangeButton;
    private EditText moneyEdit;

    private BankInfo bankInfo;

    /**
     * The handler is created during field initialization on the thread building the activity, so
     * its callback runs on that thread's looper. Exceptions are swallowed, so a failure to show
     * the keyboard does not crash the screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                moneyEdit.setFocusable(true);
                moneyEdit.setFocusableInTouchMode(true);
                moneyEdit.requestFocus();
                // The input method service is looked up through the application-wide context from
                // AppContextHolder, not through this activity.
                InputMethodManager imm = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(moneyEdit, 0);
            } catch (Throwable ignore) {
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending message with what 0, so the focus callback cannot run against the
        // views after destroy.
        handler.removeMessages(0);
    }

    /**
     * The card is read from the intent only once. After onBankInfoLoaded stores a newer card, later
     * calls return that card instead.
     */
    private BankInfo getBankInfo() {
        if (bankInfo == null) {
            bankInfo = getIntent().getParcelableExtra("extra");
        }
        return bankInfo;
    }

    /**
     * The exchange button is enabled only when the text parses to a value above zero. An empty
     * field or a lone "." throws, so the button stays disabled. For example, "0" disables it and
     * "12.5" enables it.
     */
    private void updateExchangeButton() {
        boolean canExchange = false;
        try {
            canExchange = Float.parseFloat(moneyEdit.getText().toString()) > 0;
        } catch (Exception ignore) {
        }
        exchangeButton.setEnabled(canExchange);
    }


    private void bindViews() {
        BankInfo bankInfo = getBankInfo();
        // The code relies on BankList returning an item for the card's bank id. Its icon and name
        // are used right away without a null check.
        BankList.BankItem bankItem = BankList.getInstance().getBankById(bankInfo.getBankId());

        ImageView iconView = (ImageView) findViewById(R.id.icon);
        iconView.setImageResource(bankItem.getIconRes());

        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(bankItem.getName());

        TextView summaryView = (TextView) findViewById(R.id.summary);
        String name = bankInfo.getName();
        String cardId = bankInfo.getBankCardId();
        // Only the last four characters of the card id are shown: "6222001234" becomes "1234", and
        // an id shorter than four characters is shown whole. The first character of the holder's
        // name is masked, so "ABC" becomes "*BC", and an empty name stays empty.
        String end = cardId;
        if (cardId.length() > 3) {
            end = cardId.substring(cardId.length() - 4, cardId.length());
        }
        if (name.length() > 0) {
            name = "*" + name.substring(1);
        }
        summaryView.setText(name + "|尾号" + end);
    }

    /**
     * The balance stays 0 until onBlackCoinLoaded runs. The "all" view is disabled until then, so it
     * cannot fill in 0.00.
     */
    private float balance = 0;

    @Override
    public void onBlackCoinLoaded(float exchangeable) {
        hideLoading();
        balance = exchangeable;

        TextView balanceView = (TextView) findViewById(R.id.count);
        // Locale.ENGLISH forces '.' as the decimal point, so the text the "all" view copies back
        // can still be read by Float.parseFloat. For example, 123.456 shows as "123.46".
        balanceView.setText("可提现金额" + String.format(Locale.ENGLISH, "%.2f", exchangeable) + "元");
        allView.setEnabled(true);
    }

    @Override
    public void onError(ProgressListener error) {
        hideLoading();
        // Three specific status codes each get a modal dialog with a fixed message. Every other
        // status shows the error's message as a toast.
        if (error.getCode() == 21209) {
            DialogUtils.showMessage(this, "25日至月底才可发起银行卡提现申请");
        } else if (error.getCode() == 21206) {
            DialogUtils.showMessage(this, "提现金额最少100元");
        } else if (error.getCode() == 21205) {
            DialogUtils.showMessage(this, "黑钻余额不足");
        } else {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    public void onBankInfoLoaded(BankInfo bankInfo) {
        hideLoading();
        this.bankInfo = bankInfo;
        bindViews();
    }

    @Override
    public void onWithdrawSuccess(ExchangeCashResult exchangeCashResult) {
        finish();
        ExchangeApplicationResultActivity.start(this, exchangeCashResult);
    }

    @Override
    public void onBlackCoinError(String error) {
        hideLoading();
        ToastUtil.show(error);
        TextView balanceView = (TextView) findViewById(R.id.count);
        balanceView.setText("--");
        // After a balance failure the "all" view is disabled again, but the balance field keeps
        // its last successful value.
        allView.setEnabled(false);
    }

    @Override
    public void onStateChanged(int type) {
        super.onStateChanged(type);
        // The base handler always runs first, and only status type 15 triggers a balance refresh.
        if (type == 15) {
            presenter.loadBlackCoin();
        }
    }

    @Override
    public void onBankInfoError(String tag) {
        ToastUtil.show(tag);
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the card editor (started after the phone check below): show the card now bound.
        presenter.loadBankInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 matches the request code passed to PhoneVerifyActivity in the toolbar action. Only a
        // successful verification opens the card editor, prefilled with the current holder's name.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //银行卡修改
            UserBankEditActivity.start(this, getBankInfo().getName(), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exchange_activity);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setMenuText(R.string.change_card, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //银行卡修改
                PhoneVerifyActivity.start(ExchangeActivity.this, Long.valueOf(AppContext.getInstance().getToken()), "请先验证手机号码", 100, 0);
            }
        });

        allView = findViewById(R.id.all);
        allView.setEnabled(false);
        exchangeButton = findViewById(R.id.exchange);
        exchangeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A parse failure is ignored silently. The button is normally disabled for such
                // text anyway, because the watcher checks the same parse.
                try {
                    float value = Float.parseFloat(moneyEdit.getText().toString());
                    presenter.withdraw(value, getBankInfo());
                } catch (Exception ignore) {
                }
            }
        });

        allView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Setting the text fires the watcher, which re-enables the exchange button when
                // the balance is above zero.
                moneyEdit.setText(String.format(Locale.ENGLISH, "%.2f", balance));
            }
        });
        findViewById(R.id.tip).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                GiftExchangeActivity.start(v.getContext());
            }
        });


        moneyEdit = (EditText) findViewById(R.id.money);
        // setFilters replaces any filters the layout already declared, leaving DecimalInputFilter
        // as the only one.
        moneyEdit.setFilters(new InputFilter[]{
                new DecimalInputFilter()
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateExchangeButton();
            }
        });

        // The presenter must be set before loadBalance uses it. moneyEdit is already assigned, so
        // the delayed focus message and the watcher can use it.
        setPresenter(new ExchangeCashPresenter(this));
        presenter.loadBlackCoin();
        bindViews();
        // After 300 ms the handler focuses the amount field and opens the keyboard.
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
