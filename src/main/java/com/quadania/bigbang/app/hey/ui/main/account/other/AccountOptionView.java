/*
 * Custom frame that inflates the follow, message and like controls for an account and keeps them
 * hidden until a friend status is bound. bindStatus shows all three controls for a non-null status
 * and sets the follow label and icon from the follow and fan flags. A null status hides them
 * again.
 */
package com.quadania.bigbang.app.hey.ui.main.account.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.FriendStatus;

public class AccountOptionView extends FrameLayout {
    private View followView = null;
    private View messageView = null;
    private View likeLayout = null;
    private TextView followText = null;
    private ImageView followImage = null;

    public AccountOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.account_option_view, this);

        followView = findViewById(R.id.option_view_follow);
        likeLayout = findViewById(R.id.do_like_layout);
        followText = (TextView) findViewById(R.id.option_view_follow_text);
        followImage = (ImageView) findViewById(R.id.option_view_follow_image);
        messageView = findViewById(R.id.option_view_message);

        // Hidden from construction, so nothing shows before bindStatus receives a status.
        followView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        likeLayout.setVisibility(GONE);
    }

    public void bindStatus(FriendStatus status){
        if(status != null) {
            followView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            likeLayout.setVisibility(VISIBLE);
            // There are three cases: following and also a fan shows the mutual icon and label;
            // following only shows the followed icon; not following hides the icon and shows the
            // follow prompt.
            if (status.isFollow()) {
                followImage.setVisibility(VISIBLE);
                if (status.isFans()) {
                    followText.setText("相互关注");
                    followImage.setImageResource(R.mipmap.account_option_follow_each);
                } else {
                    followImage.setImageResource(R.mipmap.account_option_followed);
                    followText.setText("已关注");
                }
            } else {
                followImage.setVisibility(GONE);
                // Resource 0 clears the drawable as well as hiding the view.
                followImage.setImageResource(0);
                followText.setText("+ 关注");
            }
        }else{
            followView.setVisibility(GONE);
            messageView.setVisibility(GONE);
            likeLayout.setVisibility(GONE);
        }
    }
}
