/*
 * Shows a bottom dialog with three game mode images, one each for battle royale, team battle and
 * custom room. A tap on an image reports that mode's GameModel constant and a fixed Chinese label
 * to the listener given through setListener. While no listener is set, taps do nothing.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.view.View;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.proto.SocketChatBase.GameModel;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;

public class GameModeDialog extends BottomDialogFragment {

    /**
     * Set by the host after the dialog is created. It may stay null, so every click handler checks
     * it first.
     */
    private GameModeListener listener;

    public void setListener(GameModeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_qiuiu_game_mode_layout;
    }

    @Override
    public void initViews(View view) {
        //大逃杀
        ((ImageView) view.findViewById(R.id.team_qiuqiu_game_mode_battle_royale)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The label is a hard-coded string, not a string resource, so the host
                    // receives the same text whatever the device language.
                    listener.onGameModeSelected(GameModel.GM_Qiuqiu_TLife, "大逃杀模式");
                }
            }
        });
        //团战
        ((ImageView) view.findViewById(R.id.team_qiuqiu_game_mode_group)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGameModeSelected(GameModel.GM_Qiuqiu_Group, "团战模式");
                }
            }
        });
        //自定义房间
        ((ImageView) view.findViewById(R.id.team_qiuqiu_game_mode_custom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGameModeSelected(GameModel.GM_Qiuqiu_Room, "自建房间模式");
                }
            }
        });
    }

    @Override
    public int getTheme() {
        // The style gives the dialog its own theme, which its name suggests includes a window
        // animation.
        return R.style.BottomDialogWhitAnim;
    }

    /**
     * 游戏模式选择监听
     */
    public interface GameModeListener {
        /**
         * Receives the chosen mode and a label that callers can show directly.
         */
        void onGameModeSelected(GameModel model, String name);
    }
}
