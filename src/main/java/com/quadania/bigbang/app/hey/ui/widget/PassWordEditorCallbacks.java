package com.quadania.bigbang.app.hey.ui.widget;

/**
 * The callbacks of {@link PassWordEditor}; its editor callback is {@link BaseEditor}'s.
 */
public interface PassWordEditorCallbacks {
    interface PassWordEditorCallback extends BaseEditor.PassWordEditorCallback {
    }
}
