/*
 * Extends TextInput with a small "×" text view placed after the inherited edit field. The × shows
 * only while clearable is set and the field holds text. Each edit goes through onTextChanged here,
 * in this order: it updates the clear button, lets TextInput tell its own callback, then tells the
 * editor callback whether the next button should show.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text field of the login forms, with an optional clear button; after each change it asks its
 * callback to update the form's next button.
 */
public class BaseEditor extends TextInput {

    public interface PassWordEditorCallback {
        void updateNextButton(boolean visible);
    }

    private final TextView clearView;
    private PassWordEditorCallback editorCallback = null;
    private boolean clearable = true;

    public BaseEditor(Context context) {
        this(context, null);
    }

    public BaseEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearView = new TextView(context);
        clearView.setText("×");
        clearView.setPadding(16, 0, 16, 0);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, so the clear button hides and both
                // callbacks are told the field is empty.
                editText.setText("");
            }
        });
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onTextChanged(boolean empty) {
        clearView.setVisibility(clearable && !empty ? VISIBLE : GONE);
        super.onTextChanged(empty);
        if (editorCallback != null) {
            editorCallback.updateNextButton(!empty);
        }
    }

    public void setCallBack(PassWordEditorCallback callBack) {
        this.editorCallback = callBack;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
        // Recomputes visibility at once, because onTextChanged only runs on the next edit.
        clearView.setVisibility(clearable && !isEmpty() ? VISIBLE : GONE);
    }

    public void setNumberOnly(boolean numberOnly) {
        // Replaces any input type set before, including the password variation that PassWordEditor
        // sets.
        editText.setInputType(numberOnly ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }
}
