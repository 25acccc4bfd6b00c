package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for popmenu's PopupView (not served): a popup window shown beside an anchor view, on
 * the first side of the preferred ones where its content fits.
 */
public class PopupView extends PopupWindow {

    public static final int SITE_TOP = 0;
    public static final int SITE_LEFT = 1;
    public static final int SITE_RIGHT = 2;
    public static final int SITE_BOTTOM = 3;

    private int[] sites = {SITE_BOTTOM, SITE_TOP, SITE_RIGHT, SITE_LEFT};
    private final Context context;

    public PopupView(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return context;
    }

    /** The sides to try, in order of preference. */
    public void setSites(int... sites) {
        if (sites != null && sites.length > 0) {
            this.sites = sites;
        }
    }

    public void show(View anchor) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int centerX = location[0] + anchor.getWidth() / 2 - width / 2;
        int centerY = location[1] + anchor.getHeight() / 2 - height / 2;
        int site = sites[sites.length - 1];
        for (int candidate : sites) {
            if ((candidate == SITE_TOP && location[1] >= height)
                    || (candidate == SITE_BOTTOM && location[1] + anchor.getHeight() + height <= screenHeight)
                    || (candidate == SITE_LEFT && location[0] >= width)
                    || (candidate == SITE_RIGHT && location[0] + anchor.getWidth() + width <= screenWidth)) {
                site = candidate;
                break;
            }
        }
        int x;
        int y;
        switch (site) {
            case SITE_TOP:
                x = centerX;
                y = location[1] - height;
                break;
            case SITE_LEFT:
                x = location[0] - width;
                y = centerY;
                break;
            case SITE_RIGHT:
                x = location[0] + anchor.getWidth();
                y = centerY;
                break;
            default:
                x = centerX;
                y = location[1] + anchor.getHeight();
                break;
        }
        x = Math.max(0, Math.min(x, screenWidth - width));
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, Math.max(0, y));
    }
}
