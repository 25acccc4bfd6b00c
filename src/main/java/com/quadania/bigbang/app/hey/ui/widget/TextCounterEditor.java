/*
 * Stacks a BEditText above a small right-aligned counter TextView that starts hidden. Every change
 * to the text, limit or colours ends in updateCounter, which redraws the counter's text and colour
 * from the current length, limit and colour fields. After each edit the text watcher also tells
 * the optional callback whether submitting should be enabled.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field with a counter below it that shows "typed/limit".
 */
public class TextCounterEditor extends LinearLayout {
    private final BEditText editText;
    private final TextView counterView;
    /**
     * 0 means no limit: the counter then shows only the length and never takes the full colour.
     */
    private int limit = 0;
    private int counterColor = Color.GRAY;
    private int counterFullColor = Color.RED;
    private TextCounterEditorCallback callBack = null;

    public TextCounterEditor(Context context) {
        this(context, null);
    }

    public TextCounterEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new BEditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        counterView = new TextView(context);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        counterView.setGravity(Gravity.END);
        counterView.setVisibility(GONE);
        addView(counterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
                if (callBack != null) {
                    // Called on every edit, so the callback sees each switch between empty and
                    // non-empty.
                    callBack.setSubmitEnabled(s.length() > 0);
                }
            }
        });
        // Writes the first counter text, "0", since no edit has fired the watcher yet.
        updateCounter();
    }

    private void updateCounter() {
        int length = editText.length();
        // 12 characters with limit 20 show "12/20". With limit 0 they show "12".
        counterView.setText(limit > 0 ? length + "/" + limit : String.valueOf(length));
        // The full colour applies from length equal to the limit onward, e.g. at 20/20.
        counterView.setTextColor(limit > 0 && length >= limit ? counterFullColor : counterColor);
    }

    public BEditText get() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // setText fires the watcher, so the counter and callback update before the cursor moves to
        // the end.
        editText.setSelection(editText.length());
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setLines(int lines) {
        editText.setLines(lines);
    }

    public void setMinLines(int minLines) {
        editText.setMinLines(minLines);
    }

    public void setLenthLimit(int limit) {
        this.limit = limit;
        // The same value goes to the field's length filter, so typing stops at the limit. A value
        // of 0 or less removes the filter and hides the "/limit" part.
        editText.setLenthLimit(limit);
        updateCounter();
    }

    public void setEditsetGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setCounterEnabled(boolean enabled) {
        counterView.setVisibility(enabled ? VISIBLE : GONE);
        // Unlike setCounterVisible below, this also refreshes the counter's text and colour.
        updateCounter();
    }

    public void setCounterVisible(boolean visible) {
        counterView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * color is the counter's colour below the limit, fullColor its colour once the limit is reached.
     */
    public void setCounterColors(int color, int fullColor) {
        this.counterColor = color;
        this.counterFullColor = fullColor;
        updateCounter();
    }

    public void setCallBack(TextCounterEditorCallback callBack) {
        // The new callback is not told at once. It first hears about the text on the next edit.
        this.callBack = callBack;
    }
}
