/*
 * Shows a fixed tip dialog from the exchange_tip layout over a 0.8 dim. The only handler wired up
 * is on the close view, and it dismisses the dialog.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class ExchangeTipDialog extends CenterDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.exchange_tip;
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
                ExchangeTipDialog.this.dismiss();
            }
        });
    }
}
