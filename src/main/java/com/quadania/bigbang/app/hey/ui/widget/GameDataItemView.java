/*
 * Builds the row in code: a title on the left and, filling the remaining width, either a
 * right-aligned BEditText or, for type 2, a right-aligned TextView. Exactly one of editText and
 * contentView is created. Methods that use the other one therefore need a row of the matching
 * type. The editable flag is fixed at construction. It sets the edit field's enabled state and
 * caps every later setEnabled on the row.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

/**
 * One row of a game's data: a title and, for type 1 (text) and 3 (number), an input field, or for
 * type 2 (choice) the chosen text that a tap on the row changes. A row that is not editable takes
 * no input and no taps.
 */
public class GameDataItemView extends LinearLayout {

    /**
     * Final, so setEnabled can never turn a read-only row back on.
     */
    private final boolean editable;
    private TextView titleView;
    private BEditText editText;
    private TextView contentView;

    public GameDataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editable = true;
        // The XML constructor always builds an editable text row of type 1 with the default
        // background.
        init(1);
    }

    public GameDataItemView(Context context, int type, int color, boolean editable) {
        super(context);
        this.editable = editable;
        setBackgroundColor(color);
        init(type);
    }

    private void init(int type) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 14 dp converted to pixels for the screen density, e.g. 42 px at density 3, used on all
        // four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_main));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the value take all the width the title leaves.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (type == 2) {
            contentView = new TextView(getContext());
            contentView.setGravity(Gravity.END);
            contentView.setTextColor(getResources().getColor(R.color.v_theme_yellow_black_c));
            addView(contentView, valueParams);
        } else {
            editText = new BEditText(getContext());
            editText.setGravity(Gravity.END);
            editText.setSingleLine(true);
            // A null background removes the field's default background, so the value sits flat in
            // the row.
            editText.setBackground(null);
            editText.setEnabled(editable);
            addView(editText, valueParams);
        }
        super.setEnabled(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A caller can disable an editable row but never enable a read-only one: true and false
        // gives false.
        super.setEnabled(enabled && editable);
    }

    public void setIdText(String text) {
        titleView.setText(text);
    }

    public void setChooesTitle(String text) {
        titleView.setText(text);
    }

    public void setChooesContent(String text) {
        // Only type 2 rows build contentView.
        contentView.setText(text);
    }

    public BEditText getBEditText() {
        return editText;
    }

    public void setDataHint(String hint) {
        // The edit-field methods from here down to addTextWatcher need a row whose type is not 2,
        // since only those rows build editText.
        editText.setHint(hint);
    }

    public void setMaxLengs(int length) {
        editText.setLenthLimit(length);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * After a value was put in the field: the cursor goes behind it.
     */
    public void updateState() {
        if (editText != null) {
            // Puts the cursor after the last character. Type 2 rows have no edit field, so they
            // are skipped.
            editText.setSelection(editText.length());
        }
    }
}
