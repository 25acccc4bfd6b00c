/*
 * Runs gift animations inside the anim_layout FrameLayout of a RoomActivity and reports through
 * the flying flag whether one is running. playGiftFly flies a 40dp gift icon from the centre of
 * the start view, through the centre of the visible window, to the centre of the end view, then
 * removes the icon and fires the callback. playPushGift adds a full-width GiftLightView and
 * removes it when that view reports its animation finished. Both methods set flying before they
 * start and clear it in their end listeners.
 */
package com.quadania.bigbang.app.hey.gift.anim;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.image.ViewLocationUtils;
import com.quadania.bigbang.app.hey.gift.GiftEndCallback;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftLightView;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.ui.UiUtils;

public class GiftFlyAnimator {

    /**
     * One flag is shared by both methods, so with overlapping animations the first one to finish
     * sets it false.
     */
    private boolean flying;

    public void playGiftFly(RoomActivity activity, View startView, View endView, GiftMessage gift,
                            GiftEndCallback callback) {
        // A destroyed activity returns without calling the callback, unlike the rejections below.
        if (activity.wasDestroyed()) {
            return;
        }

        // A view that is null or 0x0 cannot be placed; the callback still fires so the caller's
        // completion handling goes on.
        if (gift == null || startView == null || endView == null || (startView.getWidth() == 0 && startView.getHeight() == 0)
                || (endView.getWidth() == 0 && endView.getHeight() == 0)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // isAttachedToWindow exists only from API 19, so on older versions this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (!endView.isAttachedToWindow() || !startView.isAttachedToWindow())) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        int[] startLoc = ViewLocationUtils.getViewLocation(activity, startView);
        int[] endLoc = ViewLocationUtils.getViewLocation(activity, endView);

        // skip when either view sits at the top-left corner
        if ((startLoc[0] < 10 && startLoc[1] < 10) || (endLoc[0] < 10 && endLoc[1] < 10)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        flying = true;

        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.anim_layout);

        Rect rect = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The visible display frame supplies the midpoint of the flight: its centre, shifted by
        // half the icon size.
        decorView.getWindowVisibleDisplayFrame(rect);

        ImageView iv = new ImageView(activity);

        int maxWidth = UiUtils.dpToPx(activity, 40.0);
        int maxHeight = UiUtils.dpToPx(activity, 40.0);
        ImageLoader.loadWithDefault(activity, gift.getUrl(), iv);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(maxWidth, maxHeight);
        iv.setLayoutParams(param);
        layout.addView(iv);

        float startX, startY, endX, endY, midX, midY;
        // Centres the icon over the view using integer division, for example startLoc x 100, view
        // width 120 and icon width 80 give 100 + 20 = 120.
        startX = startLoc[0] + (startView.getWidth() - maxWidth) / 2;
        startY = startLoc[1] + (startView.getHeight() - maxHeight) / 2;

        midX = rect.centerX() - maxWidth / 2;
        midY = rect.centerY() - maxHeight / 2;

        endX = endLoc[0] + (endView.getWidth() - maxWidth) / 2;
        endY = endLoc[1] + (endView.getHeight() - maxHeight) / 2;

        ViewCompat.setTranslationX(iv, startX);
        ViewCompat.setTranslationY(iv, startY);

        // Four chained phases: a 1000 ms pulse with fade-in, an 800 ms flight to the middle
        // growing to 3x, a 700 ms flight to the end shrinking back, and a 600 ms fade-out, 3100 ms
        // in total.
        ViewAnimator.animate(iv)
                .scale(1.0f, 1.3f, 1.0f).alpha(0.4f, 1f).duration(1000)
                .thenAnimate(iv).translationX(startX, midX).translationY(startY, midY).scale(1f, 3f).interpolator(new AccelerateDecelerateInterpolator()).duration(800)
                .thenAnimate(iv).translationX(midX, endX).translationY(midY, endY).scale(3f, 1f).interpolator(new AccelerateDecelerateInterpolator()).duration(700)
                .thenAnimate(iv).scale(1.0f, 1.3f).alpha(1f, 0f).duration(600).start()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        flying = false;
                        // The image is cleared before the view is removed from the layout, then
                        // the callback runs.
                        iv.setImageResource(0);
                        layout.removeView(iv);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    public void playPushGift(RoomActivity activity, PushGift pushGift, boolean level10, GiftEndCallback callback) {
        if (activity.wasDestroyed()) {
            return;
        }
        // No view checks are made here; the flag is set as soon as the activity is alive.
        flying = true;
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.anim_layout);
        GiftLightView lightView = new GiftLightView(activity, level10);
        layout.addView(lightView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        lightView.showGift(pushGift, new GiftLightView.AnimationCallback() {
            @Override
            public void onAnimationFinished() {
                flying = false;
                layout.removeView(lightView);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public boolean isFlying() {
        return flying;
    }
}
