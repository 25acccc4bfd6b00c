/*
 * Shows a draggable red floating badge with a room owner's icon, and tapping the icon opens the
 * join screen for the bound room. Touches first reach the icon as normal clicks. Once a move goes
 * farther than the system touch slop, the frame intercepts the gesture and follows the finger.
 * Every position change, from dragging or from moveTo, passes through the overridden translation
 * setters, which keep the view inside its parent.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;

public class FloatingRoomView extends FrameLayout implements View.OnClickListener {
    private ImageView icon;
    private RoomInfo roomInfo;

    private int touchSlop;
    private float downX;
    private float downY;

    public FloatingRoomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.room_remider_view, this);

        setBackgroundColor(Color.RED);

        icon = (ImageView) findViewById(R.id.icon);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        icon.setOnClickListener(this);
    }

    public void moveTo(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    @Override
    public void onClick(View v) {
        if (roomInfo != null) {
            RoomJoinActivity.launch(getContext(), roomInfo.getRoomId());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down point in the view's own coordinates; onTouchEvent subtracts it from the raw
                // screen position, so the finger keeps the same spot on the view while dragging.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = downX - ev.getX();
                float y = downY - ev.getY();
                // Squared distances are compared to avoid a square root: with a slop of 8 the
                // gesture is taken once squared distance exceeds 64, i.e. the finger moved more
                // than 8 px.
                return x * x + y * y > touchSlop * touchSlop;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setTranslationX(event.getRawX() - downX);
        setTranslationY(event.getRawY() - downY);
        return super.onTouchEvent(event);
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // roomInfo must not be null here, because its owner is dereferenced to load the icon.
        ImageLoader.loadRoundedCorners(getContext(), roomInfo.getOwner().getIcon(), icon);
    }

    @Override
    public void setTranslationX(float translationX) {
        if (translationX < 0) {
            translationX = 0;
        }
        ViewGroup parent = (ViewGroup) getParent();
        // The upper bound applies only once both sizes are known: a parent 1080 px wide and a view
        // 200 px wide cap x at 880, so 950 becomes 880. Before layout only the lower bound of 0
        // holds.
        if (parent != null && parent.getWidth() > 0 && getWidth() > 0 && translationX > parent.getWidth() - getWidth()) {
            translationX = parent.getWidth() - getWidth();
        }

        super.setTranslationX(translationX);
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationY < 0) {
            translationY = 0;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.getHeight() > 0 && getHeight() > 0 && translationY > parent.getHeight() - getHeight()) {
            translationY = parent.getHeight() - getHeight();
        }
        super.setTranslationY(translationY);
    }
}
