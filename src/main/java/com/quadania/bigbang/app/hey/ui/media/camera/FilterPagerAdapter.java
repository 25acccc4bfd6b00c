/*
 * Backs a ViewPager with one page per filter effect, each page a text view showing the effect
 * name. Pages are inflated on demand and removed on destroy. Presses and releases on the text are
 * forwarded to an optional listener.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.FilterEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter to display filters
 */
public class FilterPagerAdapter extends PagerAdapter {

    /**
     * Called with true on touch down and with false on touch up or cancel.
     */
    public interface FilterTouchListener {
        void onPressStateChanged(boolean pressed);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before any effects are set.
     */
    private List<FilterEffect> effects = new ArrayList<>();
    private FilterTouchListener listener;

    public FilterPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null is ignored and the previous list kept. Otherwise the given list is stored by reference,
     * so later changes to it show up after notifyDataSetChanged.
     */
    public void setEffects(List<FilterEffect> effects) {
        if (effects != null)
        this.effects = effects;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return effects == null ? 0 : effects.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, so a replaced effect list is redrawn in full.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container below and also serves as
        // the page key.
        View item = inflater.inflate(R.layout.meida_camera_preview_filter_item, container, false);
        if (item != null) {
            FilterEffect effect = effects.get(position);
            TextView effectView = (TextView) item.findViewById(R.id.effect);
            String name = effect.getName();
            if (!TextUtils.isEmpty(name)) {
                effectView.setText(name);
            } else {
                // Fallback text for an effect with no name.
                effectView.setText("左右滑动，切换滤镜");
            }

            effectView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true for every event, including ACTION_DOWN, keeps the rest of the
                    // gesture coming to this view, so the matching release is seen.
                    switch(motionEvent.getAction())
                        {
                        case MotionEvent.ACTION_DOWN:
                            if (listener != null)
                            listener.onPressStateChanged(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (listener != null)
                            listener.onPressStateChanged(false);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;

                        }
                    return true;
                }
            });

            container.addView(item, 0);
        }
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
