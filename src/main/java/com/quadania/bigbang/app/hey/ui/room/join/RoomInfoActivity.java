/*
 * Shows the room a given user is currently in and lets the viewer join it. onCreate reads the
 * BaseInfo from the intent, keeps the details container hidden and asks a RoomInfoPresenter to
 * load the room for that user's uid. The presenter answers through showRoomInfo, which stores the
 * RoomInfo and reveals the details, or showError, which toasts and closes. Confirm closes this
 * screen and, only once a RoomInfo has arrived, opens RoomJoinActivity for its room id; the close
 * button and taps on the root layout just close it.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;

public class RoomInfoActivity extends BaseActivity<RoomInfoContract.Presenter> implements RoomInfoContract.View2 {
    public static void launch(Context context, BaseInfo userInfo) {
        Intent intent = new Intent(context, RoomInfoActivity.class);
        intent.putExtra("extra_user_info", userInfo);
        // NEW_TASK lets callers start this from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, BaseInfo userInfo) {
        launch(context, userInfo);
    }

    private View rootLayout, confirmButton;
    private View containerLayout;
    private ImageView closeButton, ownerIconView, roomLockView;
    private TextView userNameView, ownerNameView, roomNameView, memberCountView;

    private BaseInfo userInfo;
    private RoomInfo roomInfo;

    @Override
    public void showRoomInfo(RoomInfo roomInfo) {
        // Stored so the confirm button has a room id to join; until this runs it stays null and
        // confirm only closes the screen.
        this.roomInfo = roomInfo;
        containerLayout.setVisibility(View.VISIBLE);

        userNameView.setText(userInfo.getName() + "正在房间中");
        roomNameView.setText(roomInfo.getName());
        ownerNameView.setText(roomInfo.getOwner().getName());
        memberCountView.setText(roomInfo.getUserTotal() + "人");
        roomLockView.setVisibility(roomInfo.isPwdSet() ? View.VISIBLE : View.GONE);

        ImageLoader.loadWithPlaceholder(this, roomInfo.getOwner().getIcon(),
                R.mipmap.default_pic, ownerIconView);
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one in showError, so the screen closes without
        // an exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // 更改动画
        overridePendingTransition(0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
        }

        userInfo = getIntent().getParcelableExtra("extra_user_info");

        // Without a user there is no uid to query, so the screen closes before any layout is set;
        // every later step relies on userInfo being non-null.
        if (userInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.room_roominfo_activity);

        rootLayout = findViewById(R.id.root_layout);
        containerLayout = findViewById(R.id.container_layout);
        // Kept hidden until showRoomInfo fills it, so empty fields are never visible while the
        // room loads.
        containerLayout.setVisibility(View.GONE);
        closeButton = (ImageView) findViewById(R.id.close);
        userNameView = (TextView) findViewById(R.id.user_name);
        ownerIconView = (ImageView) findViewById(R.id.owner_icon);
        roomNameView = (TextView) findViewById(R.id.room_name);
        ownerNameView = (TextView) findViewById(R.id.owner_name);
        memberCountView = (TextView) findViewById(R.id.member_count);
        roomLockView = (ImageView) findViewById(R.id.room_lock);
        roomLockView.setVisibility(View.GONE);
        confirmButton = findViewById(R.id.confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is closed before the join screen is launched; the join itself runs
                // in RoomJoinActivity.
                RoomInfoActivity.this.finish();

                if(roomInfo != null){
                    RoomJoinActivity.launch(RoomInfoActivity.this, roomInfo.getRoomId());
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomInfoActivity.this.finish();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomInfoActivity.this.finish();
            }
        });

        // The presenter reports back to this activity through the View2 methods above.
        setPresenter(new RoomInfoPresenter(this));

        presenter.loadRoomInfo(userInfo.getUid());

    }

}
