package com.keyboard.lib.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.keyboard.lib.adpater.PageSetAdapter;
import com.keyboard.lib.data.EmoticonEntity;
import com.keyboard.lib.data.PageSetEntity;
import com.quadania.bigbang.app.hey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoticon keyboard's EmoticonsFuncView (not served): pages through every page of
 * every set in a PageSetAdapter. Each page is a grid of emoticons, an image when the content is a
 * uri and its text otherwise; a tap goes to the set's listener. The indicator listener hears of
 * set changes and page moves.
 */
public class EmoticonsFuncView extends ViewPager {

    private final List<PageSetEntity> pageSets = new ArrayList<>();
    private final List<int[]> pages = new ArrayList<>();
    private OnEmoticonsPageViewListener listener;
    private int currentPage = -1;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
            }
        });
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        pageSets.clear();
        pages.clear();
        pageSets.addAll(pageSetAdapter.getPageSetEntityList());
        for (int set = 0; set < pageSets.size(); set++) {
            for (int page = 0; page < pageSets.get(set).getPageCount(); page++) {
                pages.add(new int[]{set, page});
            }
        }
        currentPage = -1;
        setAdapter(new PagesAdapter());
        if (!pages.isEmpty()) {
            checkPageChange(0);
        }
    }

    private void checkPageChange(int position) {
        if (listener == null || position >= pages.size()) {
            currentPage = position;
            return;
        }
        int[] now = pages.get(position);
        PageSetEntity set = pageSets.get(now[0]);
        if (currentPage < 0 || currentPage >= pages.size() || pages.get(currentPage)[0] != now[0]) {
            listener.emoticonSetChanged(set);
            listener.playTo(now[1], set);
        } else {
            listener.playBy(pages.get(currentPage)[1], now[1], set);
        }
        currentPage = position;
    }

    private View makeCell(final PageSetEntity set, final EmoticonEntity entity) {
        Context context = getContext();
        View cell;
        String content = entity == null ? null : entity.getContent();
        if (entity == null) {
            TextView del = new TextView(context);
            del.setText(R.string.ekb_delete);
            cell = del;
        } else if (content != null && (content.startsWith("file://") || content.startsWith("http"))) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(content).into(image);
            cell = image;
        } else {
            TextView text = new TextView(context);
            text.setText(content);
            text.setTextSize(24);
            cell = text;
        }
        if (cell instanceof TextView) {
            ((TextView) cell).setGravity(Gravity.CENTER);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set.getListener() != null) {
                    set.getListener().onEmoticonClick(entity, 0, entity == null);
                }
            }
        });
        return cell;
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int[] where = pages.get(position);
            PageSetEntity set = pageSets.get(where[0]);
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(set.getColumns());
            grid.setRowCount(set.getRows());
            List<EmoticonEntity> items = new ArrayList<EmoticonEntity>(set.getPage(where[1]));
            int cells = set.getRows() * set.getColumns();
            for (int i = 0; i < cells; i++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(i / set.getColumns(), 1f), GridLayout.spec(i % set.getColumns(), 1f));
                params.width = 0;
                params.height = 0;
                if (i < items.size()) {
                    grid.addView(makeCell(set, items.get(i)), params);
                } else if (set.isShowDelBtn() && i == cells - 1) {
                    grid.addView(makeCell(set, null), params);
                }
            }
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnEmoticonsPageViewListener {

        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);
    }
}
