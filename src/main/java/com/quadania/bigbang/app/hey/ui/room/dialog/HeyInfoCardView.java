/*
 * Inflates a user-info card and fills it either from a BaseInfo or from a UserInfo with its
 * FriendStatus, forwarding taps on the relation, gift and coin views to one HeyInfoCardListener.
 * bindBaseInfo has to run first: it loads the current user into myInfo and stores the listener,
 * and bindUserInfo compares uids against myInfo and reports back through that listener. Both bind
 * methods hide the relation and gift controls when the shown user is the current user. The
 * relation click hands over the friendStatus kept by bindUserInfo, which is null until that method
 * has run.
 */
package com.quadania.bigbang.app.hey.ui.room.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.model.UserInfo;

public class HeyInfoCardView extends FrameLayout {
    /**
     * 关系按钮
     */
    private View relationLayout;
    private TextView relationButton;
    /**
     * 送礼
     */
    private View sendGiftLayout;
    private View lookCoin;
    private FriendStatus friendStatus;
    private UserInfo userInfo;
    private BaseInfo myInfo;
    private HeyInfoCardListener listener;
    private ImageView levelIcon;
    private TextView userName;
    private TextView heyId;
    private TextView sexAndAge;
    private View fansLayout;
    private TextView fansCount;
    private TextView sign;

    public HeyInfoCardView(Context context) {
        super(context);
        initViews(context);
    }

    public HeyInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeyInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the child views and click handlers exist before any bind
     * call; each handler checks listener for null because taps can arrive before bindBaseInfo sets
     * it.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.room_seat_options_dialog_userinfo, this);
        userName = findViewById(R.id.user_name);
        levelIcon = findViewById(R.id.user_level);
        heyId = findViewById(R.id.user_hey_id);
        sexAndAge = findViewById(R.id.user_sexy_age);
        fansCount = findViewById(R.id.fans_count);
        sign = findViewById(R.id.user_sign);
        fansLayout = findViewById(R.id.fans_layout);
        relationButton = findViewById(R.id.relation_button);
        relationLayout = findViewById(R.id.relation_layout);
        sendGiftLayout = findViewById(R.id.send_gift_layout);
        sendGiftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendGiftClick();
                }
            }
        });
        relationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRelationClick(friendStatus);
                }
            }
        });
        lookCoin = findViewById(R.id.look_coin);
        lookCoin.setOnClickListener(new OnClickListener() {
            // Sliding window of the last five click times in uptime milliseconds; each click
            // shifts the array left, dropping the oldest, and stores the new time in the last
            // slot.
            long[] clickTimes = new long[5];

            @Override
            public void onClick(View v) {
                // 一秒内连续点击五次时回调
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Fires when the oldest of the five stored clicks is at most 1000 ms old. Example:
                // clicks at 0, 200, 400, 600 and 800 ms give clickTimes[0] = 0 ≥ 800 − 1000, so it
                // fires; the array is not cleared, so a sixth click at 900 ms (oldest now 200)
                // fires again. Unfilled slots hold 0, so fewer than five clicks pass only while
                // uptime is at most 1000 ms.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
                    if(listener != null){
                        listener.onLookCoinDoubleClick();
                    }
                }
            }
        });
    }

    /**
     * 绑定基本信息
     */
    public void bindBaseInfo(BaseInfo baseInfo, final HeyInfoCardListener listener) {
        // Caches the current user for the self check here and in bindUserInfo, and replaces any
        // earlier listener.
        myInfo = AppContext.getInstance().toBaseInfo();
        this.listener = listener;

        // 等级
        if (!TextUtils.isEmpty(baseInfo.getLevel().getPlus())) {
            // The icon is shown only when the level's plus text is non-empty, though the image
            // loaded is the level's icon value; otherwise the view is hidden so no icon from an
            // earlier bind remains.
            levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), baseInfo.getLevel().getIcon(), 0, levelIcon);
        } else {
            levelIcon.setVisibility(View.GONE);
        }

        // 个人信息
        userName.setText(baseInfo.getName());
        heyId.setText(String.valueOf(baseInfo.getHeyId()));

        if (TextUtils.isEmpty(baseInfo.getSign())) {
            sign.setText(R.string.sign_empty);
        } else {
            sign.setText(baseInfo.getSign());
        }

        // Sex, age and fans are hidden in this mode; only bindUserInfo fills and shows them.
        sexAndAge.setVisibility(View.GONE);
        fansLayout.setVisibility(View.GONE);

        // 我自己
        if (myInfo.getUid() == baseInfo.getUid()) {
            relationLayout.setVisibility(View.GONE);
            sendGiftLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            sendGiftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定关系
     */
    public void bindUserInfo(UserInfo userInfo, FriendStatus friendStatus) {
        // A null user leaves the views and the stored userInfo and friendStatus unchanged, and
        // onUserBound is not called.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        this.friendStatus = friendStatus;

        // 等级
        if (!TextUtils.isEmpty(userInfo.getLevel().getPlus())) {
            levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), userInfo.getLevel().getIcon(), 0, levelIcon);
        } else {
            levelIcon.setVisibility(View.GONE);
        }

        // 个人信息
        userName.setText(userInfo.getName());
        heyId.setText(String.valueOf(userInfo.getHeyId()));

        if (TextUtils.isEmpty(userInfo.getSign())) {
            sign.setText(R.string.sign_empty);
        } else {
            sign.setText(userInfo.getSign());
        }

        int resId;
        // Sex 0 picks the girl icon and any other value the boy icon; the age is formatted into
        // the R.string.age template.
        if (userInfo.getSex() == 0) {
            resId = R.mipmap.circle_girl;
        } else {
            resId = R.mipmap.circle_boy;
        }
        sexAndAge.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        sexAndAge.setText(getResources().getString(R.string.age, userInfo.getAge()));
        sexAndAge.setVisibility(View.VISIBLE);

        // Concatenating with an empty string makes the count text, so setText shows it instead of
        // treating a number as a string resource id.
        fansCount.setText("" + userInfo.getFansCount());
        fansLayout.setVisibility(View.VISIBLE);

        // 我自己
        if (myInfo.getUid() == userInfo.getUid()) {
            relationLayout.setVisibility(View.GONE);
            sendGiftLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            sendGiftLayout.setVisibility(View.VISIBLE);

            // 关系信息
            if (friendStatus != null) {
                // A null friendStatus leaves the relation button as it was. Following and being a
                // fan shows mutual follow, and following alone shows followed, both on the confirm
                // background with dark text. Not following shows the +follow label on the dark
                // background with no icon.
                if (friendStatus.isFollow()) {

                    relationLayout.setBackgroundResource(R.drawable.z_shape_confirm_color);
                    relationButton.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
                    if (friendStatus.isFans()) {
                        relationButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.account_option_follow_each, 0, 0, 0);
                        relationButton.setText("相互关注");
                    } else {
                        relationButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.account_option_followed, 0, 0, 0);
                        relationButton.setText("已关注");
                    }

                } else {
                    relationLayout.setBackgroundResource(R.drawable.z_shape_confirm_color_dark);
                    relationButton.setTextColor(getResources().getColorStateList(R.color.z_selector_light_text_color));
                    relationButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    relationButton.setText("+关注");
                }
            }
        }

        // Reported after every view is updated, through the listener stored by bindBaseInfo;
        // nothing is reported if none was set.
        if(listener != null)
        listener.onUserBound(userInfo);
    }

    public interface HeyInfoCardListener {

        /**
         * 绑定相关回调
         */
        void onUserBound(UserInfo userInfo);

        /**
         * 点击关系回调
         */
        void onRelationClick(FriendStatus friendStatus);

        /**
         * 点击礼物回调
         */
        void onSendGiftClick();

        /**
         * 一秒内连续点击五次回调
         */
        void onLookCoinDoubleClick();
    }
}
