/*
 * Wraps a single-line BEditText that fills the horizontal layout with weight 1, and turns each
 * edit into one onTextChanged(boolean) call. Subclasses override that method to react and call
 * super to keep the Callback informed. editText is protected so that they can set up the field
 * directly.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * A one-line text field that tells its callback whether it is empty after each change.
 */
public class TextInput extends LinearLayout {

    public interface Callback {
        void onTextChanged(boolean empty);
    }

    /**
     * Created in this constructor, before any subclass constructor body runs, so subclasses can
     * use it there.
     */
    protected final BEditText editText;
    private Callback callBack = null;

    public TextInput(Context context) {
        this(context, null);
    }

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new BEditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty is judged from the length after the edit, e.g. deleting the only character
                // gives true.
                TextInput.this.onTextChanged(s.length() == 0);
            }
        });
    }

    /**
     * Called after each change; empty is true when the field holds no text.
     */
    protected void onTextChanged(boolean empty) {
        if (callBack != null) {
            callBack.onTextChanged(empty);
        }
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // setText fires the watcher first, then the cursor moves to the end of the new text.
        editText.setSelection(editText.length());
    }

    public boolean isEmpty() {
        // True for null or zero-length text.
        return TextUtils.isEmpty(editText.getText());
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * With autoFocus, the field takes the focus and opens the soft keyboard once it is shown.
     */
    public void setAutoFocus(boolean autoFocus) {
        // False does nothing: it neither clears focus nor hides a keyboard that is already
        // showing.
        if (!autoFocus) {
            return;
        }
        editText.requestFocus();
        // Posted to run after the current message on the UI thread, so the keyboard is requested
        // once the focus request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, and then no keyboard is requested.
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
