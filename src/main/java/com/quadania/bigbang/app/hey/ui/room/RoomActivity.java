/*
 * Shows a voice chat room and relays user actions to RoomService, which holds the room data and
 * the shared RoomState that this screen renders. startWithRoom starts the service with the room
 * and join extras and then opens this screen. onCreate checks permissions and binds, and
 * onServiceConnected builds the views, registers this activity as the service's RoomView and asks
 * it to load the room. From then on the service drives the screen through the RoomView callbacks
 * such as showRoomInfo, showSeats, addMessage, showVolumes and the team callbacks. Taps on seats
 * and users go to the service, which answers with showSeatMenu or showUserMenu; drawer settings
 * and sub-screens come back through onActivityResult request codes. roomService is null until the
 * connection arrives and again after it drops, which is why most handlers check it first.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.d.StickerType;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.log.AppLogger;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.gift.GiftAnimController;
import com.quadania.bigbang.app.hey.gift.GiftQueue;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.reminder.RoomReminderManager;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.share.WeixinConfig;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftActivity;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.music.MusicActivity;
import com.quadania.bigbang.app.hey.ui.room.admin.AdminSettingActivity;
import com.quadania.bigbang.app.hey.ui.room.controler.RoomBottomControler;
import com.quadania.bigbang.app.hey.ui.room.gift.RoomGiftListActivity;
import com.quadania.bigbang.app.hey.ui.room.member.RoomMemberActivity;
import com.quadania.bigbang.app.hey.ui.room.music.MusicPlayerWidget;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.ChannelSelectDialog;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.MessageInputDialog;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.RoomGuideDialog;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.RoomNameDialog;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.SeatOptionsDialog;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.ShareDialog;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomPasswordSettingActivity;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomSettingLayout;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomSkinSettingActivity;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomTopicSettingActivity;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.GameModeDialog;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.QiuQiuTeamActivity;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.TeamQiuQiuWidget;
import com.quadania.bigbang.app.hey.ui.settings.SettingsReportActivity;
import com.quadania.bigbang.app.hey.ui.widget.ChatItemAnimator;
import com.quadania.bigbang.app.hey.ui.widget.e.GridSpacingItemDecoration;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.resources.drawable.PulseDrawable;
import com.quadania.bigbang.ui.UiUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenuView;

/**
 * Acts as the ServiceConnection for its own bind and as the RoomView the service calls back, so
 * both roles share the single roomService reference set in onServiceConnected.
 */
public class RoomActivity extends BaseActivity implements ServiceConnection, RoomContract.RoomView {

    private RoomToolBar toolBar;

    private RoomSkinView skinView;
    private RoomInfoView infoView;
    private RoomTipLayout tipLayout;

    private RoomBottomControler bottomControler;

    private RecyclerView visitorList;
    private RoomSeatAdapter seatAdapter;

    private RecyclerView messageList;
    private RoomMessageAdapter messageAdapter;
    private LinearLayoutManager messageLayoutManager;

    /**
     * Banner for pushed gift announcements, kept INVISIBLE until showPushGift first fills it;
     * tapping it opens the room's gift history.
     */
    private TextView importantMessage;

    /**
     * Bad-network banner whose visibility showMicState sets from the online flag.
     */
    private View badNetworkLayout;

    private RoomSettingLayout settingLayout;
    private MusicPlayerWidget musicWidget;
    private TeamQiuQiuWidget teamWidget;

    /**
     * Partial wake lock acquired in onCreate and released and nulled in onDestroy, so it is held
     * for the whole life of this screen.
     */
    private PowerManager.WakeLock wakeLock;

    private DrawerLayout drawerLayout;

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected; handlers that can run
     * outside that window check it for null before use.
     */
    private RoomService roomService;

    /**
     * Start time for the back-press guard in onBackPressed, taken at construction and taken again
     * when the service connects.
     */
    long createdAt = System.currentTimeMillis();

    /**
     * Runs once right after the service connects. It acts only when the signed-in user owns the
     * room and the room's channel is 0 or below, and then shows the guide dialog; in every other
     * case it does nothing. A confirmed name or a chosen channel each change just that one field
     * through modifyRoomInfo, while cancelling shows the exit loading dialog and asks the service
     * to leave the room.
     */
    private void confirmOwnerExit() {
        if (roomService != null && roomService.getRoomInfo() != null) {
            Long uid = AppContext.getInstance().getUser().getUid();
            // The boxed uid is unboxed with longValue, so the owner check compares values and not
            // Long object identity.
            if (roomService.getRoomInfo().getOwner().getUid() == uid.longValue()) {
                String name = roomService.getRoomInfo().getName();
                int channel = roomService.getRoomInfo().getChannel();
                // Only rooms whose channel is 0 or negative get the guide; a room already on
                // channel 3, for example, skips it.
                if (channel <= 0) {
                    new RoomGuideDialog().show(getSupportFragmentManager(), name, channel, new RoomGuideDialog.GuideListener() {
                        @Override
                        public void onNameConfirmed(String name) {
                            // modifyRoomInfo takes name, topic, password, a fourth int that this
                            // class always passes as -1, channel and skin id, in that order; every
                            // call in this class fills only the slot it changes and passes null or
                            // -1 in the others.
                            roomService.modifyRoomInfo(name, null, null, -1, -1, -1);
                        }

                        @Override
                        public void onChannelChosen(int channel) {
                            roomService.modifyRoomInfo(null, null, null, -1, channel, -1);
                        }

                        @Override
                        public void onCancel() {
                            showLoadingDialogRes(R.string.room_loading_exit);
                            roomService.exitRoom();
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the share dialog and routes both share targets to WeixinConfig, closing the settings
     * drawer without animation first. Its only caller in this class is onInviteClick, which passes
     * a room id, so userId carries that room id to both share calls.
     */
    private void showUserMenu(long userId) {
        ShareDialog dialog = new ShareDialog();
        dialog.showDialog(getSupportFragmentManager());
        dialog.setListener(new ShareDialog.ShareListener() {

            @Override
            public void onWeixinClick() {
                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                WeixinConfig.getInstance().shareWebpageToWeChat(userId);
            }

            @Override
            public void onQqClick() {
                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                WeixinConfig.getInstance().shareToQQ(RoomActivity.this, userId);
            }

        });
    }

    /**
     * Opens the room screen without starting RoomService. The activity then binds with
     * BIND_AUTO_CREATE, and if the bound service reports no room info, onServiceConnected stops it
     * and finishes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts RoomService with the room and join parameters as extras and then opens the activity,
     * which binds to that running service. A null roomInfo does nothing at all. seatList is cast
     * to the raw ArrayList so it goes into the intent through the Serializable overload, so
     * callers must pass an ArrayList or null; any other List type throws ClassCastException.
     */
    public static void startWithRoom(Context context, RoomInfo roomInfo, List<RoomSeatInfo> seatList, String channel, String permission, String password, int role) {
        if (roomInfo != null) {
            Intent intentService = new Intent(context, RoomService.class);
            intentService.putExtra("room", roomInfo);
            intentService.putExtra("seatList", (ArrayList) seatList);
            intentService.putExtra("channel", channel);
            intentService.putExtra("permission", permission);
            intentService.putExtra("password", password);
            // The role travels under the key "status", not "role", so the service side must read
            // it under that key.
            intentService.putExtra("status", role);

            // Because the service is started and not only bound, it keeps running after the
            // activity unbinds in onDestroy, until something stops it.
            context.startService(intentService);

            Intent intentActivity = new Intent(context, RoomActivity.class);
            context.startActivity(intentActivity);
        }
    }

    /**
     * Turns a chosen seat menu entry into a service call. Entries are matched by their title
     * string resource id, not by position, so reordering the menu is harmless but changing a title
     * resource changes the action. Ids without a case are ignored, and nothing happens when the
     * service or its room info is missing. Both the popup for empty seats and the options dialog
     * for occupied seats in showSeatMenu end up here.
     */
    private void handleSeatMenuItem(RoomSeatInfo seatInfo, me.kareluo.ui.OptionMenu item) {
        if (roomService != null && roomService.getRoomInfo() != null) {
            int menuId = item.getTitleRes();
            switch (menuId) {
                case R.string.room_seat_options_up_microphone:
                    roomService.takeSeat(seatInfo.getPosition());
                    break;
                case R.string.room_seat_options_down_microphone:
                    roomService.leaveSeat(seatInfo.getPosition());
                    break;
                case R.string.room_seat_options_pick_user_microphone:
                    // Opens the member list to pick someone for this seat; 2 is a mode argument
                    // and 102 the request code that onActivityResult handles by seating the
                    // returned user or id at the returned position.
                    RoomMemberActivity.startWithPosition(RoomActivity.this, roomService.getRoomInfo(), seatInfo.getPosition(), 2, 102);
                    break;
                case R.string.room_seat_options_seal_microphone:
                    roomService.setSeatOptions(seatInfo.getPosition(), RoomSeatInfo.STATE_SEAL);
                    break;
                case R.string.room_seat_options_set_to_auditor:
                    // Reads the seat's user id, so this entry relies on the seat being occupied
                    // when it is chosen.
                    roomService.unsetSeatState(seatInfo.getUserInfo().getUid(), seatInfo.getPosition());
                    break;
                case R.string.room_seat_options_forbid_microphone:
                    roomService.setSeatOptions(seatInfo.getPosition(), RoomSeatInfo.STATE_FORBID);
                    break;
                case R.string.room_seat_options_not_forbid_microphone:
                    // Lifting a forbid and lifting a seal both put the seat back to STATE_NORMAL,
                    // so the two entries end in the same state.
                    roomService.setSeatOptions(seatInfo.getPosition(), RoomSeatInfo.STATE_NORMAL);
                    break;
                case R.string.room_seat_options_not_seal_microphone:
                    roomService.setSeatOptions(seatInfo.getPosition(), RoomSeatInfo.STATE_NORMAL);
                    break;
                case R.string.room_seat_options_kick_out_room:
                    // Kicking asks for confirmation showing the user's name first; the service
                    // call runs only from the dialog's confirm click.
                    DialogUtils.showConfirmWithName(RoomActivity.this, seatInfo.getUserInfo().getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            roomService.kickUser(seatInfo.getUserInfo().getUid());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * If a team already exists, it is disbanded before the game starts. Otherwise the game starts
     * directly. Any failure hides the team widget or shows a toast.
     */
    private void createGameTeam(final SocketChatBase.GameModel model, final String title) {
        if (roomService != null && roomService.getRoomInfo() != null) {
            // The team held in RoomState picks the branch, and its id is the one disbanded.
            if (roomService.getState().team != null) {
                roomService.disbandTeam(roomService.getState().team.getTeamId(), new RoomCallbacks.ValueCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Nested in the disband callback, so startGame runs only after the old
                        // team is gone; if the disband fails the flow stops with a toast and the
                        // widget keeps whatever visibility it had.
                        roomService.startGame(roomService.getRoomInfo().getRoomId(), model, title, new RoomCallbacks.TeamCallback() {
                            @Override
                            public void onSuccess(TeamInfo teamInfo, List<TeamMember> memberList) {
                                teamWidget.setVisibility(View.VISIBLE);
                                // qiuqiuAccount is read without a null check; onQiuqiuClick
                                // reaches createGameTeam only after confirming that account is
                                // set.
                                QiuQiuTeamActivity.startTeamActivityWithOpenId(RoomActivity.this, roomService.getState().qiuqiuAccount.getOpenId(), teamInfo, memberList);
                            }

                            @Override
                            public void onError(int code) {
                                teamWidget.setVisibility(View.GONE);
                                ToastUtil.show("创建房间失败！");
                            }
                        });
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.show("创建房间失败！");
                    }
                });
            } else {
                roomService.startGame(roomService.getRoomInfo().getRoomId(), model, title, new RoomCallbacks.TeamCallback() {
                    @Override
                    public void onSuccess(TeamInfo teamInfo, List<TeamMember> memberList) {
                        teamWidget.setVisibility(View.VISIBLE);
                        QiuQiuTeamActivity.startTeamActivityWithOpenId(RoomActivity.this, roomService.getState().qiuqiuAccount.getOpenId(), teamInfo, memberList);
                    }

                    @Override
                    public void onError(int code) {
                        teamWidget.setVisibility(View.GONE);
                        ToastUtil.show("创建房间失败！");
                    }
                });
            }
        }
    }

    /**
     * Finds the view an animation for a user should start from: the owner icon in the info view
     * when the uid is the owner's, else the seat_status view inside the grid child at that user's
     * seat position. It returns null when any guard fails, when no seat holds the uid, or when the
     * grid has no child at that index; registerGiftListener then falls back to the toolbar.
     */
    private View findSeatView(long uid) {
        View targetView = null;
        if (roomService != null && roomService.getRoomInfo() != null && roomService.getRoomInfo().getOwner() != null && infoView != null && visitorList != null && seatAdapter != null) {
            if (roomService.getRoomInfo().getOwner().getUid() == uid) {
                targetView = infoView.getOwnerIcon();
            } else {
                RoomSeatInfo seatInfo = roomService.findSeatByUid(uid);
                if (seatInfo != null) {
                    // The seat position is used directly as the RecyclerView child index, so a
                    // user at position 5 maps to the sixth attached child of the grid.
                    View childView = visitorList.getChildAt(seatInfo.getPosition());
                    if (childView != null) {
                        targetView = childView.findViewById(R.id.seat_status);
                    }
                }
            }
        }

        return targetView;
    }

    /**
     * Returns true only when all four storage and audio permissions are granted and never requests
     * any. onCreate uses it to decide whether to bind at all, and both music entries use it to
     * gate MusicActivity, doing nothing visible when it returns false.
     */
    private boolean checkPermissions() {
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                || !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)
                || !PermissionUtils.hasPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            return false;
        }

        return true;
    }

    private boolean bound = false;

    /**
     * The close subscription is made before binding, so it is already in place when the service
     * connects. bound is set as soon as bindService is called, not in onServiceConnected, so
     * onDestroy unbinds even if the connection never arrives.
     */
    private void bindRoomService() {
        observeRoomClose();
        Intent intentService = new Intent(this, RoomService.class);
        bindService(intentService, this, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * Finishes this screen when a KeyedValue whose key equals this class's name is posted on the
     * app EventBus. The value is cast to Long, so anything posting under this key must send a Long
     * or the cast throws. The subscription is handed to addDisposable from BaseActivity.
     */
    private void observeRoomClose() {
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new rx.functions.Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue event) {
                if (event.getKey().equals(RoomActivity.class.getName())) {
                    Long roomPid = (Long) event.getValue();
                    RoomActivity.this.finish();
                }
            }
        }));
    }

    /**
     * Builds and wires all views once the service is connected. It reads roomService, its seat
     * list, room info and state without null checks, so it may run only from onServiceConnected
     * after both the service and its room info are known to exist. Most clicks forward to the
     * service, which answers through the RoomView callbacks further down. badNetworkLayout is
     * looked up before showMicState applies the current socket state to it.
     */
    private void initViews() {
        toolBar = (RoomToolBar) findViewById(R.id.toolbar);
        // Only the toolbar is null-checked here; the other views are assumed to exist in
        // room_activity, and a missing one would throw at its first use.
        if (toolBar != null) {
            toolBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolBar.setOnMembersClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Roles 1 and 2 open the member list in mode 1 and any other role in mode 0;
                    // request 101 returns a chosen member that onActivityResult kicks.
                    int role = RoomService.getRole();
                    if (role == 1 || role == 2) {
                        RoomMemberActivity.start(RoomActivity.this, roomService.getRoomInfo(), 1, 101);
                    } else {
                        RoomMemberActivity.start(RoomActivity.this, roomService.getRoomInfo(), 0, 101);
                    }
                }
            });
            toolBar.setOnMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
        }

        skinView = (RoomSkinView) findViewById(R.id.skin_image);

        infoView = (RoomInfoView) findViewById(R.id.room_info_view);
        infoView.setOnClickListener(new RoomInfoView.ClickListener() {
            @Override
            public void onAvatarClick(View view) {
                // The owner avatar reacts only while the owner is in the room. A RoomSeatInfo is
                // built for the owner with position -1, outside the grid's 0-based range, so the
                // service receives the owner tap through the same seat-click path as grid seats.
                if (roomService.getRoomInfo().isOwnerIn()) {
                    RoomSeatInfo seatInfo = new RoomSeatInfo();
                    seatInfo.setState(RoomSeatInfo.STATE_NORMAL);
                    seatInfo.setUserInfo(roomService.getRoomInfo().getOwner());
                    seatInfo.setPosition(-1);
                    roomService.onSeatClick(view, seatInfo);
                }
            }

            @Override
            public void onTopicClick(View view) {
                String topic = roomService.getRoomInfo().getTopic();
                // Copies the topic as plain text to the system clipboard and confirms with a
                // toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", topic);
                cmb.setPrimaryClip(clip);
                ToastUtil.show("已经复制到黏贴板");
            }
        });

        visitorList = (RecyclerView) findViewById(R.id.visitor_list);
        // Four seats per row laid out vertically; the same count of 4 goes to
        // GridSpacingItemDecoration so the spacing matches the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        visitorList.setLayoutManager(gridLayoutManager);

        ChatItemAnimator animator = new ChatItemAnimator();
        // With change animations off, an updated seat is rebound in place instead of cross-fading
        // between old and new item views.
        animator.setSupportsChangeAnimations(false);
        visitorList.setItemAnimator(animator);

        // 2dp converted to pixels, for example 6px on a screen with a density factor of 3.
        int spacingInPixels = UiUtils.dpToPx(this, 2);
        visitorList.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        // Seeded with the service's current seat list; later seat updates arrive through
        // showSeats.
        seatAdapter = new RoomSeatAdapter(this, roomService.getSeatList());
        visitorList.setAdapter(seatAdapter);
        seatAdapter.setOnSeatClickListener(new RoomSeatAdapter.OnSeatClickListener() {
            @Override
            public void onSeatClick(View view, RoomSeatInfo seatInfo) {
                // Seat taps go to the service, which decides what menu fits and calls back
                // showSeatMenu.
                roomService.showSeatOptions(view, seatInfo);
            }
        });

        messageList = (RecyclerView) findViewById(R.id.message_list);
        messageLayoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(messageLayoutManager);
        messageAdapter = new RoomMessageAdapter();
        messageAdapter.setOnUserClickListener(new RoomMessageAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(BaseInfo user) {
                // Passes whether the tapped user currently holds a seat; the service answers with
                // the user menu through showUserMenu.
                RoomSeatInfo seatInfo = roomService.findSeatByUid(user.getUid());
                roomService.showUserOptions(user, seatInfo != null);
            }
        });

        messageList.setAdapter(messageAdapter);
        tipLayout = (RoomTipLayout) findViewById(R.id.room_tip_layout);

        initBottomControls();
        initMusicAndTeamWidgets();

        importantMessage = (TextView) findViewById(R.id.important_message);
        // INVISIBLE rather than GONE, so the banner keeps its space in the layout while empty.
        importantMessage.setVisibility(View.INVISIBLE);
        importantMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomName = roomService.getRoomInfo().getName();
                // The gift history comes from the shared RoomState, not from the banner's current
                // text.
                List<PushGift> gifts = roomService.getState().gifts;
                RoomGiftListActivity.launch(RoomActivity.this, roomName, gifts);
            }
        });

        badNetworkLayout = findViewById(R.id.bad_network_layout);

        initDrawer();
        // Sets the bad-network banner from the socket's current online state; later changes arrive
        // through showMicState.
        showMicState(RequestManager.getInstance().isOnline());

        // Registered last, after toolBar and the seat grid exist, because the gift view factory
        // uses both.
        registerGiftListener();
    }

    /**
     * Sets up the right-hand settings drawer and routes each setting action either to the service
     * or to a sub-screen whose result returns through onActivityResult. Most actions close the
     * drawer without animation before opening their dialog or screen.
     */
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.room_drawer_translucent));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Rebinds the settings panel on every drag state change, so opening the drawer
                // shows the current room info, channel and role; the guard skips this once the
                // service reference has been dropped.
                if (roomService != null && roomService.getRoomInfo() != null) {
                    settingLayout.bindRoom(roomService.getRoomInfo(), roomService.getState().channel, roomService.getRole());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

        });

        settingLayout = (RoomSettingLayout) findViewById(R.id.setting_layout);
        // The drawer is three quarters of the screen width, for example 810px on a 1080px wide
        // screen, pinned to the right edge.
        int width = UiUtils.getScreenWidth(this) * 3 / 4;
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        settingLayout.setLayoutParams(params);
        settingLayout.setCallBack(new RoomSettingLayout.SettingCallback() {
            @Override
            public void onReportClick() {
                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                SettingsReportActivity.start(RoomActivity.this, roomService.getRoomInfo());
            }

            @Override
            public void onInviteClick(final long roomId) {
                // The room id is handed to showUserMenu, which shares it.
                showUserMenu(roomId);
            }

            @Override
            public void onExitClick(boolean isOwnerIn) {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    // When isOwnerIn is true the exit needs confirmation first; otherwise the room
                    // is left at once. Without a service or room info, the screen simply closes
                    // through onRoomClosed.
                    if (isOwnerIn) {
                        DialogUtils.showConfirm(RoomActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                                RoomActivity.this.roomService.exitRoom();
                            }
                        });
                    } else {
                        drawerLayout.closeDrawer(Gravity.RIGHT, false);
                        RoomActivity.this.roomService.exitRoom();
                    }
                } else {
                    onRoomClosed();
                }
            }

            @Override
            public void onNameClick() {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);

                    RoomNameDialog dialog = new RoomNameDialog();
                    String roomName = roomService.getRoomInfo().getName();
                    dialog.show(RoomActivity.this.getSupportFragmentManager(), roomName, new RoomNameDialog.RoomNameListener() {
                        @Override
                        public void onNameConfirmed(String name) {
                            roomService.modifyRoomInfo(name, null, null, -1, -1, -1);
                        }
                    });
                }
            }

            @Override
            public void onPasswordClick(boolean hasPassword) {
                // With a password set, the setting screen opens prefilled with the current
                // password and returns under request 1004. Without one, a warning is shown and
                // confirming it sends an empty string in the password slot of modifyRoomInfo.
                if (hasPassword) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                    String roomPassword = RoomActivity.this.roomService.getState().roomPassword;
                    RoomPasswordSettingActivity.start(RoomActivity.this, roomPassword, 1004);
                } else {
                    DialogUtils.showWarning(RoomActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawerLayout.closeDrawer(Gravity.RIGHT, false);
                            RoomActivity.this.roomService.modifyRoomInfo(null, null, "", -1, -1, -1);
                        }
                    });
                }
            }

            @Override
            public void onChannelClick() {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);

                    ChannelSelectDialog dialog = new ChannelSelectDialog();
                    dialog.show(RoomActivity.this.getSupportFragmentManager(), roomService.getRoomInfo().getChannel(), new ChannelSelectDialog.ChannelSelectListener() {
                        @Override
                        public void onChannelChosen(final RoomChannelInfo channel) {
                            // When the check succeeds with true, a confirmation naming the channel
                            // must be accepted before the change is sent; false sends the change
                            // at once, and an error sends nothing, so the channel stays as it was.
                            roomService.checkSeatOwner(channel.getId(), new ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isOwnerIn) {
                                    if (isOwnerIn) {
                                        DialogUtils.showNamedConfirm(RoomActivity.this, channel.getName(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                roomService.modifyRoomInfo(null, null, null, -1, channel.getId(), -1);
                                            }
                                        });
                                    } else {
                                        roomService.modifyRoomInfo(null, null, null, -1, channel.getId(), -1);
                                    }
                                }

                                @Override
                                public void onError(String err) {

                                }
                            });

                        }
                    });
                }
            }

            @Override
            public void onScreenChanged(boolean bPublic) {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    // The public flag is forwarded to the service as is.
                    roomService.setRoomOpen(bPublic);
                }
            }

            @Override
            public void onTopicClick() {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                    RoomTopicSettingActivity.start(RoomActivity.this, roomService.getRoomInfo().getTopic(), 1002);
                }
            }

            @Override
            public void onSkinClick() {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                    RoomSkinInfo skinInfo = roomService.getState().skin;
                    // 0 is sent when RoomState holds no skin yet; request 1003 returns the pick,
                    // which onActivityResult applies only if it differs from the room's bg.
                    int skinId = 0;
                    if (skinInfo != null) {
                        skinId = skinInfo.getId();
                    }
                    RoomSkinSettingActivity.start(RoomActivity.this, skinId, 1003);
                }
            }

            @Override
            public void onMusicClick() {
                // The drawer closes even when permissions are missing, but MusicActivity opens
                // only with all four granted.
                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                if (checkPermissions()) {
                    MusicActivity.start(RoomActivity.this);
                }
            }

            @Override
            public void onAdminClick() {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                    AdminSettingActivity.start(RoomActivity.this, RoomActivity.this.roomService.getRoomInfo());
                }
            }

            @Override
            public void onQiuqiuClick() {
                drawerLayout.closeDrawer(Gravity.RIGHT, false);
                // Needs a network connection and a qiuqiuAccount in RoomState; without the account
                // only a toast is shown. The mode dialog is dismissed before createGameTeam runs.
                if (GameUtils.checkNetworkOrPrompt(RoomActivity.this)) {
                    if (roomService.getState().qiuqiuAccount == null) {
                        ToastUtil.show("只有使用球球号登录的宝宝们才能发起开黑哟");
                    } else {
                        final GameModeDialog gameModeDialog = new GameModeDialog();
                        gameModeDialog.showDialog(RoomActivity.this.getSupportFragmentManager());
                        gameModeDialog.setListener(new GameModeDialog.GameModeListener() {
                            @Override
                            public void onGameModeSelected(SocketChatBase.GameModel mode, String title) {
                                gameModeDialog.dismiss();
                                createGameTeam(mode, title);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Wires the bottom bar. The text keyboard button is shown only when the room's screen state is
     * 1, and showRoomInfo applies the same rule again on every room update. The bar starts from
     * the speaker state held in RoomState.
     */
    private void initBottomControls() {
        bottomControler = (RoomBottomControler) findViewById(R.id.bottom_controler);
        boolean isPublic = roomService.getRoomInfo().getScreenState() == 1;
        bottomControler.setKeyboardVisible(isPublic);
        bottomControler.bindListener(roomService.getState().speakerOn, new RoomBottomControler.BottomControlerListener() {
            @Override
            public void onKeyboardRequested() {
                // The bar is hidden while the input dialog is open and shown again when a message
                // is sent or the keyboard hides. The draft is kept in RoomState, so text typed and
                // then dismissed reappears the next time the dialog opens.
                bottomControler.setVisibility(View.INVISIBLE);
                new MessageInputDialog(RoomActivity.this, roomService.getState().draft, false, new MessageInputDialog.MessageInputListener() {
                    @Override
                    public void onMessageSent(String content) {
                        // The draft is cleared before sending, so a sent message does not come
                        // back as the next draft.
                        roomService.getState().draft = null;
                        roomService.sendMessage(content);
                        bottomControler.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onKeyboardHidden(int behavior) {
                        bottomControler.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onKeyboardShown(int status) {
                        bottomControler.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onDraftChanged(String draft) {
                        roomService.getState().draft = draft;
                    }
                }).show();
            }

            @Override
            public void onEmoticonSelected(int type, int emoticonId, String emoticonName) {
                // Emoticon stickers send an expression and Game stickers play the game.
                // Other types are ignored.
                if (type == StickerType.Emoticon.getCode()) {
                    roomService.sendExpression(emoticonId, emoticonName);
                } else if (type == StickerType.Game.getCode()) {
                    roomService.playGame(emoticonId);
                }
            }

            @Override
            public void onRecordToggled(boolean isEnabled) {
                // Both toggles are forwarded as is; the service side can also set the bar's state
                // through setRecording, setSeatMute and setLocalMute.
                roomService.setMicEnabled(isEnabled);
            }

            @Override
            public void onPlayToggled(boolean isEnabled) {
                roomService.setVoiceEnabled(isEnabled);
            }
        });
    }

    /**
     * The team widget starts GONE and is shown or hidden only by createGameTeam and the team
     * callbacks. Its icon opens the team screen with the team and members from RoomState, using
     * the open-id variant when a qiuqiu account is present.
     */
    private void initMusicAndTeamWidgets() {
        musicWidget = (MusicPlayerWidget) findViewById(R.id.music_widget_layout);
        musicWidget.setCallBack(new MusicPlayerWidget.PlayerCallback() {
            @Override
            public void onStop() {
            }

            @Override
            public void onListClick() {
                if (checkPermissions()) {
                    MusicActivity.start(RoomActivity.this);
                }
            }
        });

        teamWidget = (TeamQiuQiuWidget) findViewById(R.id.team_widget_layout);
        teamWidget.setVisibility(View.GONE);
        teamWidget.setCallBack(new TeamQiuQiuWidget.IconClickListener() {
            @Override
            public void onIconClick() {
                RoomState state = roomService.getState();
                if (state.qiuqiuAccount != null) {
                    QiuQiuTeamActivity.startTeamActivityWithOpenId(RoomActivity.this, state.qiuqiuAccount.getOpenId(), state.team, state.members);
                } else {
                    QiuQiuTeamActivity.startTeamActivity(RoomActivity.this, state.team, state.members);
                }
            }
        });
    }

    /**
     * Gives the shared GiftQueue the views to animate from: the sender's seat for the gift view
     * and the receiver's seat for the message view. A user with no seat view, for example one in
     * the audience, falls back to toolBar.
     */
    private void registerGiftListener() {
        GiftQueue.getInstance().setViewFactory(new GiftQueue.GiftViewFactory() {
            @Override
            public View createGiftView(PushGift gift) {
                long uid = gift.getSender().getUid();
                View v = findSeatView(uid);
                if (v == null) {
                    v = toolBar;
                }

                return v;
            }

            @Override
            public View createMessageView(PushGift gift) {
                long uid = gift.getReceiver().getUid();
                View v = findSeatView(uid);
                if (v == null) {
                    v = toolBar;
                }

                return v;
            }
        });
    }

    /**
     * Updates the toolbar member count and, when state is 1, shows the entering user's name as a
     * tip. The guard checks infoView and tipLayout, both set in initViews, so nothing runs before
     * the views are built.
     */
    @Override
    public void onSeatChanged(long seatId, int seatCount, int state, BaseInfo enter) {
        if (infoView != null && tipLayout != null) {
            toolBar.setMemberCount(seatCount);

            if (state == 1) {
                tipLayout.showTip(enter.getName());
            }
        }
    }

    @Override
    public void onExit(long userId, long teamId) {
        // Removal from the team hides the widget after the toast.
        ToastUtil.show("您已被移出队伍");
        teamWidget.setVisibility(View.GONE);
    }

    @Override
    public void onTeamLoaded(TeamInfo teamInfo, List<TeamMember> memberList) {
        teamWidget.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTeamChanged(boolean isRenamed, TeamInfo teamInfo) {
        teamWidget.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTeamEnded(TeamInfo team) {
        UserInfo user = AppContext.getInstance().getUser();
        // Members other than the team owner get a toast; the owner gets none, and the widget hides
        // for everyone.
        if (team.getOwnerId() != user.getUid()) {
            ToastUtil.show("队伍已解散");
        }

        teamWidget.setVisibility(View.GONE);
    }

    @Override
    public void onTeamClosed() {
        ToastUtil.show("您已离开队伍");
        teamWidget.setVisibility(View.GONE);
    }

    /**
     * Plays a gift animation at the sender's spot: the owner icon for the owner, else the
     * seat_status view of the sender's grid child. It is skipped while the screen is paused, and
     * unlike the GiftQueue factory it has no toolbar fallback, so a sender without a seat view
     * gets no animation.
     */
    @Override
    public void showGiftMessage(BaseInfo sender, GiftMessage message) {
        if (!isPaused() && visitorList != null && roomService != null && roomService.getRoomInfo() != null) {
            long uid = sender.getUid();
            if (roomService.getRoomInfo().getOwner().getUid() == uid) {
                GiftQueue.getInstance().playGiftById(this, infoView.getOwnerIcon(), message.getGiftId());
            } else {
                RoomSeatInfo seatInfo = roomService.findSeatByUid(uid);
                if (seatInfo != null) {
                    View childView = visitorList.getChildAt(seatInfo.getPosition());
                    if (childView != null) {
                        View v = childView.findViewById(R.id.seat_status);
                        GiftQueue.getInstance().playGiftById(this, v, message.getGiftId());
                    }
                }
            }
        }
    }

    /**
     * Called by the service with fresh room info. It rebinds the header and toolbar, applies the
     * keyboard rule again, and loads the skin for info's bg id; a failed load leaves the current
     * skin in place.
     */
    @Override
    public void showRoomInfo(RoomInfo info) {
        infoView.bind(info);
        toolBar.bind(info);

        boolean isPublic = info.getScreenState() == 1;
        bottomControler.setKeyboardVisible(isPublic);

        int id = info.getBg();
        roomService.loadRoomSkin(id, new ResultCallback<RoomSkinInfo>() {
            @Override
            public void onSuccess(RoomSkinInfo skinInfo) {
                skinView.setSkin(skinInfo);
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    @Override
    public void showSeats(List<RoomSeatInfo> seatList) {
        seatAdapter.setSeats(seatList);
    }

    /**
     * The service's answer to a seat tap. An empty seat gets a popup menu anchored below the seat,
     * while an occupied seat gets SeatOptionsDialog with the user's card. Either way, the chosen
     * entry goes to handleSeatMenuItem together with the same seat.
     */
    @Override
    public void showSeatMenu(View anchor, RoomSeatInfo seatInfo, List<me.kareluo.ui.OptionMenu> menus) {
        if (roomService != null && roomService.getRoomInfo() != null) {
            final RoomSeatInfo seat = seatInfo;
            final BaseInfo user = seatInfo.getUserInfo();
            if (user == null) {
                me.kareluo.ui.PopupMenuView optionPopup = new me.kareluo.ui.PopupMenuView(this);
                optionPopup.setMenuItems(menus);
                optionPopup.setSites(me.kareluo.ui.PopupView.SITE_BOTTOM);
                optionPopup.setDivider(LinearLayout.SHOW_DIVIDER_MIDDLE, getResources().getDrawable(R.drawable.room_seat_menu_divider));
                optionPopup.show(anchor);
                optionPopup.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position, me.kareluo.ui.OptionMenu menu) {
                        handleSeatMenuItem(seat, menu);
                        return true;
                    }
                });
            } else {
                int channelType = roomService.getRoomInfo().getChannel();
                SeatOptionsDialog dialog = new SeatOptionsDialog();
                dialog.setup(user, channelType, menus, new SeatOptionsDialog.SeatOptionListener() {
                    @Override
                    public void onCardDismissed() {
                        // Opens the gift screen for this user; its result under request 103 sends
                        // the gift in onActivityResult.
                        GiftActivity.start(RoomActivity.this, user, 103);
                    }

                    @Override
                    public void onCardAction() {
                        showUserInfo(user);
                    }

                    @Override
                    public void onOptionSelected(me.kareluo.ui.OptionMenu menu) {
                        handleSeatMenuItem(seat, menu);
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * The signed-in user's own uid opens the own account page, any other uid opens that user's
     * page, and a null user does nothing.
     */
    @Override
    public void showUserInfo(BaseInfo user) {
        if (user != null) {
            BaseInfo self = AppContext.getInstance().getUser();
            if (user.getUid() == self.getUid()) {
                AccountLauncher.open(this);
            } else {
                AccountNavigator.openAccount(this, user);
            }
        }
    }

    /**
     * The same dialog as for an occupied seat, but for a user tapped in the message list. Only two
     * entries act: picking onto a seat, which passes the room id and uid without a position, and
     * kicking after a confirmation showing the name; all other entries are ignored.
     */
    @Override
    public void showUserMenu(final BaseInfo user, List<me.kareluo.ui.OptionMenu> menus) {
        int channelType = roomService.getRoomInfo().getChannel();
        SeatOptionsDialog dialog = new SeatOptionsDialog();
        dialog.setup(user, channelType, menus, new SeatOptionsDialog.SeatOptionListener() {
            @Override
            public void onOptionSelected(me.kareluo.ui.OptionMenu menu) {
                if (roomService != null && roomService.getRoomInfo() != null) {
                    int menuId = menu.getTitleRes();
                    switch (menuId) {
                        case R.string.room_seat_options_pick_user_microphone:
                            roomService.pickUserToSeat(roomService.getRoomInfo().getRoomId(), user.getUid());
                            break;
                        case R.string.room_seat_options_kick_out_room:
                            DialogUtils.showConfirmWithName(RoomActivity.this, user.getName(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roomService.kickUser(user.getUid());
                                }
                            });
                            break;
                    }
                }
            }

            @Override
            public void onCardAction() {
                showUserInfo(user);
            }

            @Override
            public void onCardDismissed() {
                GiftActivity.start(RoomActivity.this, user, 103);
            }
        });
        dialog.showDialog(this.getSupportFragmentManager());
    }

    /**
     * Shows the bad-network banner while offline and hides it when online; calls before the banner
     * exists are ignored.
     */
    @Override
    public void showMicState(boolean isOnline) {
        if (badNetworkLayout != null) {
            if (isOnline) {
                badNetworkLayout.setVisibility(View.GONE);
            } else {
                badNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Feeds speaking volumes into pulse effects. A uid of -1 drives the owner's wave background;
     * any other uid is used as an index into the service's seat list and drives that seat's
     * effect. Volume 0 to 255 is scaled to 0 to 1, so 204 becomes 0.8. Out-of-range uids, null
     * seats and seats without an effect are skipped, as are all updates while paused.
     */
    @Override
    public void showVolumes(List<IRtcEngineEventHandler.AudioVolumeInfo> users) {
        if (roomService.getRoomInfo() != null) {
            if (users != null) {
                if (!isPaused() && infoView != null) {
                    for (IRtcEngineEventHandler.AudioVolumeInfo info : users) {
                        if (info.uid == -1) {
                            // The cast assumes the wave layout's background is a PulseDrawable.
                            PulseDrawable lamp = (PulseDrawable) infoView.getSeatLayout().getWaveLayout().getBackground();
                            lamp.addValue(info.volume / 255.0f);
                        } else {
                            List<RoomSeatInfo> seatList = roomService.getSeatList();
                            // With 8 seats, uid 7 is the last valid index and uid 8 is skipped.
                            if (info.uid >= 0 && info.uid < seatList.size()) {
                                RoomSeatInfo seatInfo = seatList.get(info.uid);
                                if (seatInfo != null) {
                                    PulseDrawable lamp = seatAdapter.getSeatEffect(info.uid);
                                    if (lamp != null) {
                                        lamp.addValue(info.volume / 255.0f);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showUserGame(BaseInfo roomUser, int gameType, String value) {
        // Plays the game result at the user's seat view as found by findSeatView; skipped while
        // paused or for a null user.
        if (!isPaused() && roomUser != null) {
            View seatLayout = findSeatView(roomUser.getUid());
            GiftAnimController.getInstance().playGiftByIds(this, seatLayout, gameType, value);
        }
    }

    /**
     * Shows a gift announcement in the banner, built from an HTML string resource filled with
     * sender name, receiver name, gift name and count, then hands the gift to GiftQueue, which
     * asks the factory from registerGiftListener for its views. Nothing happens while paused.
     */
    @Override
    public void showPushGift(final PushGift gift) {
        if (!isPaused() && importantMessage != null) {
            GiftMessage message = gift.getGiftMessage();
            BaseInfo sender = gift.getSender();
            BaseInfo receiver = gift.getReceiver();
            Spanned text = Html.fromHtml(getString(R.string.room_gift_message, sender.getName(), receiver.getName(), message.getGiftName(), message.getNumber()));
            importantMessage.setText(text);
            importantMessage.setVisibility(View.VISIBLE);

            GiftQueue.getInstance().dispatchGift(this, gift);
        }
    }

    @Override
    public void setRecording(boolean isActive) {
        // Mirrors service-side state onto the bottom bar without calling back into the service.
        bottomControler.setRecordEnabled(isActive);
    }

    @Override
    public void setSeatMute(boolean micEnabled, int state) {
        bottomControler.setAudioState(micEnabled, state);
    }

    @Override
    public void setLocalMute(boolean isPlayEnabled) {
        bottomControler.setPlayEnabled(isPlayEnabled);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Appends one message and auto-scrolls only when the reader was at or near the bottom. After
     * adding, with 20 items the newest index is 19; if the last visible index is 17, the offset is
     * 2 and the list scrolls, but if it is 10, the offset is 9 and the list stays so someone
     * reading older messages is not pulled down.
     */
    @Override
    public void addMessage(RoomMessage message) {
        if (message != null) {
            messageAdapter.addMessage(message);
            int lastPosition = messageLayoutManager.findLastVisibleItemPosition();
            final int nextPosition = messageAdapter.getItemCount() - 1;
            int offset = nextPosition - lastPosition;
            if (offset <= 2) {
                // The scroll is posted 100 ms later rather than run at once, after the adapter
                // change has been handed to the list.
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageList.scrollToPosition(nextPosition);
                    }
                }, 100);
            }
        }
    }

    /**
     * Replaces the whole message list and, unlike addMessage, always scrolls to the newest entry.
     * The target index is read inside the runnable, so it matches the item count at the moment the
     * scroll runs.
     */
    @Override
    public void addMessages(List<RoomMessage> messages) {
        if (messageAdapter != null) {
            messageAdapter.setMessages(messages);
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int nextPosition = messageAdapter.getItemCount() - 1;
                    messageList.scrollToPosition(nextPosition);
                }
            }, 100);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // overridePendingTransition is called right after super.finish, so every exit path that
        // goes through finish, including onRoomClosed and the back arrow, fades out.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    /**
     * Called by the service when the room closes and by onExitClick when no service is present;
     * the loading dialog is dismissed first so it is not left showing as the screen closes.
     */
    @Override
    public void onRoomClosed() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean showsRoomReminder() {
        return false;
    }

    @Override
    protected boolean needsPresenterLifecycle() {
        return false;
    }

    /**
     * Applies results from the screens this activity launches, keyed by request code: 101 kicks a
     * chosen member, 102 seats a chosen user or id, 103 sends a gift, and 1001 to 1004 change
     * name, topic, skin and password. Each branch needs a non-null data intent, and nothing is
     * applied without the service and its room info.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (roomService != null && roomService.getRoomInfo() != null) {
            if (requestCode == 101 && data != null) {
                BaseInfo user = data.getParcelableExtra("extras");
                if (user != null) {
                    roomService.kickUser(user.getUid());
                }
            } else if (requestCode == 102 && data != null) {
                BaseInfo user = data.getParcelableExtra("extras");
                int pos = data.getIntExtra("extras_position", -1);
                int id = data.getIntExtra("extras_heyId", -1);
                // Position -1 means nothing is done; a returned user takes priority, and the id is
                // used only when no user came back.
                if (pos != -1) {
                    if (user != null) {
                        roomService.setUserSeatState(user.getUid(), pos);
                    } else if (id != -1) {
                        roomService.pullHeyIdOnMic(pos, id);
                    }
                }
            } else if (requestCode == 103 && data != null) {
                BaseInfo to = data.getParcelableExtra("extra_base_info");
                GiftCache.GiftItem giftItem = data.getParcelableExtra("extra_gift");
                // The gift count defaults to 1 when the extra is absent.
                int count = data.getIntExtra("extra_count", 1);
                roomService.sendGift(to, giftItem.getGiftId(), count, giftItem.getName());
            } else if (requestCode == 1001 && data != null) {
                String name = data.getStringExtra("data");
                roomService.modifyRoomInfo(name, null, null, -1, -1, -1);
            } else if (requestCode == 1002 && data != null) {
                String topic = data.getStringExtra("data");
                roomService.modifyRoomInfo(null, topic, null, -1, -1, -1);
                // The header topic is set directly as well as being sent to the service.
                infoView.setTopic(topic);
            } else if (requestCode == 1003 && data != null) {
                int skinId = data.getIntExtra("data", 0);
                RoomInfo info = roomService.getRoomInfo();
                // The skin change is sent only when it differs, so picking skin 5 while bg is
                // already 5 sends nothing.
                if (info.getBg() != skinId) {
                    roomService.modifyRoomInfo(null, null, null, -1, -1, skinId);
                }
            } else if (requestCode == 1004 && data != null) {
                String key = data.getStringExtra("data");
                roomService.modifyRoomInfo(null, null, key, -1, -1, -1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses within 500 ms of creation or of the service connecting are ignored:
        // connecting at 10000 ms and pressing back at 10300 ms gives 300, so nothing happens,
        // while a press at 10600 ms closes the screen.
        if (System.currentTimeMillis() - createdAt >= 500) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.room_activity);

        // On KitKat and later the status bar is made translucent so content draws under it, and
        // the status_bar view is sized to the status bar height to keep the room layout below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusBarHeight(this)
            );
            findViewById(R.id.status_bar).setLayoutParams(params);
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock tagged "room" keeps the CPU running, and FLAG_KEEP_SCREEN_ON keeps
        // the display on while this window is visible; the lock is released in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "room");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the voice call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // Binding is gated on permissions; without them only a dialog is shown, its button
        // finishes the screen, and bound stays false so onDestroy skips the unbind.
        if (checkPermissions()) {
            bindRoomService();
        } else {
            DialogUtils.showPermissionDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // GiftQueue is a shared instance whose view factory was set from this activity, so it is
        // reset when the screen goes away.
        GiftQueue.getInstance().reset();

        if (musicWidget != null) {
            musicWidget.release();
        }

        if (roomService != null) {
            // The service is asked to show its foreground notification before the unbind; when it
            // was started through startWithRoom, unbinding alone does not stop it.
            roomService.showForegroundNotification();
        }

        if (bound) {
            unbindService(this);
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // createdAt is taken again so the 500 ms back guard counts from the connection, not from
        // creation.
        createdAt = System.currentTimeMillis();
        roomService = ((RoomService.RoomBinder) service).getService();
        if (roomService != null && roomService.getRoomInfo() != null) {
            RoomReminderManager.getInstance().setRoomInfo(roomService.getRoomInfo());
            // Views are built before the activity registers as the service's listener and calls
            // loadRoom, so callbacks such as showSeats and setRecording, which use seatAdapter and
            // bottomControler without null checks, find them set.
            initViews();
            confirmOwnerExit();
            roomService.setRoomListener(this);
            roomService.loadRoom();
        } else {
            // A service without room info is stopped and the screen closes, for example when start
            // opened the screen with no room running.
            stopService(new Intent(this, RoomService.class));
            finish();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Stops the service, closes the screen and drops the reference so handlers that check
        // roomService skip their work; the component name is logged.
        stopService(new Intent(this, RoomService.class));
        finish();
        roomService = null;
        AppLogger.getInstance().log("RoomActivity", "onServiceDisconnected  name :" + name.getClassName());
    }

}
