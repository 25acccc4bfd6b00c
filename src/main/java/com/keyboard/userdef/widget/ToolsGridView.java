package com.keyboard.userdef.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * The chat keyboard's tools panel, shown by the tools key: a four-column grid. The chat screen
 * puts no tool in it; the camera has its own key on the bar.
 */
public class ToolsGridView extends GridView {

    public ToolsGridView(Context context) {
        super(context);
        setNumColumns(4);
    }
}
