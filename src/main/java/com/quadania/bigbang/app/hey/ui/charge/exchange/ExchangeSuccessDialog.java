/*
 * Shows a centred dialog confirming a finished exchange, with a description built from the
 * exchanged item's coin value and a button that closes it. Callers must open it with show(manager,
 * info), because initViews calls goodsInfo.getCoin() and would throw a NullPointerException if
 * goodsInfo was never set.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class ExchangeSuccessDialog extends CenterDialogFragment {
    private GoodsInfo goodsInfo;
    private TextView confirmView;
    private TextView descView;


    public void show(android.support.v4.app.FragmentManager manager, GoodsInfo info) {
        // initViews reads goodsInfo, so it must be set by the time the views are built.
        goodsInfo = info;
        super.showDialog(manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_result_dialog_layout;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void initViews(View view) {
        confirmView = (TextView) view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        descView = (TextView) view.findViewById(R.id.exchange_des);
        // The string resource is parsed as HTML, so any markup in it is rendered as styled text,
        // with the coin value filled into its placeholder.
        Spanned des = Html.fromHtml(getString(R.string.exchange_result_succeed, goodsInfo.getCoin()));
        descView.setText(des);

    }


}
