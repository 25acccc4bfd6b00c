/*
 * Frame layout that inflates its loading layout into itself when constructed and passes text, as a
 * string resource id or a plain string, to the text view found there.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class LoadingView extends FrameLayout {
    private TextView messageView;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Attaching to this makes the inflated views children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.z_loading_layout, this);
        messageView = (TextView) findViewById(R.id.text);
    }

    public void setText(int res) {
        messageView.setText(res);
    }

    public void setText(String text) {
        messageView.setText(text);
    }
}
