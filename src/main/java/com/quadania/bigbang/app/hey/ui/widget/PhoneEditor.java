package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The phone number field of the login forms: digits only, at most 11 of them.
 */
public class PhoneEditor extends BaseEditor {

    public PhoneEditor(Context context) {
        this(context, null);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setLenthLimit(11);
        setHint("请填写手机号");
    }
}
