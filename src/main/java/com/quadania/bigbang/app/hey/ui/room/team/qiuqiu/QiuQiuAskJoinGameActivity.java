/*
 * Shows a join prompt for a team taken from the launching intent and binds RoomService for as long
 * as the activity lives. onCreate reads the team, fills the message from getMessage, wires the
 * buttons and binds; onDestroy unbinds. getMessage and onJoin are the hooks a subclass overrides,
 * and the bound service is kept in the protected roomService field for it. Without a team in the
 * intent the activity closes before any layout or binding.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatBase.GameModel;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.base.core.util.ToastUtil;

/**
 * Dialog activity that tells a team member the owner has opened the team's room in the QiuQiu
 * game. Join opens the game into that room (its leader and code); cancel closes it.
 */
public class QiuQiuAskJoinGameActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from the service.
     */
    public static void start(Context context, TeamInfo team) {
        Intent intent = new Intent(context, QiuQiuAskJoinGameActivity.class);
        intent.putExtra("extra_team", team);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds bindService's result so onDestroy unbinds only a binding that was made; it stays false
     * when onCreate finishes early.
     */
    private boolean serviceBound;
    /**
     * Null until onServiceConnected runs, which comes after onCreate, and null again after a
     * disconnect.
     */
    protected RoomService roomService;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            roomService = ((RoomService.RoomBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            roomService = null;
        }
    };

    protected TeamInfo getTeam() {
        // Read from the intent on each call; null when the extra is missing.
        return getIntent().getParcelableExtra("extra_team");
    }

    protected CharSequence getMessage(TeamInfo team) {
        return getString(R.string.qiuqiu_team_ask_join, team.getTeamName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TeamInfo team = getTeam();
        if (team == null) {
            // Finishing here skips setContentView and bindService, so onDestroy has nothing to
            // undo.
            finish();
            return;
        }
        setContentView(R.layout.qiuqiu_team_prompt_activity);
        ((TextView) findViewById(R.id.summary)).setText(getMessage(team));
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJoin(team);
            }
        });
        serviceBound = bindService(new Intent(this, RoomService.class), connection, BIND_AUTO_CREATE);
    }

    protected void onJoin(TeamInfo team) {
        // When the network check fails the prompt stays open for another try.
        if (GameUtils.checkNetworkOrPrompt(this)) {
            try {
                startActivity(GameUtils.buildJoinTeamIntent(GameModel.forNumber(team.getGameMode()), team.getLeaderId(), team.getQcode()));
            } catch (Exception e) {
                ToastUtil.show("无法打开游戏");
            }
            // Closes the prompt whether or not the game could be opened.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(connection);
        }
    }
}
