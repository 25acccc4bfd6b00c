/*
 * Full-window activity that asks the user about their room seat through a two-button dialog and
 * carries out the choice through RoomService. It needs a seat position extra passed by start. It
 * shows the dialog at once and binds RoomService alongside it, and it finishes whichever button is
 * pressed.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class RoomToBeBroadcasterActivity extends BaseActivity {
    private boolean serviceBound;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    public static void start(final Context context, int position) {
        Intent intent = new Intent(context, RoomToBeBroadcasterActivity.class);
        intent.putExtra("extra_position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private RoomService roomService;
    /**
     * roomService is filled in only once binding completes, so it stays null if a button is
     * pressed before then.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            RoomService.RoomBinder binder = (RoomService.RoomBinder) iBinder;
            RoomToBeBroadcasterActivity.this.roomService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    private void bindRoomService() {
        Intent intent = new Intent(this, RoomService.class);
        // bindService reports whether binding was started; onDestroy unbinds only in that case.
        serviceBound = bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * With its empty body, the Back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        // -1 is the default when no position extra was given. The activity then closes before
        // showing a dialog or binding, so onDestroy has nothing to unbind.
        final int position = getIntent().getIntExtra("extra_position", -1);
        if (position == -1) {
            finish();
            return;
        }

        DialogUtils.showDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the service is not yet connected, the button only closes the screen and
                // leaves the seat state untouched.
                if (roomService != null) {
                    roomService.refreshMySeatState();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomService != null) {
                    roomService.leaveSeat(position);
                }
                finish();
            }
        });
        // Binding starts after the dialog is shown, so a quick tap can come before
        // onServiceConnected.
        bindRoomService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(connection);
        }
    }
}
