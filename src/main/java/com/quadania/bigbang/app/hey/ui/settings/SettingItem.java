/*
 * Builds a settings row in code rather than from a layout. The row holds a title, a content text
 * that fills the remaining width, an arrow, and a hidden switch after it. Rows become switch rows
 * lazily: getCompoundButton swaps the arrow for the switch, and both setChecked and
 * setOnCheckedChangeListener go through it. So a screen that only sets content keeps the arrow.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

/**
 * One row of a settings list: a title from android:title, a content text and an arrow. A row
 * that is used as a switch (its check state or checked listener is touched) shows a switch in
 * place of the arrow.
 */
public class SettingItem extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView arrowView;
    private final SwitchCompat switchView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15dp to pixels once and uses the result for padding, margin and height. At a
        // density of 2.0 it is 30px, which gives a minimum height of 90px (45dp).
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setMinimumHeight(padding * 3);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setId(R.id.content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 makes the content take all the width left between title and
        // arrow, with its text pushed to the end side.
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        contentParams.leftMargin = padding;
        addView(contentView, contentParams);

        arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrowView.setPadding(padding / 2, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        switchView = new SwitchCompat(context);
        // The switch starts hidden, so a plain row shows only the arrow.
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:title is read; with a one-entry array its value sits at index 0. The
            // TypedArray is recycled before the text is used, and an empty or missing title leaves
            // the title blank.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
            CharSequence title = a.getText(0);
            a.recycle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * The row's switch; asking for it turns the row into a switch row.
     */
    public CompoundButton getCompoundButton() {
        arrowView.setVisibility(GONE);
        switchView.setVisibility(VISIBLE);
        return switchView;
    }

    public void setChecked(boolean checked) {
        getCompoundButton().setChecked(checked);
    }

    /**
     * Reads the switch directly rather than through getCompoundButton, so asking a plain row gives
     * the switch's default unchecked state and keeps the arrow.
     */
    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        getCompoundButton().setOnCheckedChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A LinearLayout does not pass its enabled state on to its children, so each child is set
        // by hand.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
        arrowView.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }
}
