/*
 * A centred dialog that states how many QiuQiu friends there are, shows a capped row of their
 * avatars and offers a button to FriendAddActivity. show stores the friend list, and initViews
 * binds the views and wires three click handlers, each ending in dismiss(). initViews then calls
 * fillFriendAvatars, which builds avatar views from the stored list.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.FriendAddActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;
import com.quadania.bigbang.ui.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendQiuQiuDialog extends CenterDialogFragment {

    private List<QiuQiuInfo> qiuqiuFriends;
    private LinearLayout qiuqiuFriendsLayout;
    private TextView descText;

    /**
     * Does nothing while qiuqiuFriends is null. The text counts every friend, but the row is
     * capped. With 10 friends the text is formatted with 10, the sixth view flips loadAvatar, and
     * the seventh item breaks the loop.
     */
    private void fillFriendAvatars() {
        if (qiuqiuFriends != null) {

            descText.setText(getString(R.string.qiuqiu_friends_tip, qiuqiuFriends.size()));
            boolean loadAvatar = true;
            int avatarSize = UiUtils.dpToPx(getContext(), 40.0);
            int strokeWidth = UiUtils.dpToPx(getContext(), 1.0);
            int margin = UiUtils.dpToPx(getContext(), 1.0);
            // at most 6 avatars are shown
            for (QiuQiuInfo item : qiuqiuFriends) {
                if (loadAvatar) {
                    // Each avatar is a 40 dp circle with a 1 dp border in the theme colour and 1
                    // dp margins on both sides. default_pic is passed as its placeholder.
                    CircleImageView avatarView = new CircleImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                    layoutParams.rightMargin = margin;
                    layoutParams.leftMargin = margin;
                    avatarView.setLayoutParams(layoutParams);
                    avatarView.setBorderWidth(strokeWidth);
                    avatarView.setBorderColor(getResources().getColor(R.color.v_theme_yellow_black_main));
                    ImageLoader.loadWithPlaceholder(getContext(), item.getAvatar(), R.mipmap.default_pic, avatarView);
                    qiuqiuFriendsLayout.addView(avatarView);
                    // The check runs after adding, against the layout's total child count, so any
                    // views already in qiuqiu_friends count toward the six.
                    if (qiuqiuFriendsLayout.getChildCount() >= 6) {
                        loadAvatar = false;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public void show(FragmentManager fm, List<QiuQiuInfo> qiuqiuFriends) {
        super.showDialog(fm);
        // Only the reference is stored. fillFriendAvatars reads it when initViews runs, and if it
        // is still null then, neither the count text nor the avatars are filled.
        this.qiuqiuFriends = qiuqiuFriends;
    }

    @Override
    public int getLayoutId() {
        return R.layout.relation_qiuqiu_friends_dialog_layout;
    }

    @Override
    public void initViews(View view) {
        qiuqiuFriendsLayout = (LinearLayout) view.findViewById(R.id.qiuqiu_friends);
        descText = (TextView) view.findViewById(R.id.des);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View gotoQiuQiu = view.findViewById(R.id.goto_qiuqiu_list);
        gotoQiuQiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendAddActivity.start(getContext());
                dismiss();
            }
        });

        // A tap anywhere on the root view calls dismiss(), the same as the close button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fillFriendAvatars();
    }
}
