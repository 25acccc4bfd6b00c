/*
 * Notifies a listener that a chooser's filter selection has changed.
 */
package com.quadania.bigbang.app.hey.ui.widget.d;

public interface FilterCallback {
    void onFilterChanged();
}
