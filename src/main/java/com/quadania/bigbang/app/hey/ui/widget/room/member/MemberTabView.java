/*
 * A tab header made of a title and an arrow. setSelected colors both from theme attributes,
 * default_yellow when selected and color_main otherwise. It turns the arrow to 0 degrees when
 * selected and to 180 when not. The constructor calls setSelected(false) after looking up both
 * views, so a new tab starts with the unselected look.
 */
package com.quadania.bigbang.app.hey.ui.widget.room.member;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class MemberTabView extends LinearLayout {


    private TextView title = null;
    private ImageView arrow = null;

    public MemberTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.room_member_tab_child, this);
        title = (TextView) findViewById(R.id.title);
        arrow = (ImageView) findViewById(R.id.arrow);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The View's own selected state is set too, so isSelected and state-based drawables still
        // follow it.
        super.setSelected(selected);
        if (selected) {
            int selColor = UiUtils.resolveThemeColor(getContext(), R.attr.default_yellow);
            title.setTextColor(selColor);
            arrow.setColorFilter(selColor);
            arrow.setRotation(0);
        } else {
            int selColor = UiUtils.resolveThemeColor(getContext(), R.attr.color_main);
            title.setTextColor(selColor);
            arrow.setColorFilter(selColor);
            arrow.setRotation(180);
        }
    }

    public void setTitle(String name) {
        title.setText(name);
    }
}
