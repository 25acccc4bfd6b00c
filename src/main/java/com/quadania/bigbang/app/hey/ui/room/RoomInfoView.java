/*
 * Room header widget that shows the owner's seat and the room topic. initView inflates the layout,
 * gives the seat's wave layer a pulse background tinted with the theme yellow, and sends clicks on
 * the seat and on the topic to one ClickListener. bind switches between two looks. When the owner
 * is present it shows avatar, seat skin, name, and either a level badge or a level border;
 * otherwise it shows a leave image on the seat. It then sets the topic text, whether the topic is
 * enabled, and whether it is visible. Getters expose the avatar and seat layout for callers to
 * reach after binding.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.resources.drawable.PulseDrawable;
import com.quadania.bigbang.ui.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class RoomInfoView extends FrameLayout {
    private CircleImageView seatStatus;
    private ImageView seatSkin;
    private ImageView userIconPlus;
    private CircleImageView ownerIcon;
    private SquareSeatLayout seatLayout;
    private TextView userName;
    private TextView roomTopic;
    private ClickListener clickListener;

    public RoomInfoView(Context context) {
        super(context);
        initView(context);
    }

    public RoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.room_info_view, this);
        seatLayout = findViewById(R.id.square_seat_layout);
        seatSkin = findViewById(R.id.seat_skin);
        seatStatus = findViewById(R.id.seat_status);
        seatStatus.setImageResource(R.mipmap.room_seat_bg);
        ownerIcon = findViewById(R.id.user_icon);
        userIconPlus = findViewById(R.id.user_icon_plus);
        PulseDrawable pulseDrawable = new PulseDrawable(context, (2f / 3), 1f);
        pulseDrawable.setColorFilter(AppContextHolder.context.getResources().getColor(R.color.v_theme_yellow_yellow_main), PorterDuff.Mode.SRC_ATOP);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seatLayout.getWaveLayout().setBackground(pulseDrawable);
        } else {
            seatLayout.getWaveLayout().setBackgroundDrawable(pulseDrawable);
        }
        seatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (clickListener != null) {
                    clickListener.onAvatarClick(v);
                }
            }
        });
        userName = findViewById(R.id.user_name);
        roomTopic = findViewById(R.id.room_topic);
        roomTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTopicClick(v);
                }
            }
        });
    }


    /**
     * info.getOwner() must be non-null in both branches, because the uid check below reads it even
     * when the owner is not in the room.
     */
    public void bind(RoomInfo info) {

        if (info.isOwnerIn()) {
            seatStatus.setVisibility(View.GONE);

            ownerIcon.setVisibility(View.VISIBLE);
            userIconPlus.setVisibility(View.VISIBLE);
            seatSkin.setVisibility(View.VISIBLE);

            // userIconPlus was just made visible; the level checks below decide whether it stays
            // that way.
            BaseInfo owner = info.getOwner();
            userName.setText(owner.getName());
            userName.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(getContext(), owner.getIcon(), R.mipmap.default_pic, ownerIcon);
            ImageLoader.loadGifOrImage(getContext(), owner.getWidget(), seatSkin);

            int level_flag = UiUtils.resolveThemeColor(getContext(), R.attr.default_black);

            // The badge image shows only when the level has a name, its plus switch is 0 and a
            // plus URL is present. With the badge shown, the avatar border color is 0, which is
            // fully transparent; otherwise the border takes the theme's default black.
            if (!TextUtils.isEmpty(owner.getLevel().getName())) {

                String url = owner.getLevel().getPlus();

                if (owner.getLevel().getLevelPlusSwitch() == 0 && !TextUtils.isEmpty(url)) {
                    ImageLoader.loadGifOrImage(userIconPlus.getContext(), url, userIconPlus);
                    userIconPlus.setVisibility(View.VISIBLE);
                    ownerIcon.setBorderColor(0);
                } else {
                    userIconPlus.setVisibility(View.GONE);
                    ownerIcon.setBorderColor(level_flag);
                }

            } else {
                userIconPlus.setVisibility(View.GONE);
                ownerIcon.setBorderColor(level_flag);
            }
        } else {
            seatStatus.setVisibility(View.VISIBLE);
            seatStatus.setImageResource(R.mipmap.room_leave);
            ownerIcon.setVisibility(View.GONE);
            userIconPlus.setVisibility(View.GONE);
            seatSkin.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the space the name took up.
            userName.setVisibility(INVISIBLE);
        }
        Long uid = AppContext.getInstance().getUser().getUid();
        if (info.getOwner().getUid() == uid) {
            // The owner's topic keeps its compound drawables, while anyone else's has them
            // removed. In both cases the topic is clickable only when it is non-empty.
            roomTopic.setEnabled(!TextUtils.isEmpty(info.getTopic()));
            roomTopic.setText(info.getTopic());
        } else {
            roomTopic.setEnabled(!TextUtils.isEmpty(info.getTopic()));
            roomTopic.setText(info.getTopic());
            roomTopic.setCompoundDrawables(null, null, null, null);
        }
        // An empty topic is hidden with INVISIBLE, so it still takes up its space.
        if (TextUtils.isEmpty(info.getTopic())) {
            roomTopic.setVisibility(INVISIBLE);
        } else {
            roomTopic.setVisibility(VISIBLE);
        }
    }

    public ImageView getOwnerIcon() {
        return ownerIcon;
    }

    public SquareSeatLayout getSeatLayout() {
        return seatLayout;
    }

    public interface ClickListener {
        void onAvatarClick(View view);

        void onTopicClick(View view);
    }

    /**
     * An overload of View.setOnClickListener with a different parameter type. It sets only the
     * avatar and topic callbacks, not a click listener on this view itself.
     */
    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Changes only the text; enabled state and visibility stay as bind last set them. A topic set
     * here for a room bound with an empty topic therefore stays hidden until the next bind.
     */
    public void setTopic(String topic) {
        roomTopic.setText(topic);
    }
}
