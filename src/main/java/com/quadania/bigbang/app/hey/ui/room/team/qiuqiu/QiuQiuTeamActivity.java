/*
 * Runs the screen for one ball-game team: a title with the mode and head count, the team's member
 * slots, a paged list of users who can be invited, and a button that launches the game. It starts
 * from a TeamInfo and a member list passed in the intent, and closes at once if either is missing.
 * It binds RoomService to invite, kick, disband and leave, and registers itself as the team
 * listener. After that, onTeamLoaded redraws the screen and every other team event closes it. The
 * presenter loads invitees in pages of 20, and each row's five-second invite lock lives in
 * InviteManager.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.SocketChatBase.GameModel;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.app.hey.ui.widget.group.GroupChooseLayout;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiuQiuTeamActivity extends BaseActivity<TeamMemberContract.TeamMemberPresenter> implements View.OnClickListener, XRecyclerView.LoadingListener, TeamMemberContract.TeamMemberView, GroupChooseLayout.OnMemberActionListener {

    private GroupChooseLayout groupChooseLayout = null;
    private XRecyclerView recyclerView = null;
    private BToolBar toolBar = null;
    private TeamInfo teamInfo;
    private String openId;
    private List<TeamMember> members;
    private View openGameButton;
    private RoomService roomService;
    /**
     * Maps each TeamMember item to a MemberViewHolder. Each holder gets this activity so it can
     * read memberMap and send invites.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(TeamMember.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new MemberViewHolder(parent, QiuQiuTeamActivity.this);
                }
            });
        }
    };
    /**
     * Holds the result of bindService, so onDestroy only unbinds a connection that was actually
     * made.
     */
    private boolean bound;
    /**
     * Keyed by uid. Rows look an item up here, so a user who is already in the team is drawn from
     * the team's own member data rather than the list page.
     */
    private Map<Long, TeamMember> memberMap = new HashMap<>();
    /**
     * True while the pending page request is a refresh rather than a load-more.
     */
    private boolean refreshing;

    /**
     * 是否为队伍创建者
     *
     * @return true-为创建者；false-不是创建者
     */
    private boolean isOwner() {
        // Compares the team owner with the logged-in user. It needs teamInfo to be non-null.
        return teamInfo.getOwnerId() == AppContext.getInstance().getUser().getUid();
    }

    /**
     * 启动队伍显示界面
     */
    public static void startTeamActivity(Context context, TeamInfo teamInfo, List<TeamMember> members) {
        // When there is no connection it shows a toast and does not start the screen.
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, QiuQiuTeamActivity.class);
            // Without an open id, the owner's game launch passes an empty string.
            intent.putExtra("extra_open_id", "");
            intent.putExtra("extra_team_info", teamInfo);
            // The cast needs members to be an ArrayList at runtime.
            intent.putExtra("extra_team_members", (ArrayList) members);
            context.startActivity(intent);
        }
    }

    /**
     * 启动队伍显示界面
     */
    public static void startTeamActivityWithOpenId(Context context, String openId, TeamInfo teamInfo, List<TeamMember> members) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, QiuQiuTeamActivity.class);
            intent.putExtra("extra_open_id", openId);
            intent.putExtra("extra_team_info", teamInfo);
            intent.putExtra("extra_team_members", (ArrayList) members);
            context.startActivity(intent);
        }
    }

    /**
     * 发送邀请请求
     */
    private void sendInvite(TeamMember member) {
        // Binding is asynchronous, so until onServiceConnected runs, invites and kicks are
        // silently dropped.
        if (roomService != null) {
            roomService.inviteUser(teamInfo.getTeamId(), member.getHeyBaseInfo().getUid());
        }
    }

    /**
     * 踢人
     */
    private void kickMember(TeamMember member) {
        if (roomService != null) {
            roomService.removeUser(teamInfo.getTeamId(), member.getHeyBaseInfo().getUid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiuqiu_team_activity);
        setPresenter(new TeamMemberPresenterImpl(this));

        teamInfo = getIntent().getParcelableExtra("extra_team_info");
        members = getIntent().getParcelableArrayListExtra("extra_team_members");
        rebuildMemberMap();

        openId = getIntent().getStringExtra("extra_open_id");

        // The screen can't draw its title or slots without both extras, so it closes instead.
        if (teamInfo != null && members != null) {
            initViews();
            bindRoomService();
            bindViews();

            // Calling refresh triggers onRefresh, which loads the first page of invitable users.
            recyclerView.refresh();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unbindService does not call onServiceDisconnected by itself, so it is called by hand to
        // clear the team listener before the connection is dropped.
        if (bound) {
            serviceConnection.onServiceDisconnected(null);
            unbindService(serviceConnection);
        }

        // This cancels every pending invite timeout in the shared manager, so no row of a
        // destroyed screen is rebound later.
        InviteManager.getInstance().clearPending();
    }

    @Override
    protected boolean needsPresenterLifecycle() {
        return false;
    }

    private void bindRoomService() {
        bound = bindService(new Intent(this, RoomService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 解散队伍
     */
    private void disbandTeam() {
        if (roomService != null) {
            // Errors are ignored. The success toast can appear after this screen has already
            // closed, because the caller finishes right after sending the request.
            roomService.disbandTeam(teamInfo.getTeamId(), new RoomCallbacks.ValueCallback<Long>() {
                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onSuccess(Long result) {
                    ToastUtil.show("队伍已解散");
                }
            });
        }
    }

    /**
     * 离开队伍
     */
    private void leaveTeam() {
        if (roomService != null) {
            roomService.exitTeam(teamInfo.getTeamId());
        }
    }

    /**
     * 根据游戏模式获取游戏类型
     */
    private GameModel getGameMode() {
        // Protobuf forNumber returns null for an unknown number, and updateTitle allows for that.
        return GameModel.forNumber(teamInfo.getGameMode());
    }

    /**
     * 重建成员列表
     *
     */
    private void rebuildMemberMap() {
        // members must be non-null here. If two members share a uid, the later one wins.
        List<TeamMember> list = this.members;
        memberMap.clear();
        for (TeamMember member : list) {
            memberMap.put(member.getHeyBaseInfo().getUid(), member);
        }
    }

    /**
     * 刷新标题
     */
    private void updateTitle() {
        if (teamInfo != null) {
            String title = "";

            GameModel model = getGameMode();
            if (model != null) {
                switch (model) {
                    case GM_Qiuqiu_TLife:
                        title = getResources().getString(R.string.qiuqiu_game_mode_name_tlift);
                        break;
                    case GM_Qiuqiu_Group:
                        title = getResources().getString(R.string.qiuqiu_game_mode_name_group);
                        break;
                    case GM_Qiuqiu_Room:
                        title = getResources().getString(R.string.qiuqiu_game_mode_name_room);
                        break;
                }
            }
            // For example, team-battle mode with 3 of 5 places gives the group mode name followed
            // by "3/5人". An unknown mode gives just "3/5人".
            toolBar.setTitle(title + teamInfo.getMenNUm() + "/" + teamInfo.getMaxNum() +"人");
        }
    }

    private void initViews() {
        //初始化标题栏
        toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The owner is offered disband and anyone else is offered leave. In both cases the screen
        // closes as soon as the request is sent, without waiting for the result.
        toolBar.setPrimaryMenuIcon(R.mipmap.qiuqiu_team_destory, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long uid = AppContext.getInstance().getUser().getUid();
                if (teamInfo.getOwnerId() == uid) {
                    //房主
                    DialogUtils.showDisbandDialog(QiuQiuTeamActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disbandTeam();
                            finish();
                        }
                    });
                } else {
                    //普通队员
                    DialogUtils.showLeaveDialog(QiuQiuTeamActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            leaveTeam();
                            finish();
                        }
                    });
                }
            }
        });

        //游戏按钮
        openGameButton = findViewById(R.id.open_game);
        openGameButton.setOnClickListener(this);
        //队员选择框
        groupChooseLayout = (GroupChooseLayout) findViewById(R.id.group_team_layout);
        groupChooseLayout.setCallBack(this);
        //邀请列表
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "房间内暂无其他可邀请的用户");

        //我创建战队
        if (isOwner()) {
            openGameButton.setEnabled(true);
        } else {
            openGameButton.setEnabled(false);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to RoomBinder, so the service must run in this process.
            roomService = ((RoomService.RoomBinder) iBinder).getService();
            roomService.setTeamListener(QiuQiuTeamActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (roomService != null) {
                roomService.clearTeamListener();
            }
        }
    };

    @Override
    public void onTeamLoaded(TeamInfo teamInfo, List<TeamMember> members) {
        // Swaps in the new team and members and rebuilds the uid map before drawing.
        // notifyDataSetChanged then makes every row look itself up in the new map again.
        this.teamInfo = teamInfo;
        this.members = members;
        rebuildMemberMap();
        bindViews();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTeamChanged(boolean first, TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        // Any team change closes the screen, so this enabling is only seen for as long as the
        // screen takes to finish.
        if (!isOwner()) {
            openGameButton.setEnabled(true);
        }
        finish();
    }

    @Override
    public void onTeamEnded(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;

        finish();
    }

    @Override
    public void onTeamClosed() {
        finish();
    }

    @Override
    public void onExit(long teamId, long uid) {
        finish();
    }

    /**
     * Returns the live map, not a copy. It changes whenever rebuildMemberMap runs.
     */
    public Map<Long, TeamMember> getMemberMap() {
        return memberMap;
    }

    /**
     * 刷新标题和队员选择框
     */
    public void bindViews() {
        boolean valid = false;
        // isDestroyed exists only from API 17. On older devices only the isFinishing check
        // protects the views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            valid = true;
        } else {
            valid = !isDestroyed();
        }

        if (valid && !isFinishing()) {
            updateTitle();
            boolean me = isOwner();
            groupChooseLayout.setMembers(me, members, teamInfo.getMaxNum());
        }
    }

    public void inviteMember(TeamMember member) {
        // Uses the counts in teamInfo. For example, with 5 of 5 places taken, the user gets a
        // toast and no invite is sent.
        if (teamInfo.getMenNUm() >= teamInfo.getMaxNum()) {
            ToastUtil.show("邀请人数已达上限");
        } else {
            sendInvite(member);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onError(String message) {
        // An error can end either a refresh or a load-more, so both indicators are stopped.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        ToastUtil.show(message);
    }

    @Override
    public void showMembers(List<TeamMember> list, int total, boolean hasMore) {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

        // A refresh replaces the whole list; a load-more page is appended.
        if (!refreshing) {
            adapter.addAll(list);
        } else {
            adapter.setItems(list);
        }
        // A page shorter than 20 ends paging. For example, 13 rows stops further loads, while
        // exactly 20 allows one more request.
        recyclerView.setNoMore(list.size() < 20);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // A refresh always asks for the first 20 users.
        presenter.loadMembers(teamInfo.getTeamId(), 0, 20);
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // The offset is the number of rows already shown. For example, with 40 rows shown the next
        // request starts at 40.
        presenter.loadMembers(teamInfo.getTeamId(), adapter.getItems().size(),
                20);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_game:
                // The owner launches with the team id and open id, a member with the leader id and
                // qcode; a launch that fails is told by a toast, and the screen stays open.
                if (GameUtils.checkNetworkOrPrompt(this)) {
                    if (isOwner()) {
                        //创建者
                        try {
                            startActivity(GameUtils.buildCreateTeamIntent(GameModel.forNumber(teamInfo.getGameMode()), teamInfo.getTeamId(), openId));
                        } catch (Exception e) {
                            ToastUtil.show("无法打开游戏");
                        }
                    } else {
                        //成员
                        try {
                            startActivity(GameUtils.buildJoinTeamIntent(GameModel.forNumber(teamInfo.getGameMode()), teamInfo.getLeaderId(), teamInfo.getQcode()));
                        } catch (Exception e) {
                            ToastUtil.show("无法打开游戏");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 查看成员资料
     */
    @Override
    public void onMemberSelected(TeamMember member) {
        // Opens the profile of the tapped member slot.
        if (member != null) {
            AccountActivity.start(this, member.getHeyBaseInfo());
        }
    }

    /**
     * 踢人
     */
    @Override
    public void onMemberRemoved(TeamMember member) {
        // Sends the kick through the service without checking for the owner here.
        kickMember(member);
    }

    /**
     * 组队成员
     */
    static class MemberViewHolder
            extends MultiTypeAdapter.BaseViewHolder<TeamMember>
            implements View.OnClickListener, InviteManager.InviteCallback {

        private TextView nameText;
        private TextView gameNameText;
        private ImageView levelIcon;
        private TextView levelName;
        private ImageView iconView;
        private TeamMember member;
        private TextView inviteButton;
        /**
         * Held softly so a row does not keep the activity alive. Code that reads it must cope with
         * get() returning null.
         */
        private SoftReference<QiuQiuTeamActivity> activityRef;

        public MemberViewHolder(ViewGroup parent, QiuQiuTeamActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.qiuqiu_team_list_item, parent, false));

            activityRef = new SoftReference<>(activity);
            nameText = itemView.findViewById(R.id.name);
            gameNameText = itemView.findViewById(R.id.game_name);
            iconView = itemView.findViewById(R.id.icon);
            levelIcon = itemView.findViewById(R.id.level_icon);
            levelName = itemView.findViewById(R.id.level_name);
            inviteButton = itemView.findViewById(R.id.btn);

        }

        /**
         * Without game profile data the row shows "- -" placeholders and clears the level icon.
         * Rows are recycled, so every field is set in both branches.
         */
        private void bindMember(final TeamMember member) {
            nameText.setText(member.getHeyBaseInfo().getName());
            if (member.getQiuqiuUserBase() != null) {
                gameNameText.setText("游戏名：" + member.getQiuqiuUserBase().getName());
                levelIcon.setImageResource(GameUtils.getLevelIcon(member.getQiuqiuUserBase().getLevel()));
                levelName.setText(GameUtils.getLevelName(member.getQiuqiuUserBase().getLevel()));
            } else {
                levelIcon.setImageResource(0);
                gameNameText.setText("- -");
                levelName.setText("- -");
            }

            ImageLoader.loadRoundedCorners(itemView.getContext(), member.getHeyBaseInfo().getIcon(), this.iconView);

            // Users already in a team (teamState 1), and the current user, get a disabled "已组队"
            // label instead of an invite button.
            if (member.getTeamState() == 1  || AppContext.getInstance().getUser().getHeyId() == member.getHeyBaseInfo().getHeyId())  {
                //已组队
                inviteButton.setText("已组队");
                inviteButton.setTextColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.default_yellow));
                inviteButton.setBackgroundResource(0);
                inviteButton.setEnabled(false);
            } else {
                //未组队
                inviteButton.setText("邀请");
                inviteButton.setBackgroundResource(R.drawable.z_shape_confirm_color);
                inviteButton.setTextColor(itemView.getResources().getColorStateList(R.color.z_selector_dark_text_color));

                // Keyed by hey id, the same key onClick uses when it adds the invite. This keeps
                // the button disabled until the 5 s timeout.
                if (InviteManager.getInstance().isPending(member.getHeyBaseInfo().getHeyId())) {
                    inviteButton.setEnabled(false);
                } else {
                    inviteButton.setEnabled(true);
                }

                inviteButton.setOnClickListener(this);
            }
        }

        @Override
        public void onTimeout(long uid) {
            // Redraws whatever member this holder shows now, which re-enables the invite button
            // once the lock has expired.
            if ((activityRef != null) && (!activityRef.get().wasDestroyed())) {
                bindMember(member);
            }
        }

        @Override
        public void bind(TeamMember item, int position) {
            if ((activityRef != null) && (!activityRef.get().wasDestroyed())) {
                Map<Long, TeamMember> memberMap = activityRef.get().getMemberMap();
                // The team's own record for this uid, if present, replaces the list item, so the
                // team state comes from the latest team data.
                if (memberMap.containsKey(item.getHeyBaseInfo().getUid())) {
                    this.member = memberMap.get(item.getHeyBaseInfo().getUid());
                } else {
                    this.member = item;
                }
            } else {
                this.member = item;
            }

            // Even positions get the normal list background and odd positions the lighter one,
            // which gives alternating rows.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }

            bindMember(this.member);
        }

        @Override
        public void onClick(View view) {
            if (activityRef != null && activityRef.get() != null) {
                QiuQiuTeamActivity activity = activityRef.get();
                // The full check is done before sending. When the team is full, inviteMember shows
                // the toast and the row is not marked pending.
                boolean full = activity.teamInfo.getMenNUm() >= activity.teamInfo.getMaxNum();
                activity.inviteMember(this.member);
                if (full) {
                    return;
                }
            }
            // Marking the user as pending and then rebinding disables the button for 5000 ms.
            // After that, onTimeout enables it again.
            InviteManager.getInstance().addPendingInvite(member.getHeyBaseInfo().getHeyId(), this);

            bindMember(this.member);
        }
    }
}
