/*
 * Drives one screen with two presenters. The activity's own presenter, an ExchangeBalancePresenter
 * set in onCreate, reloads the balance and the bank info on every resume. A separate
 * ExchangeBlackCoinPresenter loads the goods once, carries out exchanges and is disposed in
 * onDestroy. Results from both come back through the View2 callbacks below, and each callback
 * first hides the loading dialog. The bankInfo field, filled by onBankInfoLoaded, decides where
 * the withdraw button leads, and a tapped goods item asks for confirmation before the exchange is
 * sent.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftExchangeActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * The black coin balance, the goods it converts into, and the way to withdraw it: with a bound
 * card the withdraw screen opens, otherwise the real name and card are asked for first.
 */
public class ExchangePreActivity extends BaseActivity<ExchangePreContract.Presenter>
        implements ExchangePreContract.View2, ExchangeBlackCoinContract.View2 {
    private TextView countView;
    private View withdrawButton;
    private BankInfo bankInfo;
    private GoodsAdapter goodsAdapter;
    /**
     * This is not the activity's presenter, so the activity creates and disposes of it itself.
     */
    private ExchangeBlackCoinPresenter goodsPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangePreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_pre_activity);
        // Set before the view setup. onResume calls presenter, so it has to exist by the time
        // onCreate ends.
        setPresenter(new ExchangeBalancePresenter(this));
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.exchange_pre_title));
        toolBar.setMenuText(R.string.exchange_pre_introduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftExchangeActivity.start(v.getContext());
            }
        });

        countView = (TextView) findViewById(R.id.count);
        withdrawButton = findViewById(R.id.withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bankInfo, because it is not loaded yet or failed to load, leads to the
                // identity entry screen, and so does one with an empty card id. Only a stored card
                // id opens withdrawal, and that bankInfo is handed over with it.
                if (bankInfo == null || TextUtils.isEmpty(bankInfo.getBankCardId())) {
                    UserIdEditActivity.start(ExchangePreActivity.this);
                } else {
                    ExchangeActivity.start(ExchangePreActivity.this, bankInfo);
                }
            }
        });

        // The handler uses goodsPresenter, which is assigned a few lines below. A tap can only
        // come after onCreate returns, so the field is set by then.
        goodsAdapter = new GoodsAdapter(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(final GoodsInfo goodsInfo) {
                DialogUtils.showConfirmDialog(ExchangePreActivity.this,
                        getString(R.string.exchange_pre_confirm, goodsInfo.getName()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goodsPresenter.exchangeGoods(goodsInfo);
                            }
                        });
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three goods per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(goodsAdapter);
        goodsPresenter = new ExchangeBlackCoinPresenter(this);
        goodsPresenter.loadGoods();
    }

    @Override
    protected void onDestroy() {
        goodsPresenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a withdrawal or a new card changes both, so they are read again each time
        presenter.loadBlackCoin();
        presenter.loadBankInfo();
    }

    @Override
    public void onBlackCoinLoaded(float count) {
        hideLoading();
        // One decimal in the English locale keeps the separator a dot: a balance of 12.34 shows as
        // 12.3.
        countView.setText(String.format(Locale.ENGLISH, "%.1f", count));
    }

    @Override
    public void onBankInfoLoaded(BankInfo bankInfo) {
        hideLoading();
        this.bankInfo = bankInfo;
        // Enabled once the bank lookup ends, whether or not a card came back, so that the click
        // can choose its route from bankInfo.
        withdrawButton.setEnabled(true);
    }

    @Override
    public void onBlackCoinError(String error) {
        hideLoading();
        // "--" marks an unknown balance instead of leaving an older value on screen.
        countView.setText("--");
        ToastUtil.show(error);
    }

    @Override
    public void onBankInfoError(String error) {
        hideLoading();
        // without a stored card the withdraw button leads to the card binding
        withdrawButton.setEnabled(true);
        ToastUtil.show(error);
    }

    @Override
    public void onGoodsLoaded(List<GoodsInfo> goods) {
        hideLoading();
        goodsAdapter.setGoods(goods);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void onExchangeSuccess(GoodsInfo goods, float blackCoinResidue) {
        hideLoading();
        // The balance left after the exchange, taken from the reply, replaces the shown one
        // straight away in the same one-decimal format, without waiting for the next resume.
        countView.setText(String.format(Locale.ENGLISH, "%.1f", blackCoinResidue));
        new ExchangeSuccessDialog().show(getSupportFragmentManager(), goods);
    }

    @Override
    public void onExchangeError(int error, String msg) {
        // The error code is not used here; only the message is shown.
        hideLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
