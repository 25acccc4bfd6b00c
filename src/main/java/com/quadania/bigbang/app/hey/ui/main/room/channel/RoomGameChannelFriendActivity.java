/*
 * Shows a pull-to-refresh list of RelationMemberInfo entries for the int passed as the "extra" intent
 * value, plus an empty-state view when there are none. onCreate installs a FriendPresenterImpl,
 * wires the adapter and listeners, and disables load-more. onRefresh hands the stored value to
 * the presenter. Results arrive in onFriendsLoaded or showError, and both end by re-checking
 * the empty view.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.ListDividerDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.List;

public class RoomGameChannelFriendActivity extends BaseActivity<FriendContract.FriendPresenter> implements
        XRecyclerView.LoadingListener, FriendContract.FriendView {

    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * Read once in onCreate from the "extra" int and defaults to 0 when absent; onRefresh passes
     * it to the presenter through getExtraValue.
     */
    private int extraValue;

    /**
     * The instance initializer registers the RelationMemberInfo holder when the adapter is built, which
     * is before onCreate calls setAdapter.
     */
    private RelationListAdapter<RelationMemberInfo> friendAdapter = new RelationListAdapter<RelationMemberInfo>() {
        {
            register(RelationMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return createViewHolder(parent);
                }
            });
        }

        @Override
        public void onItemClick(RelationMemberInfo user) {
            // Opening a profile is blocked with a toast when offline; room clicks below have no
            // such check.
            if (!NetworkInfo2.isConnected()) {
                ToastUtil.show(R.string.bad_net_info);
                return;
            }

            AccountActivity.start(RoomGameChannelFriendActivity.this, user);
        }

        @Override
        public void onRoomClick(RelationMemberInfo user) {
            RoomInfoActivity.start(RoomGameChannelFriendActivity.this, user);
        }
    };

    /**
     * Reads the adapter's count, so it must run after any setItems; an error with no earlier data
     * still leaves the empty view showing.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(friendAdapter.getItemCount() == 0 ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String message) {
        recyclerView.refreshComplete();
        ToastUtil.show(message);
        updateEmptyView();
    }

    @Override
    public void onFriendsLoaded(List users) {
        // Data is set before updateEmptyView so the count it reads includes these users.
        friendAdapter.setItems(users);
        recyclerView.refreshComplete();
        updateEmptyView();
    }

    @Override
    public void onRefresh() {
        // getExtraValue widens the int to long, so casting back to int here loses nothing.
        presenter.loadFriends((int) getExtraValue());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_game_friends_activity);

        BToolBar bToolBar = (BToolBar) findViewById(R.id.toolbar);
        bToolBar.setTitle("正在开黑的好友");
        // Read before the presenter and listeners are installed, so every later onRefresh sees the
        // value from the intent.
        extraValue = getIntent().getIntExtra("extra", 0);
        setPresenter(new FriendPresenterImpl(this));

        emptyView = findViewById(R.id.empty);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(friendAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, recyclerView.getWrapAdapter()));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        // Load-more is off, which is why onLoadMore is left empty.
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.refresh();
    }

    /**
     * Returns the int field widened to long; it is protected, so subclasses can override it.
     */
    protected long getExtraValue() {
        return extraValue;
    }
}
