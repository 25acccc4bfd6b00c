/*
 * Drives a collapsing profile header: as the AppBarLayout scrolls, the account detail block
 * shrinks and slides from below the header icon into the toolbar beside its icon. Scroll offset
 * and pager state are kept in fields, so swipe-to-refresh is enabled only when the bar is fully
 * expanded and the pager is idle. Child views are looked up once inflation finishes.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class AccountStatusLayout extends BFrameLayout {

	private CoordinatorLayout coordinatorLayout;
	private SwipeRefreshLayout refreshLayout;
	private AppBarLayout appBarLayout;
	private ViewPager viewPager;
	private BToolBar toolBar;
	private View accountDetailLayout;
	private View parallaxView;
	private int headerIconSize;
	private int headerMargin;

	private int verticalOffset = 0;
	private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;

	public AccountStatusLayout(Context context) {
		super(context);
	}

	public AccountStatusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void initViews() {
		headerIconSize = getResources().getDimensionPixelOffset(R.dimen.dimen_account_header_icon_size);
		headerMargin = UiUtils.dpToPx(getContext(), 10.0);
		accountDetailLayout = findViewById(R.id.account_detail_layout);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
		toolBar = (BToolBar) findViewById(R.id.toolbar);
		appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				verticalOffset = i;
				if (toolBar != null && accountDetailLayout != null) {
					int viewHeight = parallaxView.getHeight();
					float a = (float) Math.abs(i);
					// For example, an offset of -150 with a 300 px parallax view gives 0.5.
					float alp = a / viewHeight; // 折叠进度
					// Doubling makes the scaling finish at half collapse, while the translations
					// below use alp and keep moving until full collapse.
					float alp1 = alp * 2f;
					if (alp1 > 1f) alp1 = 1f;
					float scale1 = (float) accountDetailLayout.getWidth() - (float) toolBar.getTitleView().getWidth();
					// The target scale is the title width over the detail width, e.g. 200/400 =
					// 0.5; a detail no wider than the title stays at 1.
					if (scale1 > 0) {
						scale1 = (float) toolBar.getTitleView().getWidth() / (float) accountDetailLayout.getWidth();
					} else {
						scale1 = 1;
					}
					// 随折叠进度从 1 缩小到标题宽度的比例
					float scale = scale1 - 1;
					// With scale1 0.5 and alp 0.25, alp1 is 0.5 and the scale becomes 1 + (-0.5 *
					// 0.5) = 0.75.
					scale = scale * alp1;
					scale = 1 + scale;
					accountDetailLayout.setScaleX(scale);
					accountDetailLayout.setScaleY(scale);

					float field = headerMargin;
					float toR = toolBar.getIconRight();
					// X moves linearly from headerMargin (10 dp) to the right edge of the toolbar
					// icon.
					accountDetailLayout.setTranslationX(field + ((toR - field) * alp));

					// The pivot sits at the left edge and mid-height, so shrinking keeps the left
					// side anchored at translationX.
					accountDetailLayout.setPivotY(accountDetailLayout.getHeight() / 2);
					accountDetailLayout.setPivotX(0);

					float fieldY = headerIconSize + toolBar.getMeasuredHeight();
					float toRY = toolBar.getHeight() / 2 - accountDetailLayout.getHeight() / 2;
					// Y moves from just below the header icon and toolbar to the point where the
					// block is vertically centred in the toolbar.
					accountDetailLayout.setTranslationY(fieldY + ((toRY - fieldY) * alp));
					updateRefreshEnabled();
				}
			}
		});
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Refresh stays disabled while the pager is dragging or settling and comes back
				// when it is idle.
				pageScrollState = state;
				updateRefreshEnabled();
			}
		});
		parallaxView = findViewById(R.id.parallax_view);
	}

	private void updateRefreshEnabled() {
		// AppBarLayout reports an offset of zero when fully expanded and a negative offset while
		// collapsing, so this passes only in the expanded state.
		if (verticalOffset >= 0 && pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
			// Checking isEnabled first avoids calling setEnabled on every offset tick.
			if (!refreshLayout.isEnabled()) {
				refreshLayout.setEnabled(true);
			}
		} else {
			if (refreshLayout.isEnabled()) {
				refreshLayout.setEnabled(false);
			}
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		return super.fitSystemWindows(insets);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation has finished, so the lookups cannot run in the
		// constructors.
		initViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
