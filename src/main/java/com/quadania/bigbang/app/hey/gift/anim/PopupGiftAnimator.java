/*
 * Plays a frame animation over a view in the activity's anim_layout. It adds an ImageView 1.3
 * times the view's size, centred horizontally on it, and removes it once the animation's total
 * duration has passed. Rejected views return without calling the callback.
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

public class PopupGiftAnimator {

    private boolean playing; // 动画播放中

    public void playAnimation(RoomActivity activity, View startView, FrameAnimation frames, GiftEndCallback callback) {
        // Rejects the view if either dimension is zero or it is detached, on API 19 and up.
        if (startView == null || startView.getWidth() == 0 || startView.getHeight() == 0
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !startView.isAttachedToWindow())) {
            return;
        }
        int[] location = ViewLocationUtils.getViewLocation(activity, startView);
        // skip when the view sits at the top-left corner
        if (location[0] < 50 && location[1] < 50) {
            return;
        }
        playing = true;
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.anim_layout);
        ImageView iv = new ImageView(activity);
        int width = startView.getWidth();
        int height = startView.getHeight();
        // Width 100 gives w 130 and leftMargin x minus 15; topMargin reuses the same width-based
        // offset and then adds 1dp.
        int w = (int) (width * 1.3f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, (int) (height * 1.3f));
        params.leftMargin = location[0] - (w - width) / 2;
        params.topMargin = location[1] - (w - width) / 2 + UiUtils.dpToPx(activity, 1.0);
        iv.setLayoutParams(params);
        layout.addView(iv);

        iv.setBackgroundDrawable(frames);
        frames.start();

        // Teardown is timed by postDelayed with the duration the frames report, not by an end
        // event from the drawable.
        long totalDuration = frames.getTotalDuration();
        iv.postDelayed(new Runnable() {
            AnimationDrawable mFrames = frames;

            @Override
            public void run() {
                playing = false;
                mFrames.stop();
                // Stops the frames, then drops the runnable's reference to them before clearing
                // the background and removing the view.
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
