/*
 * Same frame-animation overlay as the larger popup, but at 1.2 times the view's size and raised
 * 1dp instead of lowered. It tracks no playing state. After the reported total duration, it stops
 * the frames, removes the view and fires the callback. Rejected views return without calling the
 * callback.
 */
package com.quadania.bigbang.app.hey.gift.anim;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ViewLocationUtils;
import com.quadania.bigbang.app.hey.gift.FrameAnimation;
import com.quadania.bigbang.app.hey.gift.GiftEndCallback;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.ui.UiUtils;

public class SmallPopupGiftAnimator {

    public void playAnimation(RoomActivity activity, View startView, FrameAnimation frames, GiftEndCallback callback) {
        // Only a view with both width and height zero is rejected here, so a view with a single
        // zero dimension still plays.
        if (startView == null || (startView.getWidth() == 0 && startView.getHeight() == 0)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !startView.isAttachedToWindow())) {
            return;
        }
        int[] location = ViewLocationUtils.getViewLocation(activity, startView);
        // skip when the view sits at the top-left corner
        if (location[0] < 50 && location[1] < 50) {
            return;
        }
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.anim_layout);
        ImageView iv = new ImageView(activity);
        int width = startView.getWidth();
        int height = startView.getHeight();
        // Width 100 gives w 120, so leftMargin is x minus 10 and topMargin is y minus 10 minus
        // 1dp; the vertical offset also comes from the width growth.
        int w = (int) (width * 1.2f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, (int) (height * 1.2f));
        params.leftMargin = location[0] - (w - width) / 2;
        params.topMargin = location[1] - (w - width) / 2 - UiUtils.dpToPx(activity, 1.0);
        iv.setLayoutParams(params);
        layout.addView(iv);

        iv.setBackgroundDrawable(frames);
        frames.start();

        long totalDuration = frames.getTotalDuration();
        // Runs once, after the total duration the frames report, on the ImageView's message queue.
        iv.postDelayed(new Runnable() {
            AnimationDrawable mFrames = frames;

            @Override
            public void run() {
                mFrames.stop();
                mFrames = null;
                iv.setBackgroundDrawable(null);
                layout.removeView(iv);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, totalDuration);
    }
}
