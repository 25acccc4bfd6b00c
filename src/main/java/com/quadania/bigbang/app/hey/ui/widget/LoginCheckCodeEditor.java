package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The four-box code field of the login verify screen: a {@link CheckCodeEditor} that reports to a
 * login {@link Callback}, which is asked before a new code is sent.
 */
public class LoginCheckCodeEditor extends CheckCodeEditor {

    public interface Callback {
        void onCodeComplete(long code);

        /**
         * Asked when the user taps resend; returns true when a code was requested, which
         * starts the countdown.
         */
        boolean onSendCode();

        /**
         * Told whether every box is filled, so the form can show its next button.
         */
        void updateNextButton(boolean visible);
    }

    public LoginCheckCodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(final Callback callBack) {
        setCallBack(new CodeCallback() {
            @Override
            public void onCodeComplete(long code) {
                callBack.onCodeComplete(code);
            }

            @Override
            public void onBlankStateChanged(boolean hasBlank) {
                callBack.updateNextButton(!hasBlank);
            }

            @Override
            public boolean canRequestCode() {
                return callBack.onSendCode();
            }
        });
    }

    /**
     * Clears every box.
     */
    public void reset() {
        while (getText().length() > 0) {
            deleteLast();
        }
    }
}
