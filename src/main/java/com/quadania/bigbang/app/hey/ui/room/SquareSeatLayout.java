/*
 * Square seat widget that takes its side from the width it is offered and sizes its layers from
 * that side. The skin and wave layers fill the square, while the status background, avatar and
 * microphone layers are two thirds of its side. initView inflates the layout and finds each layer,
 * and the getters expose them to callers such as RoomInfoView.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SquareSeatLayout extends FrameLayout {

    // 座位状态
    private CircleImageView seatStatus;

    // 用户头像
    private CircleImageView userIcon;

    // 用户等级
    private ImageView userIconPlus;

    // 座位底图
    private ImageView seatSkin;

    // 麦克风
    private ImageView microphone;

    private FrameLayout microphoneLayout;
    private FrameLayout waveLayout;

    public SquareSeatLayout(Context context) {
        this(context, null);
    }

    public SquareSeatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareSeatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_square_seat_layout, this);
        waveLayout = findViewById(R.id.wave_layout);
        microphoneLayout = findViewById(R.id.microphone_layout);
        seatStatus = findViewById(R.id.seat_status);
        userIcon = findViewById(R.id.user_icon);
        userIconPlus = findViewById(R.id.user_icon_plus);
        seatSkin = findViewById(R.id.seat_skin);
        microphone = findViewById(R.id.microphone);
    }

    public ImageView getMicrophone() {
        return microphone;
    }

    public ImageView getSeatSkin() {
        return seatSkin;
    }

    public CircleImageView getSeatStatus() {
        return seatStatus;
    }

    public CircleImageView getUserIcon() {
        return userIcon;
    }

    public ImageView getUserIconPlus() {
        return userIconPlus;
    }

    public FrameLayout getWaveLayout() {
        return waveLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // an unbounded width gives a seat of size 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int parentWidth = getMeasuredWidth();

        int metressWidth = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        // Measuring the frame with the same exact spec on both axes makes its final size width by
        // width, whatever height was offered.
        super.onMeasure(metressWidth, metressWidth);

        //头像
        int iconWidth = (int) (parentWidth * (2 / 3F));
        // For example, a 300 px width gives 200 px for the avatar-sized layers.
        int iconWidthMeasureSpec = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY);

        // These measures run after super.onMeasure and replace the sizes the frame gave these
        // children from their layout params.
        seatSkin.measure(metressWidth, metressWidth);//座位皮肤
        waveLayout.measure(metressWidth, metressWidth);//麦波
        seatStatus.measure(iconWidthMeasureSpec, iconWidthMeasureSpec);//头像底色
        userIcon.measure(iconWidthMeasureSpec, iconWidthMeasureSpec);//用户头像
        microphoneLayout.measure(iconWidthMeasureSpec, iconWidthMeasureSpec);//麦克风
    }
}
