/*
 * Serves a fixed list of prebuilt views as ViewPager pages, and each view doubles as its own page
 * key.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    //界面列表
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //获得当前界面数
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null && views.size() > 0) {
            return views.size();
        } else {
            return 0;
        }
    }

    //刷新数据时重建所有界面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds and returns the same View object, matching the identity check in isViewFromObject
        // and the cast in destroyItem.
        container.addView(views.get(position));
        return views.get(position);
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
