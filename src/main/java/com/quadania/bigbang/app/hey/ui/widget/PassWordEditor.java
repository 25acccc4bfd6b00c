package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * The password field of the login forms; its text is hidden unless shown on purpose.
 */
public class PassWordEditor extends BaseEditor {

    public PassWordEditor(Context context) {
        this(context, null);
    }

    public PassWordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setPasswordMode(true);
    }

    /**
     * In password mode the characters are masked.
     */
    public void setPasswordMode(boolean passwordMode) {
        editText.setTransformationMethod(passwordMode
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    /**
     * Shows the password in plain text when visible is true.
     */
    public void setPasswordVisible(boolean visible) {
        setPasswordMode(!visible);
    }
}
