/*
 * Card view for a qiuqiu account, showing the nickname, level icon, level name and stars, plus the
 * tlife level, medal and MVP counts. initViews inflates the layout, finds the views and then fills
 * them once from the info given to the constructor. Unlike the other cards, bindInfo is private,
 * so this card cannot be refreshed afterwards. Tapping the nickname copies it to the clipboard.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind.cards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuStars;

public class QiuqiuInfoTab extends FrameLayout {

    private QiuQiuInfo qiuqiuInfo;
    private TextView userNameText, levelNameText;
    private QiuQiuStars levelStars;
    private ImageView levelIcon;
    private TextView tlifeLevelText, tlifeMedalText, tlifeMvpText;

    public QiuqiuInfoTab(Context context, QiuQiuInfo qiuqiuInfo) {
        super(context);
        // Stored before initViews runs, because bindInfo reads it. It must not be null.
        this.qiuqiuInfo = qiuqiuInfo;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_bind_game_info_qiuqiu_card, this);

        userNameText = (TextView) findViewById(R.id.user_name);
        userNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, with no clip label.
                ClipData clip = ClipData.newPlainText(null, userNameText.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("昵称已复制成功");
            }
        });

        levelIcon = (ImageView) findViewById(R.id.level_icon);
        levelNameText = (TextView) findViewById(R.id.level_name);
        levelStars = (QiuQiuStars) findViewById(R.id.level_stars);

        tlifeLevelText = (TextView) findViewById(R.id.tlife_level);
        tlifeMedalText = (TextView) findViewById(R.id.tlife_medal);
        tlifeMvpText = (TextView) findViewById(R.id.tlife_mvp);

        bindInfo(qiuqiuInfo);
    }

    private void bindInfo(QiuQiuInfo qiuqiuInfo) {

        userNameText.setText(qiuqiuInfo.getNickname());

        // One level value drives the icon, the level name and the star row's icon through
        // GameUtils, so all three match for the same level.
        levelIcon.setImageResource(GameUtils.getLevelIcon(qiuqiuInfo.getLevel()));
        levelNameText.setText(GameUtils.getLevelName(qiuqiuInfo.getLevel()));
        levelStars.updateStars(qiuqiuInfo.getLevel(), qiuqiuInfo.getStars(), GameUtils.getDuanIcon(qiuqiuInfo.getLevel()), 16);
        // The star row's text colour is set to black from resources after the stars are updated.
        levelStars.setTextColor(getResources().getColor(R.color.black));

        // Only the tlife level gets the "LV " prefix, so a level of 12 shows as "LV 12". Medal and
        // MVP are shown as plain numbers through the empty-string append.
        tlifeLevelText.setText("LV " + qiuqiuInfo.getTlifeLevel());
        tlifeMedalText.setText(qiuqiuInfo.getTlifeMedal() + "");
        tlifeMvpText.setText(qiuqiuInfo.getTlifeMvp() + "");
    }
}
