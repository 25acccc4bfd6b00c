/*
 * Stacks three image views in one FrameLayout: an avatar, a widget overlay and a small badge. The
 * avatar is center-cropped and inset on every side. The overlay fills the whole frame on top of
 * it. The badge is pinned to the bottom end corner. The overlay and badge start hidden, and their
 * setters show them only for a non-empty url. All three images load through ImageLoader, the
 * avatar through loadCircle.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.image.ImageLoader;

/**
 * A user's round avatar with the chosen avatar widget drawn over it and the level "plus" badge
 * at its bottom right.
 */
public class UserIcon extends FrameLayout {
    private final ImageView headerView;
    private final ImageView widgetView;
    private final ImageView plusView;

    public UserIcon(Context context) {
        this(context, null);
    }

    public UserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 8dp converted to pixels by screen density; at density 2.0 that is 16px, so the full-size
        // overlay reaches 16px past the avatar on each side.
        int inset = (int) (8 * getResources().getDisplayMetrics().density);
        headerParams.setMargins(inset, inset, inset, inset);
        // Child order is drawing order: the avatar, added first, lies beneath the overlay and the
        // badge added after it.
        addView(headerView, headerParams);

        widgetView = new ImageView(context);
        widgetView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Stays hidden until setWidget receives a non-empty url.
        widgetView.setVisibility(GONE);
        addView(widgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        plusView = new ImageView(context);
        plusView.setVisibility(GONE);
        // An 18dp square; at density 3.0 that is 54px on each side.
        int plusSize = (int) (18 * getResources().getDisplayMetrics().density);
        addView(plusView, new LayoutParams(plusSize, plusSize, Gravity.BOTTOM | Gravity.END));
    }

    public void setHeader(String url) {
        ImageLoader.loadCircle(getContext(), url, headerView);
    }

    /**
     * The avatar widget's image; an empty url shows none.
     */
    public void setWidget(String url) {
        // TextUtils.isEmpty also returns true for null, so a null url hides the overlay as well.
        if (TextUtils.isEmpty(url)) {
            widgetView.setVisibility(GONE);
        } else {
            widgetView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), url, widgetView);
        }
    }

    /**
     * The plus badge's image; null or empty hides the badge.
     */
    public void setPlus(String url) {
        // The same rule as setWidget: null or "" hides the badge, and no load is started for it.
        if (TextUtils.isEmpty(url)) {
            plusView.setVisibility(GONE);
        } else {
            plusView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), url, plusView);
        }
    }
}
