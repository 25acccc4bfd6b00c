/*
 * Card view for a Strike of Kings account, showing the name, rank icon, rank name, zone and
 * position from the info passed in. Level, zone and position are IDValue pairs: the level id picks
 * the icon, and each value is the displayed text. Tapping the name copies it to the clipboard.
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
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;

public class StrikeOfKingsInfoTab extends FrameLayout {

    private StrikeOfKingsInfo strikeOfKingsInfo;
    private TextView userNameText, levelNameText;
    private TextView zoneText, positionText;
    private ImageView levelIcon;

    public StrikeOfKingsInfoTab(Context context, StrikeOfKingsInfo strikeOfKingsInfo) {
        super(context);
        // Set before initViews, which passes it to bindInfo.
        this.strikeOfKingsInfo = strikeOfKingsInfo;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_bind_game_info_strikeofkings_card, this);

        userNameText = (TextView) findViewById(R.id.user_name);
        userNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, userNameText.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("昵称已复制成功");
            }
        });

        levelIcon = (ImageView) findViewById(R.id.level_icon);
        levelNameText = (TextView) findViewById(R.id.level_name);
        zoneText = (TextView) findViewById(R.id.zone);
        positionText = (TextView) findViewById(R.id.position);
        bindInfo(strikeOfKingsInfo);
    }

    /**
     * Public so the card can be refreshed in place. The info and its level, zone and position must
     * all be non-null.
     */
    public void bindInfo(StrikeOfKingsInfo strikeOfKingsInfo) {
        userNameText.setText(strikeOfKingsInfo.getName());

        // GameUtils maps the level id to an icon resource. The code treats 0 or below as no icon.
        int wangzheIcon = GameUtils.getWangzheIcon(strikeOfKingsInfo.getLevel().getId());

        // When no icon exists, the view is set to GONE instead of keeping an image from an earlier
        // bindInfo call. This applies, for example, to a level id with no mapped icon.
        if (wangzheIcon > 0) {
            levelIcon.setImageResource(wangzheIcon);
            levelIcon.setVisibility(View.VISIBLE);
        } else {
            levelIcon.setVisibility(View.GONE);
        }

        // Only the values are displayed. The ids of zone and position are not used here.
        levelNameText.setText(strikeOfKingsInfo.getLevel().getValue());
        zoneText.setText(strikeOfKingsInfo.getZone().getValue());
        positionText.setText(strikeOfKingsInfo.getPosition().getValue());
    }
}
