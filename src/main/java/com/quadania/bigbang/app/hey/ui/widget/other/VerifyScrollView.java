/*
 * Turns a horizontal drag on the inflated `bar_view` image into a progress fraction from 0 to 1
 * and reports it through a `VerifyScrollCallback`. A press counts only when it lands on the bar.
 * That sets `dragging`, which lets later move and release events slide the bar and report the
 * fraction. Release reports the final value through `canStartDrag`, while cancel moves the bar
 * back to zero and calls `onReset`. `setCallBack` must be called before any progress is reported,
 * and `setTouchEnabled(false)` swallows touches without handling them.
 */
package com.quadania.bigbang.app.hey.ui.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.quadania.bigbang.app.hey.R;

import java.util.HashMap;

public final class VerifyScrollView extends FrameLayout {
    /**
     * Maps view ids to the views found for them, so each lookup of `bar_view` in a touch event
     * skips the tree search; it is created on first use.
     */
    private HashMap viewCache;
    /**
     * When false, `onTouchEvent` still returns true, so the touch is consumed but nothing moves or
     * is reported.
     */
    private boolean enabled;
    /**
     * Set only by a press on the bar; move and release are handled only while it is true, and
     * release, cancel and `resetBar` clear it.
     */
    private boolean dragging;
    private VerifyScrollCallback callback;

    public VerifyScrollView(Context context) {
        // Mask 6 sets bits 2 and 4, so `attrs` becomes null and `defStyleAttr` becomes 0.
        this(context, null, 0, 6, null);
    }


    public VerifyScrollView(Context context, AttributeSet attrs) {
        // Mask 4 replaces only `defStyleAttr` with 0 and keeps the given `attrs`.
        this(context, attrs, 0, 4, null);
    }


    public VerifyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The inflated layout must contain `bar_view`; every touch path looks it up and throws
        // through the null check if it is absent.
        LayoutInflater.from(context).inflate(R.layout.user_verify_scrollview, this);
        this.enabled = true;
    }


    // Bits set in defaultsMask replace the matching argument with its default value.
    public VerifyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, Object marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }


    /**
     * Both bounds are strict: with translation 0 and width 120, x = 60 hits, while x = 0 and x =
     * 120 miss.
     */
    private final boolean isTouchOnBar(float x) {
        ImageView imageView = (ImageView) (this).getViewCached(R.id.bar_view);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "bar_view");
        if (x > imageView.getTranslationX()) {
            ImageView imageView2 = (ImageView) (this).getViewCached(R.id.bar_view);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "bar_view");
            float reach = imageView2.getTranslationX();
            ImageView imageView3 = (ImageView) (this).getViewCached(R.id.bar_view);
            Intrinsics.checkExpressionValueIsNotNull(imageView3, "bar_view");
            if (x < reach + imageView3.getWidth()) {
                return true;
            }
        }
        return false;
    }


    private final void resetDrag() {
        // The bar and `dragging` are cleared before `onReset` runs, so the callback sees the
        // widget already back at its start.
        this.resetBar();
        VerifyScrollCallback listener = this.callback;
        if (listener != null) {
            listener.onReset();
        }
    }


    public View getViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null result from `findViewById` is stored as null too, so a missing view is searched
        // for again on each call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;

    }

    public final void resetBar() {
        ImageView imageView = (ImageView) (this).getViewCached(R.id.bar_view);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "bar_view");
        // Only the translation is cleared; move events position the bar purely by translation, so
        // zero is its resting place.
        imageView.setTranslationX(0.0F);
        this.dragging = false;
    }


    public final void setTouchEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress;
        VerifyScrollCallback vscb;
        // A null event or a disabled widget falls through to return true, which still consumes the
        // touch.
        if (event != null && this.enabled) {


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on a press off the bar declines the gesture, so this view
                    // gets none of its later events.
                    if (!this.isTouchOnBar(event.getX())) {
                        return false;
                    }

                    this.dragging = true;
                    vscb = this.callback;
                    if (vscb != null) {
                        // Unlike move and release, this fraction is not clamped to 0..1.
                        vscb.onProgressChanged(event.getX() / getWidth());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (this.dragging) {
                        if (this.callback != null) {
                            // Example: on a 600-wide view, x = 450 gives 0.75, x = 700 gives 1
                            // after clamping, and x = -20 gives 0.
                            progress = event.getX() / (float) getWidth();
                            if (progress > 1) {
                                progress = 1.0F;
                            }

                            if (progress < 0) {
                                progress = 0.0F;
                            }

                            vscb = this.callback;
                            if (vscb == null) {
                                Intrinsics.throwNpe();
                            }

                            // The bar keeps its last translation here; only cancel or an outside
                            // `resetBar` call moves it back.
                            vscb.canStartDrag(progress);
                        }


                        this.dragging = false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragging) {
                        progress = event.getX() / (float) getWidth();
                        if (progress > 1) {
                            progress = 1.0F;
                        }

                        if (progress < 0) {
                            progress = 0.0F;
                        }

                        ImageView imageView = (ImageView) (this).getViewCached(R.id.bar_view);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "bar_view");
                        ImageView imageView2 = (ImageView) (this).getViewCached(R.id.bar_view);
                        Intrinsics.checkExpressionValueIsNotNull(imageView2, "bar_view");
                        // The bar travels over the view width minus its own width, so it stays
                        // inside: width 600, bar 120, progress 0.5 gives translation 240, and
                        // progress 1 gives 480.
                        imageView.setTranslationX(progress * (float) (getWidth() - imageView2.getWidth()));
                        vscb = this.callback;
                        if (vscb != null) {
                            vscb.onProgressChanged(progress);
                        }
                    }

                    return true;
                case MotionEvent.ACTION_CANCEL:
                    this.dragging = false;
                    // Cancel always resets the bar and calls `onReset`, even when no drag was in
                    // progress.
                    this.resetDrag();
                    return true;
                default:
                    return true;
            }
        }

        return true;
    }


    public final void setCallBack(VerifyScrollCallback callback) {
        // A null callback is rejected here, so the field only becomes null again through a new
        // instance.
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }


    public interface VerifyScrollCallback {
        void onProgressChanged(float progress);

        boolean canStartDrag(float progress);

        void onReset();
    }

}
