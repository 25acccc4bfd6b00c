/*
 * Places GiftCountChooserItemView children evenly on a circle around a centered child, and turns
 * the whole ring by a progress value kept in [0,1). onFinishInflate counts the items, onMeasure
 * makes the view square and sizes the children, onLayout centers every child, and layoutItems then
 * moves each item onto the circle. select animates progress so the chosen item ends at the bottom
 * of the ring, and marks the view as animating for its duration.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class GiftCountChooserView extends ViewGroup implements Animator.AnimatorListener {

    private float progress = 0f;

    public GiftCountChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Radius is half the inner width minus half an item. For width 1000 the radius is 500-130=370,
     * and with items 260 wide the outer edge meets the padding edge.
     */
    private void layoutItems() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int radius = (int) (width / 2 - 0.26f * width / 2);
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof GiftCountChooserItemView)) continue;
            // With 6 items and progress 0, index 0 sits at the bottom (angle π/2, so translationY
            // = +radius) and each next item lies 60° further around.
            float p = index * 1f / itemCount;
            float cp = p + progress;
            // cp equal to 1 is kept; it is the same point as 0.
            if (cp > 1) {
                cp = cp % 1;
            }
            double r = 2 * Math.PI * cp + Math.PI / 2;
            child.setTranslationY((float) (radius * Math.sin(r)));
            child.setTranslationX((float) (radius * Math.cos(r)));
            ((GiftCountChooserItemView) child).updateState(selectedItem == child, p + progress, animating);
            index++;
        }
        invalidate();
    }

    /**
     * Returns the progress that brings the item to the bottom: with 6 items, index 2 gives 1 - 2/6
     * ≈ 0.667, and its cp becomes 1. Index 0 gives 1, which setProgress turns into 0. A view that
     * is not an item returns the current progress, so nothing moves.
     */
    private float getProgressOf(GiftCountChooserItemView selectedItem) {
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof GiftCountChooserItemView)) continue;
            if (child == selectedItem) {
                return 1 - index * 1f / itemCount;
            }
            index++;
        }
        return this.progress;
    }

    public void select(GiftCountChooserItemView view) {
        // Taps during an animation are ignored, and selectedItem stays as it was.
        if (animating) return;
        selectedItem = view;
        float p = this.progress;
        float np = getProgressOf(view);
        // Takes the shorter way around. For example, p=0.1 and np=0.9: 0.8 > 0.2, so np becomes
        // -0.1 and the dial moves 0.2 backwards.
        if (Math.abs(np - p) > Math.abs(1 - np + p)) {
            np = np - 1;
        } else if (Math.abs(np - p) > Math.abs(1 + np - p)) {
            np = np + 1;
        }
        ValueAnimator animator = ObjectAnimator.ofFloat(p, np);
        // 1500 ms per full turn, so a move of 0.2 lasts 300 ms.
        animator.setDuration((long) (1500 * Math.abs(p - np)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Negative animated values are folded back by setProgress, for example -0.1
                // becomes 0.9.
                setProgress(progress);
            }
        });
        animator.addListener(this);
        animator.start();
    }

    /**
     * selectedItem is the item drawn at full opacity, itemCount is fixed in onFinishInflate, and
     * animating is set by the animator listener.
     */
    private GiftCountChooserItemView selectedItem = null;
    private int itemCount = 0;
    private boolean animating = false;

    @Override
    public void onAnimationStart(Animator animation) {
        // While this is true, layoutItems tells every item it is animating, so they shrink and
        // dim.
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A final layout with animating false restores scale and opacity. The change in the third
        // argument gets past updateState's early return even though progress is unchanged.
        animating = false;
        layoutItems();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only item children are counted. The first one becomes the initial selection and later
        // additions are not counted, because this runs once after inflation.
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof GiftCountChooserItemView)) continue;
            if (selectedItem == null) {
                selectedItem = (GiftCountChooserItemView) child;
            }
            index++;
        }
        itemCount = index;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child, items included, is centered; layoutItems then moves items away from the
        // center using translation. Pivots are centered so scaling stays in place.
        int w = getMeasuredWidth() / 2;
        int h = getMeasuredHeight() / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(
                    (w - child.getMeasuredWidth() / 2),
                    (h - child.getMeasuredHeight() / 2),
                    (w + child.getMeasuredWidth() / 2),
                    (h + child.getMeasuredHeight() / 2)
            );
            child.setPivotY(child.getMeasuredHeight() / 2);
            child.setPivotX(child.getMeasuredWidth() / 2);
        }
        layoutItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides use the width spec, which makes the view square. Items get 26% of the inner
        // width, and any other child gets 38%.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        );
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = size - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof GiftCountChooserItemView) {
                child.measure(
                        MeasureSpec.makeMeasureSpec((int) (width * 0.26f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width * 0.26f), MeasureSpec.EXACTLY)
                );
            } else {
                child.measure(
                        MeasureSpec.makeMeasureSpec((int) (width * 0.38f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width * 0.38f), MeasureSpec.EXACTLY)
                );
            }
        }
    }

    public void setProgress(float progress) {
        // Values equal modulo 1 skip the relayout. Otherwise the value is folded into [0,1): 1.0
        // becomes 0 and -0.25 becomes 0.75.
        if (this.progress % 1 == progress % 1) return;
        if (progress < 0) {
            this.progress = progress % 1 + 1;
        } else {
            this.progress = progress % 1;
        }
        layoutItems();
    }

    /**
     * Jumps straight to the item's position without animation, and leaves selectedItem unchanged.
     */
    public void setProgress(GiftCountChooserItemView selectedItem) {
        float p = getProgressOf(selectedItem);
        setProgress(p);
    }
}
