/*
 * Shows the details of a failed withdrawal: when it happened, formatted as a date and time, and
 * the amount with two decimals, along with a close control. setWithDrawInfo must be called before
 * the views are built, because initViews reads the record without a null check.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WithdrawFailDialog extends CenterDialogFragment {
    /**
     * Static, so every dialog shares one formatter, which uses the device's default locale and
     * time zone.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private HttpUser.WithDrawInfo withDrawInfo = null;


    public void setWithDrawInfo(HttpUser.WithDrawInfo withDrawInfo) {
        this.withDrawInfo = withDrawInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_fail_tip;
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawFailDialog.this.dismiss();
            }
        });

        // time is given in seconds
        TextView timeView = (TextView) view.findViewById(R.id.time);
        // The product is computed as a long, so 90 seconds becomes 90000 milliseconds since the
        // epoch without int overflow.
        timeView.setText(dateFormat.format(withDrawInfo.getTime() * 1000l));

        TextView moneyView = (TextView) view.findViewById(R.id.money);
        // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale, so 12.5 is
        // shown as "12.50".
        moneyView.setText(String.format(Locale.ENGLISH, "%.2f", withDrawInfo.getMoney()));
    }
}
