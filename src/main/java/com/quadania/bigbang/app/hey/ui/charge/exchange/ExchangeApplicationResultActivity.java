/*
 * Shows the outcome of a withdrawal request from the ExchangeCashResult parcelled into the intent:
 * the bank name with the card's last four digits, and the amount with a currency prefix. The
 * confirm button closes the screen.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.ExchangeCashResult;

public class ExchangeApplicationResultActivity extends BaseActivity {
    public static void start(Context context, ExchangeCashResult result) {
        Intent intent = new Intent(context, ExchangeApplicationResultActivity.class);
        intent.putExtra("extra", result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exchange_application_result_activity);

        ExchangeCashResult result = getIntent().getParcelableExtra("extra");

        // The last four digits are shown only when the card number has at least four characters,
        // so "1234567" becomes "4567". A null or shorter number leaves just the bank name.
        String cardNo = result.getBankCardId();
        if (cardNo != null && cardNo.length() > 3) {
            cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
        } else {
            cardNo = null;
        }

        TextView cardNoView = (TextView) findViewById(R.id.bank_card_view);
        if (cardNo != null) {
            cardNoView.setText(result.getBankName() + " 尾号" + cardNo);
        } else {
            cardNoView.setText(result.getBankName());
        }

        TextView moneyView = (TextView) findViewById(R.id.money_view);
        // The amount appears after the R.string.rmb prefix in the default string form of
        // getMoney's value.
        moneyView.setText(getString(R.string.rmb) + result.getMoney());

        TextView confirmView = (TextView) findViewById(R.id.confirm);
        confirmView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm only closes this screen, returning to whatever started it, since the
                // exchange screen has already finished.
                finish();
            }
        });
    }
}
