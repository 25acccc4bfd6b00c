/*
 * Dialog that reports the outcome of a payment: it opens with a spinner, then shows either a
 * success panel or a failure panel. showResult displays it and stores the pending flag, order id,
 * goods and listener. When the view is built, initViews resets the widgets and calls
 * queryPayResult. A pending payment is checked through PayService.checkPayResult; otherwise the
 * failure panel is shown at once. The dismissed flag, set in onDismiss, keeps late check results
 * off a closed dialog, and every dismissal also calls PayService.release.
 */
package com.quadania.bigbang.app.hey.ui.charge;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.service.PayService;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class PayResultDialog extends CenterDialogFragment {

    /**
     * True when the payment must be confirmed by order id; false sends the dialog straight to the
     * failure panel.
     */
    private boolean queryRequired;

    private TextView payStateView;
    private TextView payDesView;
    private TextView confirmButton;

    private LinearLayout progressLayout;
    private View contentLayout;

    private String orderId;
    /**
     * Set in onDismiss and cleared by showResult; both check callbacks test it before touching
     * views or the listener.
     */
    private boolean dismissed;

    /**
     * queryPayResult reads these fields from initViews, so they must be set before the dialog's
     * view is created.
     */
    public void showResult(FragmentManager fragmentManager, boolean isPending, String orderId1, GoodsInfo goods1, PayResultListener listener1) {
        super.showDialog(fragmentManager);
        queryRequired = isPending;
        dismissed = false;
        orderId = orderId1;
        goods = goods1;
        listener = listener1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_result_dialog_layout;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void initViews(View view) {
        // Outside taps cannot close the dialog while the result is still being fetched; both
        // result panels allow it again.
        getDialog().setCanceledOnTouchOutside(false);
        payStateView = (TextView) view.findViewById(R.id.pay_state);
        payDesView = (TextView) view.findViewById(R.id.pay_des);
        confirmButton = (TextView) view.findViewById(R.id.confirm);

        progressLayout = (LinearLayout) view.findViewById(R.id.progressbar);
        contentLayout = view.findViewById(R.id.content_layout);

        // The confirm button stays hidden and disabled until a result panel gives it text and a
        // click action.
        confirmButton.setEnabled(false);
        confirmButton.setVisibility(View.INVISIBLE);
        payStateView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        queryPayResult();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        // Release runs on every dismissal, whether after success, after failure or by the back
        // key.
        PayService.getInstance().release();
    }

    private void queryPayResult() {
        if (queryRequired) {
            PayService.getInstance().checkPayResult(orderId, new PayService.PayResultCallback() {
                @Override
                public void onSuccess() {
                    // The check can finish after the user has closed the dialog; the flag then
                    // skips the view updates and also the onSuccess call.
                    if (!dismissed) {
                        showSuccess();
                        if (listener != null) {
                            // The listener is told as soon as the success panel appears, before
                            // the user taps the button.
                            listener.onSuccess();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (!dismissed) {
                        showFailure();
                    }
                }
            });
        } else {
            showFailure();
        }
    }

    private void showSuccess() {
        getDialog().setCanceledOnTouchOutside(true);

        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
        payStateView.setVisibility(View.VISIBLE);

        confirmButton.setText("好");
        payStateView.setText("充值成功");
        payStateView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pay_result_succeed, 0, 0, 0);
        // The goods' coin count fills the success string resource, which is parsed as HTML so its
        // markup is rendered.
        Spanned spanned = Html.fromHtml(getString(R.string.pay_result_succeed, goods.getCoin()));
        payDesView.setText(spanned);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showFailure() {
        getDialog().setCanceledOnTouchOutside(true);

        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
        payStateView.setVisibility(View.VISIBLE);

        confirmButton.setText("再试一次");
        payStateView.setText("充值失败");
        payStateView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pay_result_failed, 0, 0, 0);
        payDesView.setText(getString(R.string.pay_result_failed));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onRetry starts a new payment, which shows a dialog of
                // its own.
                dismiss();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    private GoodsInfo goods;

    /**
     * Callbacks to the screen that started the payment: onSuccess after a confirmed payment, and
     * onRetry when the user asks to try again after a failure.
     */
    public interface PayResultListener {
        void onSuccess();

        void onRetry();
    }

    private PayResultListener listener;
}
