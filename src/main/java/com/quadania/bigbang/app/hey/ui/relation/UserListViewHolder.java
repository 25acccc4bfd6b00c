/*
 * Binds a BaseInfo subtype into a simple_user_list_item row, showing name, sex icon, signature and
 * avatar over a zebra background; tapping the row opens AccountActivity for that user.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.ui.UiUtils;

public class UserListViewHolder<T extends BaseInfo> extends MultiTypeAdapter.BaseViewHolder<T> {
    protected TextView nameView;
    protected ImageView sexView;
    protected TextView signView;
    protected ImageView iconView;

    public UserListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_list_item, parent, false));

        // Child lookups are skipped when itemView is null, so the fields may stay null; bind
        // checks the name, sex and sign views before use.
        if (itemView != null) {
            nameView = (TextView) itemView.findViewById(R.id.name);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            signView = (TextView) itemView.findViewById(R.id.sign);
            sexView = (ImageView) itemView.findViewById(R.id.sex);
        }
    }

    @Override
    public void bind(final T info, int position) {
        // Even positions use color_list_bg and odd ones color_list_bg_light, so rows 0 and 2 match
        // while row 1 is lighter.
        if (position % 2 == 0) {
            itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
        } else {
            itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
        }
        if (nameView != null) {
            nameView.setText(info.getName());
        }
        if (sexView != null) {
            // Sex 0 shows the girl icon, 1 shows the boy icon, and any other value clears the
            // image with resource id 0.
            if (info.getSex() == 0) {
                sexView.setImageResource(R.mipmap.circle_girl);
            } else if (info.getSex() == 1) {
                sexView.setImageResource(R.mipmap.circle_boy);
            } else {
                sexView.setImageResource(0);
            }
        }
        if (signView != null) {
            signView.setVisibility(View.VISIBLE);
            // A null or empty sign shows the sign_empty placeholder instead.
            if (TextUtils.isEmpty(info.getSign())) {
                signView.setText(R.string.sign_empty);
            } else {
                signView.setText(info.getSign());
            }
        }
        ImageLoader.loadIcon(itemView.getContext(), info.getIcon(), iconView);
        // A new listener is set on every bind so it captures the current info, and a recycled row
        // opens the user it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.start(v.getContext(), info);
            }
        });
    }
}
