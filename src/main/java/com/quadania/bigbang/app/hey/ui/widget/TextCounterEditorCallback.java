package com.quadania.bigbang.app.hey.ui.widget;

/**
 * Told by a {@link TextCounterEditor} whenever its text changes: enabled is true while the
 * text is not empty.
 */
public interface TextCounterEditorCallback {
    void setSubmitEnabled(boolean enabled);
}
