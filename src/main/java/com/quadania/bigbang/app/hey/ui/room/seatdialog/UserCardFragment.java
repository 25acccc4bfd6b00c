/*
 * Shows one user's card inside the seat sheet. The basic BaseInfo given by setTargetInfo is drawn
 * as soon as the views are bound; a presenter then loads the full UserInfo and FriendStatus, and
 * showUserInfo fills the remaining fields and the follow button. setTargetInfo must be called
 * before the view is created, because onCreateView uses the target both to draw the card and to
 * start the load. Taps on the avatar, gift, game and root areas go out through SeatActionListener,
 * while the follow button goes to the presenter, whose result redraws the card.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.image.ImageLoader;

public class UserCardFragment extends BaseFragment<SeatContract.FollowPresenter> implements SeatContract.UserInfoView {
    private TextView userCoinView;
    /**
     * Full user data from the presenter; it is null until loaded, and the coin reveal does nothing
     * before then.
     */
    private UserInfo userInfo;
    private BaseInfo targetInfo;
    /**
     * Current account, captured in showBaseInfo; showUserInfo compares its uid to hide the follow
     * and gift areas on one's own card.
     */
    private BaseInfo selfInfo;
    private ImageView iconView;
    private TextView nameView;
    private ImageView levelView;
    private TextView heyIdView;
    private TextView signView;
    private TextView sexAgeView;
    private TextView fansCountView;
    private View fansLayout;
    private TextView relationButton;
    private View relationLayout;
    private View sendGiftLayout;
    private View gameButton;
    /** Set by SeatOptionsDialog; the game info may arrive before this card's views exist. */
    private boolean gameButtonVisible = false;
    private View lookCoinLayout;

    /**
     * Relation to the target; while it is null, the follow button does nothing.
     */
    private FriendStatus friendStatus;
    private SeatActionListener actionListener;

    /**
     * 显示用户的基本信息
     */
    private void showBaseInfo() {
        // With no target, the card asks its host to close.
        if (targetInfo == null) {
            actionListener.onRootClick();
            return;
        }
        selfInfo = AppContext.getInstance().toBaseInfo();

        ImageLoader.loadWithPlaceholder(getContext(), targetInfo.getIcon(), R.mipmap.default_pic, iconView);
        // The level icon shows only when the level has a name.
        if (!TextUtils.isEmpty(targetInfo.getLevel().getName())) {
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(getContext(), targetInfo.getLevel().getIcon(), 0, levelView);
        } else {
            levelView.setVisibility(View.GONE);
        }
        nameView.setText(targetInfo.getName());

        // The detail rows stay invisible, keeping their space, until showUserInfo has the loaded
        // data.
        heyIdView.setVisibility(View.INVISIBLE);
        signView.setVisibility(View.INVISIBLE);
        sexAgeView.setVisibility(View.INVISIBLE);
        fansLayout.setVisibility(View.INVISIBLE);
        relationLayout.setVisibility(View.INVISIBLE);
        sendGiftLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化控件
     */
    private void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.user_icon);
        nameView = (TextView) rootView.findViewById(R.id.user_name);
        levelView = (ImageView) rootView.findViewById(R.id.user_level);
        heyIdView = (TextView) rootView.findViewById(R.id.user_hey_id);
        sexAgeView = (TextView) rootView.findViewById(R.id.user_sexy_age);
        fansCountView = (TextView) rootView.findViewById(R.id.fans_count);
        signView = (TextView) rootView.findViewById(R.id.user_sign);
        fansLayout = rootView.findViewById(R.id.fans_layout);
        relationButton = (TextView) rootView.findViewById(R.id.relation_button);
        relationLayout = rootView.findViewById(R.id.relation_layout);
        sendGiftLayout = rootView.findViewById(R.id.send_gift_layout);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAvatarClick();
                }
            }
        });
        sendGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSendGift();
                }
            }
        });
        relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the relation is known are ignored.
                if (friendStatus == null) {
                    return;
                }

                // Unfollowing asks for confirmation first, while following is sent straight away.
                if (friendStatus.isFollow()) {
                    DialogUtils.showUnfollowDialog(getContext(), targetInfo.getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setFollow(false, targetInfo.getUid());
                        }
                    });
                } else {
                    presenter.setFollow(true, targetInfo.getUid());
                }
            }
        });
        lookCoinLayout = rootView.findViewById(R.id.look_coin);
        lookCoinLayout.setOnClickListener(new View.OnClickListener() {
            // Times of the last five taps, oldest first.
            long[] clickTimes = new long[5];

            @Override
            public void onClick(View v) {
                // Shift out the oldest tap and append the newest. If the oldest of the five is
                // within 1000 ms of now, five taps came within a second; for example, taps at 0,
                // 200, 400, 600 and 800 ms leave 0 in slot 0, which is at least 800 minus 1000.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
                    // The coin count is revealed only once the full user data has loaded.
                    if (userInfo != null) {
                        userCoinView.setVisibility(View.VISIBLE);
                        userCoinView.setText("" + userInfo.getCoin());
                    }
                }
            }
        });

        userCoinView = (TextView) rootView.findViewById(R.id.user_coin);
        userCoinView.setVisibility(View.GONE);

        gameButton = rootView.findViewById(R.id.game_btn);
        // Applies the visibility that may have been chosen before the views existed.
        gameButton.setVisibility(gameButtonVisible ? View.VISIBLE : View.GONE);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onGameBindClick();
                }
            }
        });
        // The container reports the same action as the avatar.
        rootView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAvatarClick();
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRootClick();
                }
            }
        });
        // Called last, after every view above has been found, because it writes to them.
        showBaseInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.room_seat_options_dialog_userinfo, container, false);
        bindViews(rootView);
        // The presenter is set after the views are bound; it is used only from clicks and from the
        // load below.
        setPresenter(new UserRelationPresenter(this));
        // Without a target no load starts; showBaseInfo has already asked the host to close.
        if (targetInfo != null) {
            presenter.loadUserInfo(targetInfo.getUid());
        }
        return rootView;
    }

    public void setTargetInfo(BaseInfo target, SeatActionListener actionListener) {
        this.targetInfo = target;
        this.actionListener = actionListener;
    }

    public void showUserInfo(UserInfo userInfo, FriendStatus friendStatus) {
        // A null result leaves the card as it was.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        this.friendStatus = friendStatus;

        ImageLoader.loadWithPlaceholder(getContext(), userInfo.getIcon(), R.mipmap.default_pic, iconView);
        if (!TextUtils.isEmpty(userInfo.getLevel().getName())) {
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(getContext(), userInfo.getLevel().getIcon(), 0, levelView);
        } else {
            levelView.setVisibility(View.GONE);
        }
        nameView.setText(userInfo.getName());

        heyIdView.setText(String.valueOf(userInfo.getHeyId()));
        heyIdView.setVisibility(View.VISIBLE);

        signView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(userInfo.getSign())) {
            signView.setText(R.string.sign_empty);
        } else {
            signView.setText(userInfo.getSign());
        }
        // Sex 0 draws the girl icon, and any other value draws the boy icon.
        int sexResId = userInfo.getSex() == 0 ? R.mipmap.circle_girl : R.mipmap.circle_boy;
        sexAgeView.setCompoundDrawablesWithIntrinsicBounds(sexResId, 0, 0, 0);
        sexAgeView.setText(getResources().getString(R.string.age, userInfo.getAge()));
        sexAgeView.setVisibility(View.VISIBLE);

        fansCountView.setText("" + userInfo.getFansCount());
        fansCountView.setVisibility(View.VISIBLE);
        fansLayout.setVisibility(View.VISIBLE);

        // On one's own card the follow and gift areas are removed.
        if (selfInfo.getUid() == userInfo.getUid()) {
            relationLayout.setVisibility(View.GONE);
            sendGiftLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            sendGiftLayout.setVisibility(View.VISIBLE);

            // There are three follow states: following plus fan shows the mutual label, following
            // alone shows the followed label, and not following shows the follow prompt on the
            // dark background. With a null status the button keeps its previous look.
            if (friendStatus != null) {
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
    }

    /**
     * Called by SeatOptionsDialog, before or after the views are bound.
     */
    public void setGameButtonVisible(boolean isVisible) {
        gameButtonVisible = isVisible;
        // Before bindViews the button is null, so only the flag is stored, and bindViews applies
        // it later.
        if (gameButton != null) {
            gameButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFollowResult(boolean isSuccess, FriendStatus status) {
        // Redraws with the stored user and the new status whether or not the change succeeded.
        showUserInfo(userInfo, status);
    }

    @Override
    public void onUserInfoLoaded(UserInfo info, FriendStatus status) {
        showUserInfo(info, status);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading(boolean keyBack) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public interface SeatActionListener {
        void onAvatarClick();

        void onSendGift();

        void onGameBindClick();

        void onRootClick();
    }
}
