/*
 * Colors a pull-to-refresh header's arrow, status text and progress indicator with the theme's
 * color_sub when it is created; setThemeColor can recolor all three later.
 */
package com.quadania.bigbang.app.hey.ui.widget.e;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class ThemedRefreshHeader extends ArrowRefreshHeader {

    public ThemedRefreshHeader(Context context) {
        super(context);
        initTheme();
    }

    private void initTheme() {
        // The color is resolved from the theme of the header's own context.
        setThemeColor(UiUtils.resolveThemeColor(getContext(), R.attr.color_sub));
    }

    public void setThemeColor(int color) {
        ((ImageView) findViewById(R.id.listview_header_arrow)).setColorFilter(color);
        ((TextView) findViewById(R.id.refresh_status_textview)).setTextColor(color);
        setIndicatorColor(color);
    }
}
