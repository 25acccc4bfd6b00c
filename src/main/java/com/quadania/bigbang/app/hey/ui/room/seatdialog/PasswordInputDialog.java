/*
 * Collects a room password in a full-screen translucent dialog and hands the typed text to a
 * listener on confirm, or reports a cancel. The constructor builds everything: it limits the
 * editor to six characters, wires the confirm and cancel paths, and keeps the confirm button's
 * enabled state and color in step with a text watcher. Every dismissal goes through dismissSafely.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;

public class PasswordInputDialog extends Dialog {
    /**
     * Passed to the editor's length limit, so at most six characters can reach onConfirm.
     */
    private static final int PASSWORD_LENGTH = 6;

    public PasswordInputDialog(Context context, final PasswordInputListener listener) {
        super(context, R.style.Style_Dialog_Full_Translucent);
        setContentView(R.layout.room_password_input_dialog);
        final BEditText editText = (BEditText)findViewById(R.id.editor);
        editText.setHint(R.string.room_modify_password_hint);
        editText.setMinLines(1);
        editText.setLenthLimit(PASSWORD_LENGTH);
        editText.setImeOptions(16);
        editText.setInputType(146);
        editText.setSingleLine(true);
        findViewById(R.id.root).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT));
        final AppCompatTextView confirm = (AppCompatTextView)findViewById(R.id.confirm);
        // Confirm starts disabled and in its inactive color until the text watcher enables it.
        updateConfirmState(confirm, false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text = editText.getText().toString();
                // This check runs on every confirm click whatever the button state, and empty
                // input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(R.string.room_modify_password_null);
                } else {
                    // onConfirm is posted to run 100 ms later on the confirm view, while the
                    // dismissal is requested right away. The listener is called without a null
                    // check here, so a listener must be passed for confirm to work.
                    confirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConfirm(text);
                        }
                    }, 100);
                    dismissSafely();
                }
            }
        });
        // The cancel button and a system cancel both dismiss the dialog and report onCancel, each
        // at most once per event.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
                if (listener != null)
                    listener.onCancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissSafely();
                if (listener != null)
                    listener.onCancel();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged, and afterTextChanged enables confirm
            // when its length is nonzero.
            private CharSequence lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = lastText.length() != 0;
                updateConfirmState(confirm, hasText);
            }
        });
    }

    /**
     * Sets the enabled flag and the text color together, so a disabled button also looks inactive.
     * Both colors come from app resources.
     */
    private void updateConfirmState(AppCompatTextView confirm, boolean enabled) {
        if (!enabled) {
            confirm.setEnabled(false);
            confirm.setTextColor(getContext().getResources().getColor(R.color.message_input_send_btn_color));
        } else {
            confirm.setEnabled(true);
            confirm.setTextColor(getContext().getResources().getColor(R.color.v_theme_yellow_yellow_main));
        }
    }

    /**
     * Catches any Throwable from dismiss, so a failure while dismissing, for example once the
     * hosting window is gone, is swallowed instead of crashing. Both buttons and the cancel
     * listener rely on it.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Callbacks for the two outcomes. onConfirm receives the editor text as typed, never empty,
     * because the confirm handler rejects empty input.
     */
    public interface PasswordInputListener {
        void onCancel();

        void onConfirm(String text);
    }
}
