/*
 * Shows a floating, pulsing room badge over the attached activity, driven by voice engine events.
 * Engine callbacks post messages to a main-thread handler: a join shows the badge, a leave hides
 * it, and each nonzero volume reading pulses its background. attachActivity and detachActivity add
 * and remove the view as screens change, while the badge's last position and the room info persist
 * in this single shared instance. The view and the activity are held only through soft references,
 * and nothing is drawn until there is both a live attached activity and room info.
 */
package com.quadania.bigbang.app.hey.reminder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;
import com.quadania.bigbang.app.hey.rtc.RtcEventListener;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.ui.widget.FloatingRoomView;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.resources.drawable.PulseDrawable;
import com.quadania.bigbang.ui.UiUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.SoftReference;

public class RoomReminderManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RoomReminderManager instance = null;

    private SoftReference<FloatingRoomView> reminderViewRef;

    private SoftReference<BaseActivity> activityRef;

    private RoomInfo roomInfo = null;

    /**
     * Side of the square badge in pixels, used both for its layout size and to inset its starting
     * position.
     */
    private int reminderSize = AppContextHolder.context.getResources().getDimensionPixelOffset(R.dimen.room_remider_l);
    /**
     * Badge position, updated from the view's translation each time it is removed, so a re-added
     * view returns to where it last was.
     */
    private float reminderX = 0;
    private float reminderY = 0;

    /**
     * Starts true, so the first attachActivity with room info set shows the badge; only message 1
     * clears it and only message 2 sets it again.
     */
    private boolean reminderVisible = true;

    // 0: pulse the background with the volume in arg1, 1: hide the reminder, 2: show it again
    private Handler messageHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Runs on the main looper, so view changes happen on the UI thread whatever thread the
            // engine callbacks post from.
            switch(msg.what){
                case 0:
                    if(reminderViewRef != null){
                        FloatingRoomView reminderView = reminderViewRef.get();
                        if(reminderView != null && reminderView.getParent() != null && reminderView.getBackground() != null){
                            PulseDrawable d = (PulseDrawable)reminderView.getBackground();
                            // Volume is scaled into 0..1 by 255, the top of the engine's total
                            // volume range; for example 128 gives about 0.50.
                            d.addValue(msg.arg1 / 255f);
                        }
                    }
                    break;
                case 1:
                    hideReminder(null);
                    break;
                case 2:
                    resumeReminder();
                    break;
            }
        }
    };


    private RoomReminderManager(){

        // Starting spot is flush against the right edge and 100dp plus one badge size above the
        // bottom; for a 1080-pixel-wide screen and a 150-pixel badge, x is 930.
        reminderX = UiUtils.getScreenWidth(AppContextHolder.context.getApplicationContext()) - reminderSize;
        reminderY = UiUtils.getScreenHeight(AppContextHolder.context.getApplicationContext()) -
                UiUtils.dpToPx(AppContextHolder.context.getApplicationContext(), 100.0) -
                reminderSize;
        // Registered only here, when the singleton is built; RtcEngineManager.release hands
        // registered listeners over to the next engine, so this one stays attached.
        RtcEngineManager.getInstance().addListener(new RtcEventListener()
        {
            @Override
            public void onJoinChannelSuccess(String channel, int uid) {
                messageHandler.sendMessage(messageHandler.obtainMessage(2));
            }

            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                // Silent readings are dropped, so the pulse reacts only to actual sound.
                if(totalVolume > 0){
                    Message message = messageHandler.obtainMessage(0);
                    message.arg1 = totalVolume;
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onLeaveChannel() {
                messageHandler.sendMessage(messageHandler.obtainMessage(1));
            }

            @Override
            public void onUserOffline(int uid) {
            }
        });
    }



    public static RoomReminderManager getInstance()
    {
        if(instance == null) {
            synchronized (RoomReminderManager.class) {
                if(instance == null) {
                    instance = new RoomReminderManager();
                }
            }
        }
        return instance;
    }


    private Drawable createBackground(){

        PulseDrawable d = new PulseDrawable(AppContextHolder.context, 0.75f, 1.0f);
        d.setColorFilter(AppContextHolder.context.getResources().getColor(R.color.v_theme_yellow_yellow_main), PorterDuff.Mode.SRC_ATOP);

        return d;
    }

    /**
     * Clears the visible flag before removing the view and forgets the activity, so a later resume
     * adds nothing until attachActivity supplies an activity again.
     */
    private void hideReminder(BaseActivity baseActivity){
        if(reminderVisible) {
            reminderVisible = false;
            removeReminderView();

            if(activityRef != null){
                activityRef.clear();
            }
            activityRef = null;
        }
    }

    private void resumeReminder(){
        if(!reminderVisible){
            reminderVisible = true;
            addReminderView();
        }
    }

    /**
     * Removes any existing badge first, so at most one is attached; then does nothing when there
     * is no activity, it is gone or destroyed, or no room info is set.
     */
    private void addReminderView(){
        removeReminderView();
        if(activityRef != null){
            BaseActivity baseActivity = activityRef.get();
            if(baseActivity == null || baseActivity.wasDestroyed() || roomInfo == null){
                return;
            }

            Drawable d = createBackground();

            FloatingRoomView reminderView = new FloatingRoomView(baseActivity);
            reminderViewRef = new SoftReference<FloatingRoomView>(reminderView);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                reminderView.setBackground(d);
            }
            else {
                reminderView.setBackgroundDrawable(d);
            }

            reminderView.setRoomInfo(roomInfo);


            FrameLayout contentPanel = (FrameLayout)baseActivity.getWindow().findViewById(android.R.id.content);
            // Added to the window's content frame at a square size, then moved to the saved
            // position.
            contentPanel.addView(reminderView, new FrameLayout.LayoutParams(reminderSize, reminderSize));
            reminderView.moveTo(reminderX, reminderY);
        }
    }

    private void removeReminderView() {
        if (reminderViewRef != null) {
            FloatingRoomView reminderView = reminderViewRef.get();
            if (reminderView != null) {
                if (reminderView.getParent() != null) {
                    // Translation is saved before removal and fed back to moveTo when the badge is
                    // next added.
                    reminderX = reminderView.getTranslationX();
                    reminderY = reminderView.getTranslationY();

                    PulseDrawable d = (PulseDrawable) reminderView.getBackground();
                    if (d != null) {
                        d.clear();
                    }

                    reminderView.setBackgroundResource(0);

                    ((ViewGroup) reminderView.getParent()).removeView(reminderView);
                }

                reminderViewRef.clear();
            }
            reminderViewRef = null;
        }
        // Pending volume pulses are dropped because no view is left to animate; hide and show
        // messages stay queued.
        messageHandler.removeMessages(0);
    }

    /**
     * Replaces any earlier activity, and shows the badge at once if it is meant to be visible and
     * a room is set.
     */
    public void attachActivity(BaseActivity baseActivity){
        if(activityRef != null){
            activityRef.clear();
        }

        activityRef = new SoftReference<BaseActivity>(baseActivity);

        if(reminderVisible && roomInfo != null) {
            addReminderView();
        }
    }

    /**
     * Removes the badge but keeps the activity reference, so the same activity can show it again.
     */
    public void detachActivity(final BaseActivity baseActivity){
        removeReminderView();
    }



    public void setRoomInfo(RoomInfo roomInfo){
        this.roomInfo = roomInfo;
        if(this.roomInfo != null) {
        }
    }

    /**
     * Drops every queued message, including pulses and pending shows, then queues a hide so it
     * runs after whatever is already executing on the main thread.
     */
    public void dismiss(){
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendMessage(messageHandler.obtainMessage(1));
    }

}
