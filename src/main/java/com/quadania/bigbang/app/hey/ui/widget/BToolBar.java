/*
 * A support Toolbar that draws its own title, navigation icon and up to four menu controls from an
 * inflated layout, instead of the built-in ones. Each constructor inflates that layout and finds
 * its views. When the context is an Activity, it copies the Activity's title and makes the icon
 * finish the Activity. The navigation and title overrides send values to the custom views and
 * blank out the base versions. Each menu setter stores a resource and a listener, then rebuilds
 * all controls in updateMenuViews, where a zero resource hides that control. onMeasure and
 * onLayout size the custom layout to the whole bar.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class BToolBar extends Toolbar {

    private ImageView navIconView;
    private TextView titleView;
    private ViewGroup contentView;
    private ImageView menuOptionView;
    private ImageView menuIconView;
    private ImageView menuIconView2;
    private TextView menuTextView;
    private int menuResId;
    private int menuIconRes;
    private int menuIconRes2;
    private int menuTextRes;
    private OnClickListener menuIconClickListener;
    private OnClickListener menuIconClickListener2;
    private OnClickListener menuTextClickListener;
    private OnMenuItemClickListener menuItemClickListener = null;
    /**
     * The background from before the first transparent switch, kept so it can be put back.
     */
    private Drawable themeBackground;

    public BToolBar(Context context) {
        super(context);
        // All four start at zero, which updateMenuViews treats as hidden.
        menuResId = 0;
        menuIconRes = 0;
        menuIconRes2 = 0;
        menuTextRes = 0;
        initViews();
    }

    public BToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuResId = 0;
        menuIconRes = 0;
        menuIconRes2 = 0;
        menuTextRes = 0;
        initViews();
    }

    public BToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menuResId = 0;
        menuIconRes = 0;
        menuIconRes2 = 0;
        menuTextRes = 0;
        initViews();
    }

    private BImageView getMenuItemView() {
        BImageView view = new BImageView(getContext());
        view.setMinimumWidth(100);
        view.setMinimumHeight(120);
        return view;
    }

    private void initViews() {
        // Inflated without a parent, so the root's XML layout params are ignored. The view is then
        // added at MATCH_PARENT size.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.z_toolbar_layout, null);
        addView(contentView, new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT));
        // These lookups search this toolbar's children, so the content view must be added first.
        navIconView = (ImageView) findViewById(R.id.toolbar_icon);
        titleView = (TextView) findViewById(R.id.title_view);
        menuTextView = (TextView) findViewById(R.id.toolbar_menu_text);
        menuIconView = (ImageView) findViewById(R.id.toolbar_menu_icon);
        menuIconView2 = (ImageView) findViewById(R.id.toolbar_menu_icon2);
        menuOptionView = (ImageView) findViewById(R.id.toolbar_menu_option);

        // Only a context that is itself an Activity qualifies. A wrapping context, such as a
        // themed one, skips both blocks.
        if (getContext() instanceof Activity) {
            Activity a = (Activity) getContext();
            titleView.setText(a.getTitle());
        }

        if (getContext() instanceof Activity) {
            // The resource overload reaches the Drawable override below, which puts the icon into
            // the custom view.
            setNavigationIcon(R.mipmap.toolsbar_back);
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        Activity a = (Activity) getContext();
                        a.finish();
                    }
                }
            });
        }
    }

    private void updateMenuViews() {
        // A control is shown only for a non-zero resource, and its listener is attached again on
        // every rebuild.
        if (menuIconRes != 0) {
            menuIconView.setVisibility(View.VISIBLE);
            menuIconView.setOnClickListener(menuIconClickListener);
            menuIconView.setImageResource(menuIconRes);
        } else {
            menuIconView.setVisibility(View.GONE);
        }
        if (menuIconRes2 != 0) {
            menuIconView2.setVisibility(View.VISIBLE);
            menuIconView2.setOnClickListener(menuIconClickListener2);
            menuIconView2.setImageResource(menuIconRes2);
        } else {
            menuIconView2.setVisibility(View.GONE);
        }
        if (menuTextRes != 0) {
            menuTextView.setVisibility(View.VISIBLE);
            menuTextView.setOnClickListener(menuTextClickListener);
            menuTextView.setText(menuTextRes);
        } else {
            menuTextView.setVisibility(View.GONE);
        }
        if (menuResId != 0) {
            menuOptionView.setVisibility(View.VISIBLE);
            menuOptionView.setImageResource(R.mipmap.toolsbar_option);
            // A new PopupMenu, anchored to the options button, is built on every call while a menu
            // resource is set.
            final PopupMenu popupMenu = new PopupMenu(getContext(), menuOptionView);
            popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The listener is read when an item is clicked, so one set later still gets
                    // clicks. The item is reported as handled even without a listener.
                    if (menuItemClickListener != null)
                        menuItemClickListener.onMenuItemClick(item);
                    return true;
                }
            });
            menuOptionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.show();
                }
            });
        } else {
            menuOptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflateMenu(int id) {
        // Overriding the base method sends items into the popup, not the Toolbar's own menu. An id
        // of 0 hides the options button.
        if (id != menuResId) {
            menuResId = id;
            updateMenuViews();
        }
    }

    public void setPrimaryMenuIcon(int resId, OnClickListener listener) {
        // Listeners are compared by identity, so a new listener object with the same resource
        // still triggers a rebuild.
        if (menuIconRes != resId || listener != menuIconClickListener) {
            menuIconRes = resId;
            menuIconClickListener = listener;
            updateMenuViews();
        }
    }

    public void setMenuText(int textRes, OnClickListener listener) {
        if (menuTextRes != textRes || listener != menuTextClickListener) {
            menuTextRes = textRes;
            menuTextClickListener = listener;
            updateMenuViews();
        }
    }

    public void setSecondaryMenuIcon(int resId, OnClickListener listener) {
        if (menuIconRes2 != resId || listener != menuIconClickListener2) {
            menuIconRes2 = resId;
            menuIconClickListener2 = listener;
            updateMenuViews();
        }
    }

    /**
     * A transparent toolbar shows what lies below it; otherwise it has its own background again.
     */
    public void setTransparentTheme(boolean transparent) {
        if (transparent) {
            // Only the first switch saves the background, so repeated transparent calls do not
            // replace it with the transparent one. If there was no background, switching back does
            // nothing.
            if (themeBackground == null) {
                themeBackground = getBackground();
            }
            setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } else if (themeBackground != null) {
            setBackground(themeBackground);
        }
    }

    public int getIconRight() {
        // The icon's right edge in its parent's coordinates, meaningful only after layout.
        return navIconView.getRight();
    }

    public ImageView getMemuView() {
        return menuIconView;
    }

    @Override
    public Menu getMenu() {
        // Because inflateMenu is overridden, items from it never appear in this menu.
        return super.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        // Reads the custom title view, not the base title.
        return titleView.getText();
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Moves the content to the top-left corner at its measured size, replacing the position
        // the base layout gave it, including any content inset.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the bar's own specs after the base pass, so the content can span the whole
        // bar. The bar's own size still comes from the base measure.
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        // The base constructor may call this before the views are found.
        if (navIconView != null) {
            if (icon != null) {
                navIconView.setImageDrawable(icon);
                navIconView.setVisibility(View.VISIBLE);
            } else {
                navIconView.setVisibility(View.GONE);
            }
        }
        // A null base icon keeps the built-in navigation button hidden, so only the custom icon
        // shows.
        super.setNavigationIcon(null);
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // navIconView is used without a null check, so initViews must have run first. Passing null
        // to the base leaves its button without a listener.
        navIconView.setOnClickListener(listener);
        super.setNavigationOnClickListener(null);
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // Stored only for the popup; the base Toolbar's item listener stays unset.
        menuItemClickListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The base constructor may call this before the views are found.
        if (titleView != null) {
            titleView.setText(title);
        }
        // An empty base title keeps the built-in title from showing beside the custom one.
        super.setTitle("");
    }
}
