/*
 * Card view for one Battle Royale account, showing the name, kills, wins and best rating. It
 * inflates its own layout and is filled once from the info passed to the constructor. Tapping the
 * name copies it to the clipboard and confirms with a toast.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind.cards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;

public class BattleRoyaleInfoTab extends FrameLayout {

    private BattleRoyaleInfo battleRoyaleInfo;
    private TextView userNameText, killsPgText, winsText, bestRatingText;

    public BattleRoyaleInfoTab(Context context, BattleRoyaleInfo battleRoyaleInfo) {
        super(context);
        // The field must be set before initViews runs, because initViews passes it to bindInfo.
        this.battleRoyaleInfo = battleRoyaleInfo;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_bind_game_info_battleroyale_card, this);

        userNameText = (TextView) findViewById(R.id.user_name);
        userNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The clip text is read at tap time, so it follows any later bindInfo call.
                ClipData clip = ClipData.newPlainText(null, userNameText.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("昵称已复制成功");
            }
        });

        killsPgText = (TextView) findViewById(R.id.kills_pg);
        winsText = (TextView) findViewById(R.id.wins);
        bestRatingText = (TextView) findViewById(R.id.best_rating);
        bindInfo(battleRoyaleInfo);
    }

    /**
     * Requires non-null info. It can be called again to refresh the card in place.
     */
    public void bindInfo(BattleRoyaleInfo battleRoyaleInfo) {
        userNameText.setText(battleRoyaleInfo.getName());
        // Appending an empty string passes a String to setText; an int would be taken as a string
        // resource id.
        killsPgText.setText(battleRoyaleInfo.getKillsPg() + "");
        winsText.setText(battleRoyaleInfo.getWins() + "");
        bestRatingText.setText(battleRoyaleInfo.getBestRating() + "");
    }
}
