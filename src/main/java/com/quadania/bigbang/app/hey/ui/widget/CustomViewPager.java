/*
 * A ViewPager whose paging can be switched off, and which leaves touches that land on one chosen
 * child view to that child. The child is given directly or looked up by id on the first intercept.
 * Its bounds are taken either from the hit rect or from screen positions relative to the pager.
 * setViewPagerScrollSpeed uses reflection to swap the pager's private scroller for one with a
 * fixed duration.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 兼容用于各种情况的ViewPage
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Resolved lazily in onInterceptTouchEvent; zero means no id was set.
	 */
	private int childId;
	private View child;
	private boolean scrollEnabled = true;
	private boolean forChannelDetail = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Rect getChildRect(View child) {
		Rect rect;

		// This mode uses the hit rect, which is in the child's parent coordinates and matches
		// touch coordinates only when that parent is this pager.
		if (forChannelDetail) {
			rect = new Rect();
			child.getHitRect(rect);
			return rect;
		}

		// All coordinates are relative to the top left corner of the view pager
		// window

		int[] viewpagerPos = new int[2];
		// Screen positions are subtracted so the rect is in pager coordinates. E.g. pager at
		// (0,200) and child at (40,500), size 300x100, give the rect (40,300,340,400).
		getLocationOnScreen(viewpagerPos);

		int[] gameChannelPos = new int[2];
		child.getLocationOnScreen(gameChannelPos);

		gameChannelPos[0] -= viewpagerPos[0];
		gameChannelPos[1] -= viewpagerPos[1];

		int left = gameChannelPos[0];
		int top = gameChannelPos[1];
		int right = left + child.getWidth();
		int bottom = top + child.getHeight();

		return new Rect(left, top, right, bottom);
	}

	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the pager never intercepts or scrolls, so all touches go to its pages.
		if (!scrollEnabled) {
			return false;
		}
		// The lookup runs only while child is null, so the view is found once and then reused.
		if (child == null && childId != 0) {
			child = findViewById(childId);
		}
		if (child != null) {
			// If the touch is on the child, don't let the viewpager steal
			// the event
			Rect gameChannelRect = getChildRect(child);
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// With the rect above, a touch at (100,350) falls inside it, so the child keeps the
			// gesture.
			if (gameChannelRect.contains(x, y)) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setChild(View child) {
		this.child = child;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public void setForChannelDetail(boolean forChannelDetail) {
		this.forChannelDetail = forChannelDetail;
	}

	public void setScrollEnable(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	/**
	 * 设置ViewPager切换动画持续时间
	 * 
	 * @param duration
	 */
	public void setViewPagerScrollSpeed(int duration) {
		// If the field lookup or assignment throws, the exception is ignored and the default
		// scroller stays in place.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
			scroller.setDuration(duration);
			mScroller.set(this, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public class FixedSpeedScroller extends Scroller {

		private int duration = 300;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public void setDuration(int time) {
			duration = time;
		}

		/**
		 * The duration the pager asks for is replaced by the fixed one, 300 ms unless setDuration
		 * changed it.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
