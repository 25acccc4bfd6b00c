/*
 * Base view for one leaderboard entry. Subclasses inflate a layout into it and call initViews to
 * cache the avatar, level icon, name, value and sign views. After that, setData fills those views
 * from a RankItem. A null item hides the card but keeps its space and removes the click handler; a
 * non-null item shows the card and opens the user's account on tap.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.BFrameLayout;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

public class OrderGroupView extends BFrameLayout {
    private ImageView iconView;
    private ImageView levelIconView;
    private TextView nameView;
    private TextView typeValuesView;
    private TextView signView;

    public OrderGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after a layout with these ids has been inflated into this view. Otherwise the
     * fields stay null and setData throws on its first view access.
     */
    protected void initViews() {
        iconView = (ImageView) findViewById(R.id.icon);
        levelIconView = (ImageView) findViewById(R.id.level_icon);
        nameView = (TextView) findViewById(R.id.name);
        typeValuesView = (TextView) findViewById(R.id.type_values);
        signView = (TextView) findViewById(R.id.sign);
    }

    public void setData(RankContract.RankItem data) {
        if (data != null) {
            setVisibility(View.VISIBLE);
            nameView.setText(data.user.getName());
            final BaseInfo baseInfo = data.user;
            ImageLoader.loadRoundedCorners(getContext(), baseInfo.getIcon(), iconView);
            // The level icon is shown only when the level name is neither null nor empty.
            if (TextUtils.isEmpty(baseInfo.getLevel().getName())) {
                levelIconView.setVisibility(View.GONE);
            } else {
                levelIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadOrDefault(getContext(), baseInfo.getLevel().getIcon(), levelIconView);
            }
            nameView.setText(baseInfo.getName());
            // data.value is passed through ScreenInfo.formatCount before display.
            typeValuesView.setText(ScreenInfo.formatCount(data.value));
            // A null or empty sign falls back to the sign_empty string resource.
            if (TextUtils.isEmpty(baseInfo.getSign())) {
                signView.setText(R.string.sign_empty);
            } else {
                signView.setText(baseInfo.getSign());
            }
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.start(v.getContext(), baseInfo);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the view's space in its parent's layout. Clearing
            // the listener stops taps from opening a stale account.
            setVisibility(View.INVISIBLE);
            setOnClickListener(null);
        }
    }
}
