package me.kareluo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for popmenu's OptionMenuView (not served): a row of text entries, one per OptionMenu;
 * tapping one calls the listener with its position and entry.
 */
public class OptionMenuView extends LinearLayout {

    private final List<OptionMenu> optionMenus = new ArrayList<>();
    private OnOptionMenuClickListener listener;

    public OptionMenuView(Context context) {
        this(context, null);
    }

    public OptionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        optionMenus.clear();
        optionMenus.addAll(menus);
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < optionMenus.size(); i++) {
            final int position = i;
            final OptionMenu menu = optionMenus.get(i);
            TextView item = new TextView(getContext());
            item.setText(menu.getTitleRes());
            item.setTextColor(0xffffffff);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionMenuClick(position, menu);
                    }
                }
            });
            addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public List<OptionMenu> getOptionMenus() {
        return optionMenus;
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptionMenuClickListener {
        /** Returns true when the tap is handled and an enclosing popup may close. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
