/*
 * Shows a paged, pull-to-refresh list of a room's members. Depending on the room type passed in,
 * it either opens member profiles or returns a chosen member to the caller as an activity result.
 * onCreate wires the list's refresh and load-more callbacks to RoomMemberPresenter.loadMembers,
 * and the presenter answers through showMembers or showLoadError. memberList is the one list
 * shared with RoomMemberAdapter, so showMembers changes it in place and then notifies the adapter.
 * Results go back through returnSelected or returnHeyId, and both echo the caller's
 * extras_position.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenuView;

public class RoomMemberActivity extends BaseActivity<RoomMemberContract.Presenter> implements RoomMemberContract.View2 {
    private BToolBar toolBar;
    private TextView emptyView;
    private RoomInfo roomInfo;
    /**
     * Read from extras_type in onCreate. A value of 2 filters the list and makes rows return a
     * selection. A value of 1 also enables the per-row options menu.
     */
    private int roomType = 0;
    private XRecyclerView recyclerView = null;
    private RoomMemberAdapter adapter;
    /**
     * The adapter is given this same instance, so it must be changed in place, never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<RoomMemberInfo> memberList = new ArrayList<>();
    /**
     * Used as the limit for both refresh and load-more requests.
     */
    private final int pageSize = 20;
    /**
     * Number of rows received from the server so far, counted before filtering.
     */
    private int fetchedCount = 0;

    /**
     * Only acts for roomType 2, where it drops every member whose position is -1 or higher and
     * keeps only those below -1. It edits the passed list itself. Other room types get the list
     * back unchanged.
     */
    private List<RoomMemberInfo> filterMembers(List<RoomMemberInfo> members) {
        if (roomType == 2) {
            // Walks backwards so that removals do not shift the indices still to be visited.
            for (int i = members.size() -  1; i >= 0; i--) {
                RoomMemberInfo memInfo = members.get(i);
                if (memInfo.getPosition() >= -1) {
                    members.remove(memInfo);
                }
            }
        }

        return members;
    }

    /**
     * Starts the screen for a result without a position, so returnSelected and returnHeyId then
     * report extras_position as -1.
     */
    public static void start(Activity from, RoomInfo roomInfo, int roomType, int requestCode) {
        Intent intent = new Intent(from, RoomMemberActivity.class);
        intent.putExtra("extras", roomInfo);
        intent.putExtra("extras_type", roomType);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like start, but stores a caller-chosen position that is echoed back unchanged in the
     * result, so the caller knows which slot the pick was for.
     */
    public static void startWithPosition(Activity from, RoomInfo roomInfo, int position, int roomType, int requestCode) {
        Intent intent = new Intent(from, RoomMemberActivity.class);
        intent.putExtra("extras", roomInfo);
        intent.putExtra("extras_position", position);
        intent.putExtra("extras_type", roomType);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps menuItemRes in a one-item list and hands it, with the listener and the anchor view, to
     * the popup. The list is never empty here, so the guard always passes.
     */
    private void showOptionMenu(View view,  int menuItemRes, final OptionMenuView.OnOptionMenuClickListener listener) {
        me.kareluo.ui.PopupMenuView popupMenu = new me.kareluo.ui.PopupMenuView(this);
        popupMenu.setSites(me.kareluo.ui.PopupView.SITE_LEFT);

        ArrayList<me.kareluo.ui.OptionMenu> items = new ArrayList<>();
        items.add(new me.kareluo.ui.OptionMenu(menuItemRes));
        if(!items.isEmpty())
        {
            popupMenu.setMenuItems(items);
            popupMenu.setOnMenuClickListener(listener);
            popupMenu.show(view);
        }
    }

    /**
     * Sets RESULT_OK with the member's base info under extras and the original extras_position,
     * then closes the screen.
     */
    private void returnSelected(RoomMemberInfo memInfo) {
        Intent intent = new Intent();
        int position = getIntent().getIntExtra("extras_position", -1);
        intent.putExtra("extras_position", position);
        intent.putExtra("extras", memInfo.getBaseInfo());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Works like returnSelected, but returns only the heyId from the search dialog, under
     * extras_heyId, because no member object exists for it.
     */
    private void returnHeyId(int heyId) {
        Intent intent = new Intent();
        int position = getIntent().getIntExtra("extras_position", -1);
        intent.putExtra("extras_position", position);
        intent.putExtra("extras_heyId", heyId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean needsPresenterLifecycle() {
        return false;
    }

    @Override
    public void showLoadError(String hint) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        ToastUtil.show(hint);
        // Shows the failure text in the empty view even when rows from an earlier page are still
        // listed.
        emptyView.setText("获取在线用户列表失败");
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMembers(List<RoomMemberInfo> members, int roomUserNum, boolean isAppend) {
        // A refresh (offset 0 in the presenter) replaces the list, while a load-more page is
        // appended.
        if (!isAppend) {
            memberList.clear();
            fetchedCount = 0;
        }
        fetchedCount += members.size();

        // Filtering happens per page, so in roomType 2 a page may add fewer than pageSize rows, or
        // none at all.
        List<RoomMemberInfo> filterList = filterMembers(members);
        memberList.addAll(filterList);

        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // The empty view follows the rows left after filtering, not the server's total.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Stops load-more once the fetched rows reach the server total. For example, with a total of
        // 35 and pages of 20 and then 15 rows, 35 >= 35, so no further page is requested.
        if(fetchedCount >= roomUserNum) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        else {
            recyclerView.setLoadingMoreEnabled(true);
        }

        if (roomType == 2) {
            toolBar.setTitle(R.string.room_member_update_user_lable);
        } else {
            // Other room types show the server's latest total, which replaces the first count
            // taken from roomInfo in onCreate.
            toolBar.setTitle(getResources().getString(R.string.room_active_count, roomUserNum));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.room_member_list_activity);

        // roomInfo is dereferenced in the non-2 title branch and in every load callback, so
        // callers must always pass it.
        roomInfo = getIntent().getParcelableExtra("extras");
        roomType = getIntent().getIntExtra("extras_type", 0);

        toolBar = (BToolBar) findViewById(R.id.toolbar);

        emptyView = (TextView) findViewById(R.id.empty_view);
        if (roomType == 2) {
            toolBar.setTitle(R.string.room_member_update_user_lable);
            emptyView.setText("房间当前无其他用户在线");
            toolBar.setPrimaryMenuIcon(R.mipmap.toolsbar_search, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showSearchDialog(RoomMemberActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog reports the searched id through the clicked view's tag. A
                            // null tag does nothing and leaves the screen open.
                            Object tag = view.getTag();
                            if (tag != null) {
                                // A tag that is not an Integer throws on the cast, and the screen
                                // finishes without setting a result, so the caller sees
                                // RESULT_CANCELED.
                                try {
                                    int heyId = (int) tag;
                                    returnHeyId(heyId);
                                }
                                catch (Exception e) {
                                    finish();
                                }
                            }
                        }
                    });
                }
            });
        } else {
            toolBar.setTitle(getResources().getString(R.string.room_active_count, roomInfo.getUserTotal()));
            emptyView.setText("房间当前无在线用户");
        }

        adapter = new RoomMemberAdapter(memberList, roomType);
        adapter.setListener(new RoomMemberAdapter.MemberActionListener() {

            @Override
            public void onOptionsClick(View view, final RoomMemberInfo member) {
                // The adapter only attaches the options click when the type is 1, so in practice
                // the kick-out entry is the one shown.
                int menu = 0;
                if (roomType == 1) {
                    menu = R.string.room_seat_options_kick_out_room;
                }
                // Whichever entry is picked, the member is returned to the caller, and the caller
                // decides the action.
                showOptionMenu(view, menu, new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position, me.kareluo.ui.OptionMenu item) {
                        returnSelected(member);
                        return true;
                    }
                });
            }

            @Override
            public void onAvatarClick(RoomMemberInfo member) {
                // Tapping your own avatar opens your own account screen instead of the generic
                // profile page.
                if(member.getBaseInfo().getUid() == AppContext.getInstance().getUser().getUid()) {
                    AccountLauncher.open(RoomMemberActivity.this);
                }
                else {
                    AccountNavigator.openAccount(RoomMemberActivity.this, member.getBaseInfo());
                }
            }

            @Override
            public void onWatchGameClick(RoomMemberInfo member) {
                // Returns early when checkNetworkOrPrompt reports false.
                if (!GameUtils.checkNetworkOrPrompt(RoomMemberActivity.this))
                    return;

                // Any exception while building or starting the watch intent is told by a toast.
                try {
                    RoomMemberActivity.this.startActivity(GameUtils.buildWatchGameIntent(member.getOpenId()));
                }catch (Exception e){
                    ToastUtil.show("无法打开游戏");
                }
            }

            @Override
            public void onRowClick(RoomMemberInfo member) {
                // In roomType 2 a row tap is the selection itself. In other room types it behaves
                // like an avatar tap.
                if (roomType == 2) {
                    returnSelected(member);
                } else {
                    if(member.getBaseInfo().getUid() == AppContext.getInstance().getUser().getUid()) {
                        AccountLauncher.open(RoomMemberActivity.this);
                    }
                    else {
                        AccountNavigator.openAccount(RoomMemberActivity.this, member.getBaseInfo());
                    }
                }
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the presenter report isAppend as false, so showMembers clears the
                // list before adding.
                presenter.loadMembers(roomInfo.getRoomId(), 0, pageSize);
            }

            @Override
            public void onLoadMore() {
                // The next offset is the number of rows already fetched. For example, after one full
                // page of 20, the request is offset 20 with limit 20.
                presenter.loadMembers(roomInfo.getRoomId(), fetchedCount, pageSize);
            }
        });

        // The presenter is assigned before the list is started, because both loading callbacks
        // call it.
        setPresenter(new RoomMemberPresenter(this));

        recyclerView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled, by closing the screen, yet every item is
        // reported as consumed.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
