/*
 * Renders one widget cell: a title, a preview of the user's avatar wearing this item's widget, a
 * check mark for the applied widget, and a level label. bind reads the selection from the hosting
 * AccountUserWidgetActivity and the user data from AppContext, and a click reports the item back
 * to the activity.
 */
package com.quadania.bigbang.app.hey.ui.main.account.headerwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.UserHeaderGroup;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.UserIcon;

public class UserHeaderItemView extends LinearLayout {
    private TextView titleView;
    private UserIcon iconView;
    private View checkView;

    private TextView levelView;

    public UserHeaderItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.account_user_header_item, this);
        titleView = findViewById(R.id.title);
        iconView = findViewById(R.id.icon);
        checkView = findViewById(R.id.check);
        levelView = findViewById(R.id.level);
    }

    public void bind(UserHeaderGroup.UserHeaderItem item) {
        // The context must be the activity itself, because the cast would fail for any other
        // context type.
        final AccountUserWidgetActivity activity = (AccountUserWidgetActivity)getContext();
        if (activity == null) {
            return;
        }
        titleView.setText(item.getName());
        // The click only informs the activity. The activity's setCurrentWidget then redraws the
        // list, which calls bind again with the new selection.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onHeaderItemSelected(item);
            }
        });
        // With no URL selected yet, no cell is marked as selected.
        if (activity.getSelectedUrl() == null) {
            setSelected(false);
        } else {
            setSelected(activity.getSelectedUrl().equals(item.getUrl()));
        }
        iconView.setHeader(AppContext.getInstance().getUser().getIcon());
        iconView.setWidget(item.getUrl());
        // The plus badge follows the same levelPlusSwitch == 0 rule as the large avatar on the
        // activity.
        if (AppContext.getInstance().getUser().getLevel().getLevelPlusSwitch() == 0) {
            iconView.setPlus(AppContext.getInstance().getUser().getLevel().getPlus());
        } else {
            iconView.setPlus(null);
        }

        // The check mark shows the widget stored on the user, which is separate from the tapped
        // selection.
        if (AppContext.getInstance().getUser().getWidget().equals(item.getUrl())) {
            checkView.setVisibility(VISIBLE);
        } else {
            checkView.setVisibility(GONE);
        }

        // A level above 0 shows "Lv." followed by the number. Otherwise the label is INVISIBLE
        // rather than GONE, so it keeps its space and cells stay aligned.
        if (item.getLevel() > 0) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText("Lv."+item.getLevel());
        } else {
            levelView.setVisibility(INVISIBLE);
        }
    }
}
