/*
 * Lets the user pick one room member, or a user found through id search, and returns that user's
 * BaseInfo to the calling activity. Pages of members are loaded through the presenter by offset.
 * showMembers keeps only status-0 members, in a list the adapter shares by reference. A row tap or
 * a search result ends the activity with RESULT_OK and the chosen BaseInfo under "extra", which
 * getResultInfo reads back.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.search.HeyIdSearchActivity;
import com.quadania.bigbang.app.hey.ui.room.member.RoomMemberContract;
import com.quadania.bigbang.app.hey.ui.room.member.RoomMemberPresenter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class AdminPickerActivity extends BaseActivity<RoomMemberContract.Presenter> implements RoomMemberContract.View2{
    private XRecyclerView recyclerView = null;
    /**
     * Start index of the most recently requested page. It is reset to 0 on refresh and raised by
     * pageSize on each load-more, so requests start at 0, 20, 40.
     */
    private int offset = 0;
    private final int pageSize = 20;
    private RoomMemberAdapter adapter = null;
    private RoomInfo roomInfo;
    /**
     * Handed to RoomMemberAdapter by reference, so clearing or appending here changes what the
     * adapter shows.
     */
    private List<RoomMemberInfo> members = new ArrayList<>();
    private View emptyView;

    /**
     * Removes in place every member whose status is not 0. It walks backwards so removals do not
     * shift the indexes still to visit. The given list itself is changed and returned.
     */
    private List<RoomMemberInfo> filterNormalMembers(List<RoomMemberInfo> members){
        for(int i = members.size() - 1;i >= 0;--i){
            RoomMemberInfo member = members.get(i);
            if(member.getStatus() != 0){
                members.remove(member);
            }
        }
        return members;
    }
    /**
     * The room is passed under "extra", and onCreate finishes at once without it. The caller reads
     * the pick in its onActivityResult through getResultInfo.
     */
    public static void start(Activity activity, RoomInfo info, int requestCode) {
        Intent intent = new Intent(activity, AdminPickerActivity.class);
        intent.putExtra("extra", info);
        activity.startActivityForResult(intent, requestCode);
    }

    private void finishWithResult(BaseInfo info){
        Intent intent = new Intent();
        intent.putExtra("extra", info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static BaseInfo getResultInfo(Intent intent) {
        return intent.getParcelableExtra("extra");
    }

    private void initViews() {
        adapter = new RoomMemberAdapter(members);
        adapter.setListener(new RoomMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(RoomMemberInfo info) {
                finishWithResult(info.getBaseInfo());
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
                offset = 0;
                presenter.loadMembers(roomInfo.getRoomId(), offset, pageSize);
            }

            @Override
            public void onLoadMore() {
                offset += pageSize;
                presenter.loadMembers(roomInfo.getRoomId(), offset, pageSize);
            }
        });

        emptyView = findViewById(R.id.empty);
        // The search header sits above the member rows and opens id search. Its result returns
        // under request code 1001.
        View searchLayout = View.inflate(this, R.layout.search_heyid_layout, null);
        searchLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeyIdSearchActivity.startForResult(AdminPickerActivity.this, 1001);
            }
        });
        recyclerView.addHeaderView(searchLayout);
        // Triggers the pull-refresh, whose listener loads the first page from offset 0.
        recyclerView.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 belongs to the id search; its result is passed straight back as this
        // activity's result.
        if(requestCode == 1001 && data != null){
            BaseInfo info = HeyIdSearchActivity.getResultInfo(data);
            finishWithResult(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_admin_picker_activity);
        roomInfo = getIntent().getParcelableExtra("extra");
        if (roomInfo == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.room_admin_add);

        // The presenter must exist before initViews, since the refresh started there calls
        // presenter.loadMembers.
        setPresenter(new RoomMemberPresenter(this));

        initViews();
    }

    @Override
    public void showMembers(List<RoomMemberInfo> members, int total, boolean isAppend) {
        // The collected list is cleared only when isAppend is false. Otherwise this page is
        // appended.
        if(!isAppend){
            this.members.clear();
        }
        // Only this page's status-0 members are appended, so the empty view can show even when the
        // server returned members.
        List<RoomMemberInfo> result = filterNormalMembers(members);
        this.members.addAll(result);
        recyclerView.refreshComplete();

        if(this.members.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadError(String message) {

    }
}
