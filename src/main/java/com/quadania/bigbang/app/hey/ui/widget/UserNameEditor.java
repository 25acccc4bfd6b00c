/*
 * A profile-editor field built on BaseEditor that can be switched between editable and read-only.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The nickname field of the profile editor.
 */
public class UserNameEditor extends BaseEditor {

    public UserNameEditor(Context context) {
        this(context, null);
    }

    public UserNameEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Focusability is cleared along with enabled so a read-only name cannot take focus, and the
     * clear control follows the same flag.
     */
    public void setEditable(boolean editable) {
        editText.setEnabled(editable);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        setClearable(editable);
    }
}
