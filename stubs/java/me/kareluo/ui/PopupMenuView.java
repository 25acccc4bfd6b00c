package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for popmenu's PopupMenuView (not served): a popup holding an OptionMenuView. A tap on
 * an entry goes to the listener, and the popup closes when the listener returns true.
 */
public class PopupMenuView extends PopupView {

    private final OptionMenuView menuView;
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context);
        menuView.setBackgroundColor(0xee333333);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                boolean handled = listener != null && listener.onOptionMenuClick(position, menu);
                if (handled) {
                    dismiss();
                }
                return handled;
            }
        });
        setContentView(menuView);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        menuView.setOptionMenus(menus);
        setContentView(menuView);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    /** Shows the divider between entries where showDividers says (LinearLayout's SHOW_DIVIDER_*). */
    public void setDivider(int showDividers, Drawable divider) {
        menuView.setShowDividers(showDividers);
        menuView.setDividerDrawable(divider);
    }
}
