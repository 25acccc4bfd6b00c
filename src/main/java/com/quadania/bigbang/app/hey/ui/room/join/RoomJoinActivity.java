/*
 * Joins a room, reached either with a room id or with a user id whose current room must be looked
 * up first. onCreate checks the network, then the storage and audio permissions, before startJoin
 * picks the path. A room that RoomService already holds is reopened directly; otherwise joinRoom
 * stops the old service and asks RoomJoinPresenter to join after a short delay, with a 12-second
 * timeout that closes the screen. Results come back through onJoinSuccess, which opens
 * RoomActivity, and onJoinError, which may ask again for a password, wait, reconnect or give up,
 * while RequestManager connection callbacks retry or abort.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.log.AppLogger;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.socket.SocketErrors;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.PasswordInputDialog;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.List;

public class RoomJoinActivity extends BaseActivity<RoomJoinContract.Presenter> implements RequestManager.ConnectionCallback, RoomJoinContract.View2 {
    public static void launch(Context context, long id) {
        Intent intent = new Intent(context, RoomJoinActivity.class);
        intent.putExtra("extra_room_id", id);
        intent.putExtra("extra_password", "");
        context.startActivity(intent);
    }

    public static void start(Context context, long id) {
        launch(context, id);
    }

    public static void start(Context context, long id, int channelId) {
        launch(context, id);
    }

    private long roomId;
    private String password;

    private Handler handler = new Handler();

    /**
     * Counts onDisconnected calls; the second one ends the join.
     */
    private int failCount;

    /**
     * Posted by joinRoom; finish removes it, so it only fires if no result has closed the screen
     * within the delay.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            RoomJoinActivity.this.finish();
        }
    };

    private void showPasswordDialog(final long roomId) {
        // The dialog needs a live window, so nothing is shown once the activity is destroyed
        // (checked only on API 17 and up, where isDestroyed exists) or is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
        if (isFinishing()) return;

        new PasswordInputDialog(this, new PasswordInputDialog.PasswordInputListener() {
            @Override
            public void onCancel() {
                RoomJoinActivity.this.finish();
            }

            @Override
            public void onConfirm(String password) {
                RoomJoinActivity.this.joinRoom(roomId, password);
            }
        }).show();
    }

    private void enterRoom(long roomId, String password) {
        // Joining goes through joinRoom unless RoomService already holds the same room id, in
        // which case RoomActivity is brought up again with no join request.
        if (RoomService.getRoomInfo() == null) {
            joinRoom(roomId, password);
        } else if (RoomService.getRoomInfo() != null) {
            if (RoomService.getRoomInfo().getRoomId() != roomId) {
                joinRoom(roomId, password);
            } else {
                RoomActivity.start(this);

                overridePendingTransition(com.quadania.bigbang.app.hey.R.anim.activity_right_in, com.quadania.bigbang.app.hey.R.anim.activity_left_out);
                finish();
            }
        }
    }

    private void joinRoom(final long roomId, final String password) {
        showLoadingDialogRes(R.string.room_loading_join);

        // Before a new join, an event keyed by RoomActivity's class name is published and
        // RoomService is stopped.
        EventBus.getInstance().publish(new KeyedValue(RoomActivity.class.getName()));
        stopService(new Intent(this, RoomService.class));

        // The join request is sent 500 ms after the service stop is issued; each call also posts
        // timeoutTask for 12 seconds without removing an earlier post, so on a retry the first
        // pending timeout still applies.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.joinRoom(roomId, password);
            }
        }, 500);

        // 超时控制
        handler.postDelayed(timeoutTask, 12 * 1000);
    }

    private void startJoin() {
        setPresenter(new RoomJoinPresenter(this));

        // A user id in the intent takes priority and leads to a lookup answered by onRoomFound or
        // showError; the launch method shown never sets this key, so its callers take the room id
        // path.
        long uid = getIntent().getLongExtra("extra_user_id", -1);
        roomId = getIntent().getLongExtra("extra_room_id", -1);
        password = getIntent().getStringExtra("extra_password");
        password = password == null ? "" : password;

        if (uid != -1) {
            showLoadingDialogRes(R.string.room_loading_join);

            presenter.loadRoomInfo(uid);

        } else if (roomId <= 0) {
            // A missing or non-positive room id (the default is -1) leaves nothing to join, so the
            // screen closes.
            dismissLoadingDialog();

            finish();
        } else {
            // Only on this path is the activity registered for connection changes, which drive
            // onConnected and onDisconnected.
            RequestManager.getInstance().addStateCallback(this);

            enterRoom(roomId, password);
        }
    }

    @Override
    protected boolean needsPresenterLifecycle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
        }

        // Without network no join is tried; with network but any of the four permissions missing,
        // they are requested under code 100 and the join waits for onRequestPermissionsResult.
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);

            finish();
        } else if (hasPermissions()) {
            startJoin();
        } else {
            PermissionUtils.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
            }, 100);
        }
    }

    private boolean hasPermissions() {
        return PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO) &&
                PermissionUtils.hasPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A refused permission ends in a dialog whose button closes the screen instead of joining
        // without it.
        if (requestCode == 100) {
            if (hasPermissions()) {
                startJoin();
            } else {
                DialogUtils.showPermissionDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RoomJoinActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public void onConnected() {
        AppLogger.getInstance().log("RoomJoinActivity", "重新成功，再次进入房间");

        // On reconnection the join is sent again with the stored roomId and password fields.
        joinRoom(roomId, password);
    }

    @Override
    public void onDisconnected() {
        // 连接出错
        failCount++;
        // The first disconnect is tolerated; the second toasts and closes.
        if (failCount >= 2) {
            ToastUtil.show("进入房间失败,请检测网络是否可用");

            finish();
        }
    }

    @Override
    public void onRoomFound(RoomInfo info) {
        roomId = info.getRoomId();

        // A room with a password asks for it first; the dialog's confirm calls joinRoom and its
        // cancel closes the screen.
        if (info.isPwdSet()) {
            showPasswordDialog(roomId);
        } else {
            enterRoom(roomId, "");
        }
    }

    @Override
    public void showError(String error) {
        // The passed error text is not shown; a fixed resource message is used in every case.
        ToastUtil.show(R.string.setting_other_account_not_room_message);

        finish();
    }

    @Override
    public void onJoinError(long id, int error, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
        if (isFinishing()) return;

        // Code 20810 reopens the password dialog 100 ms later; the toast is skipped when the
        // password tried was empty, as on a first attempt launched with the default empty
        // password.
        if (error == 20810) {
            // 重新弹出密码输入框
            if (password.length() > 0) {
                RetCodeUtil.showToast(error);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPasswordDialog(roomId);
                }
            }, 100);
        } else if (error == SocketErrors.ERROR_TIMEOUT) {
            // A timeout keeps the screen open with a connecting message; the pending timeoutTask
            // still bounds the wait.
            showLoadingDialog("正在连接服务器，请稍后...");
        } else if (error == SocketErrors.ERROR_PARSE) {
            // While the network is up, RequestManager is re-initialised so a later onConnected can
            // retry the join; without network the error is shown and the screen closes.
            if (NetworkInfo2.isAvailable()) {
                RequestManager.getInstance().init();
            } else {
                RetCodeUtil.showError(error);
                finish();
            }
        } else {
            RetCodeUtil.showError(error);

            finish();
        }
    }

    /**
     * 成功加入房间
     */
    @Override
    public void onJoinSuccess(RoomInfo info, List<RoomSeatInfo> list, String mcSetting, String password, int maxSeatSize,String roomPassword) {
        // startWithRoom takes maxSeatSize last, after the callback's string and then the password
        // that was sent.
        RoomActivity.startWithRoom(this, info, list, mcSetting, password, roomPassword,maxSeatSize);
        overridePendingTransition(com.quadania.bigbang.app.hey.R.anim.activity_right_in, com.quadania.bigbang.app.hey.R.anim.activity_left_out);

        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finish() {
        super.finish();

        // Removing timeoutTask here keeps a pending timeout from firing after a normal close.
        handler.removeCallbacks(timeoutTask);

        overridePendingTransition(com.quadania.bigbang.app.hey.R.anim.activity_alpha_in, com.quadania.bigbang.app.hey.R.anim.activity_alpha_out);

        dismissLoadingDialog();

        // Runs on every close, including the uid lookup path, which never registered this
        // callback.
        RequestManager.getInstance().removeStateCallback(this);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen while RequestManager reports offline; while online it does
        // nothing.
        if (!RequestManager.getInstance().isOnline())
            finish();
    }
}
