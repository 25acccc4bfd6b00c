/*
 * Inflates a card that shows a QiuQiuInfo: its nickname, level icon and name, level stars and
 * three tlife values, all filled in by bindQiuQiuInfo. Tapping the nickname copies it to the
 * clipboard.
 */
package com.quadania.bigbang.app.hey.ui.room.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuStars;
import com.quadania.bigbang.app.hey.image.GameUtils;

public class QiuQiuInfoCardView extends FrameLayout {

    private TextView userName;
    private ImageView levelIcon;
    private TextView levelName;
    private QiuQiuStars levelStars;
    private TextView tlifeLevel;
    private TextView tlifeMedal;
    private TextView tlifeMvp;

    public QiuQiuInfoCardView(Context context) {
        super(context);
        initViews(context);
    }

    public QiuQiuInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QiuQiuInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.room_seat_options_dialog_qiuqiuinfo, this);
        userName = findViewById(R.id.user_name);
        // Copies whatever the name view currently shows, as plain text with no label: the last
        // bound nickname, or the layout's own text before any bind. A toast confirms the copy.
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, userName.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show("球球昵称已复制成功");
            }
        });
        levelIcon = findViewById(R.id.level_icon);
        levelName = findViewById(R.id.level_name);
        levelStars = findViewById(R.id.level_stars);
        tlifeLevel = findViewById(R.id.tlife_level);
        tlifeMedal = findViewById(R.id.tlife_medal);
        tlifeMvp = findViewById(R.id.tlife_mvp);
    }

    /**
     * 绑定基本信息
     */
    public void bindQiuQiuInfo(QiuQiuInfo qiuQiuInfo) {
        userName.setText(qiuQiuInfo.getNickname());
        // The level is the only input GameUtils gets for the icon resource, the level name and
        // the star total; setStars receives the level, the player's stars, that total and a fixed
        // 16.
        levelIcon.setImageResource(GameUtils.getLevelIcon(qiuQiuInfo.getLevel()));
        levelName.setText(GameUtils.getLevelName(qiuQiuInfo.getLevel()));
        levelStars.updateStars(qiuQiuInfo.getLevel(), qiuQiuInfo.getStars(), GameUtils.getLevelScore(qiuQiuInfo.getLevel()), 16);
        levelStars.setTextColor(getResources().getColor(R.color.black));
        // The tlife values are joined to strings before setText, so a numeric value is shown as
        // text and never looked up as a string resource id; the level gets an "LV " prefix.
        tlifeLevel.setText("LV "+qiuQiuInfo.getTlifeLevel());
        tlifeMedal.setText(""+qiuQiuInfo.getTlifeMedal());
        tlifeMvp.setText(""+qiuQiuInfo.getTlifeMvp());
    }

}
