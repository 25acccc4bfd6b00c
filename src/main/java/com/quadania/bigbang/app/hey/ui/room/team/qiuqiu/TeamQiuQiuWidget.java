/*
 * Shows a clickable ball-game icon whose taps go to a single IconClickListener. Each of the three
 * constructors inflates the same layout into this frame. A tap while no callback is set does
 * nothing.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;

/**
 * 球球游戏Widget
 */
public class TeamQiuQiuWidget extends FrameLayout {

    private IconClickListener callback;

    public TeamQiuQiuWidget(Context context) {
        super(context);
        initLayout(context);
    }

    public TeamQiuQiuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TeamQiuQiuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     *  初始化UI
     */
    private void initLayout(Context context) {
        // Passing this as the root attaches the inflated views as children of this widget, so
        // findViewById finds them straight after.
        LayoutInflater.from(context).inflate(R.layout.team_qiuqiu_widget_icon_layout, this);
        findViewById(R.id.team_qiuqiu_widget_icon_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onIconClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops taps from being reported.
     */
    public void setCallBack (IconClickListener callback) {
        this.callback = callback;
    }

    public interface IconClickListener {
        void onIconClick();
    }
}
