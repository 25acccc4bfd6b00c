/*
 * Renders the profile detail block: id, active level, sex icon, age with area, follow, fan and
 * like counts, signature, and up to three interest tags. The view stays invisible until
 * setUserInfo is first called, and each call overwrites every field from the given UserInfo.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.model.LocationCache;
import com.quadania.bigbang.app.hey.ui.main.room.RoomChannelActivity;

import java.util.List;

public class AccountDetailView extends LinearLayout {

    private TextView ageView;
    private TextView idView;
    private TextView followCountView;
    private TextView fansCountView;

    private ImageView sexImage;
    private TextView signView;
    private TextView likeCountView;
    private TextView levelView;

    public AccountDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.account_detail_layout, this);
        initViews();

        // INVISIBLE rather than GONE, so the layout keeps its space before any profile arrives.
        setVisibility(INVISIBLE);
    }

    private void initViews() {
        setOrientation(VERTICAL);

        ageView = (TextView) findViewById(R.id.account_detail_age);
        idView = (TextView) findViewById(R.id.id);
        followCountView = (TextView) findViewById(R.id.follow_count);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        likeCountView = (TextView) findViewById(R.id.like_count);
        signView = (TextView) findViewById(R.id.sign);
        sexImage = (ImageView) findViewById(R.id.sex_image);
        levelView = (TextView) findViewById(R.id.level);
    }

    private void setInterests(String interests) {
        // The interests string is parsed into (id, label) pairs; clicking a tag opens
        // RoomChannelActivity with its id.
        List<Pair<Integer, String>> interestList = ProtoConverter.parsePairList(interests);
        final ViewGroup layout = (ViewGroup) findViewById(R.id.attr_layout);
        layout.setVisibility(interestList.isEmpty() ? GONE : VISIBLE);
        // the layout holds three interest labels
        for (int i = 0; i < 3; ++i) {
            TextView textView = (TextView) layout.getChildAt(i);
            // Pairs beyond the third are ignored and unused slots are hidden; for example, two
            // interests fill slots 0 and 1 and hide slot 2.
            if (i < interestList.size()) {
                final int attrId = interestList.get(i).first;

                textView.setVisibility(VISIBLE);
                textView.setText(interestList.get(i).second);
                textView.setSelected(true);

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RoomChannelActivity.start(view.getContext(), attrId);
                    }
                });
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        setVisibility(VISIBLE);
        idView.setText("" + userInfo.getHeyId());
        levelView.setText("" + userInfo.getActiveLevel());
        StringBuffer age = new StringBuffer();
        // Sex -1 hides the icon, 0 and 1 pick the two circle images, and any other value leaves
        // the icon as it was.
        switch (userInfo.getSex()) {
            case -1:
                sexImage.setVisibility(GONE);
                break;
            case 0:
                sexImage.setImageResource(R.mipmap.circle_girl);
                sexImage.setVisibility(VISIBLE);
                break;
            case 1:
                sexImage.setImageResource(R.mipmap.circle_boy);
                sexImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        // Age and area share one line: age 20 with a known area gives "20岁  / " followed by the
        // area name, and an unknown area leaves just "20岁 ".
        age.append(userInfo.getAge() + "岁 ");
        String area = LocationCache.getInstance().getAreaName(userInfo.getArea());
        if (!TextUtils.isEmpty(area)) {
            age.append(" / ");
            age.append(area);
        }
        ageView.setText(age.toString());
        followCountView.setText(ScreenInfo.formatCount(userInfo.getAttentionCount()));
        fansCountView.setText(ScreenInfo.formatCount(userInfo.getFansCount()));
        likeCountView.setText(ScreenInfo.formatCount(userInfo.getLike()));

        // An empty or null signature shows the placeholder string resource instead.
        if (TextUtils.isEmpty(userInfo.getSign())) {
            signView.setText(R.string.sign_empty);
        } else {
            signView.setText(userInfo.getSign());
        }
        setInterests(userInfo.getInterests());
    }
}
