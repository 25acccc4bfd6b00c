/*
 * A click listener that does nothing, shared as a single instance for the payment dialog's cancel
 * button.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    NoopClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
