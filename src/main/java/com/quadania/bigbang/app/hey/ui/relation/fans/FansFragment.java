/*
 * Shows a paged, pull-to-refresh list of a user's fans in an XRecyclerView, with a search entry
 * and a sort menu. The arguments carry the user and whether the screen was opened from an
 * activity; that flag hides the search bar and forces sort 0. The refresh (onRefresh) and load-more (onLoadMore)
 * callbacks ask FansPresenter for pages of 20. onDataLoaded replaces or appends items and sets the
 * no-more flag. Signals 2 and 10 call recyclerView.refresh() at once when isVisible() is true; otherwise they
 * set needRefresh, which is handled once the fragment becomes visible.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.app.lib.life.signal.ComponentSignalListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.List;

public class FansFragment extends BaseFragment<FansContract.Presenter> implements View.OnClickListener, ComponentSignalListener,
        XRecyclerView.LoadingListener, FansContract.View2 {

    /**
     * @param isFromActivity 是否是通过跳转打开当前界面
     */
    public static FansFragment newInstance(BaseInfo baseInfo, boolean isFromActivity) {
        // Arguments go under "extra" and "extra_activity", the same keys that getInfo and
        // isFromActivity read back.
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra", baseInfo);
        args.putBoolean("extra_activity", isFromActivity);
        fragment.setArguments(args);
        return fragment;
    }

    private BaseInfo getInfo() {
        Bundle arguments = getArguments();
        return arguments.getParcelable("extra");
    }

    private boolean isFromActivity() {
        Bundle arguments = getArguments();
        return arguments.getBoolean("extra_activity");
    }

    private void resetLoadState() {
    }


    /**
     * This field is static, so every instance of this fragment shares the chosen sort for the life
     * of the process: 0 comes from the time menu item and 1 from the count item.
     */
    private static int sortType = 0;

    private View emptyView;
    private XRecyclerView recyclerView;
    /**
     * The initializer registers FansViewHolder for FanInfo. Item clicks open the account only when
     * the network is up, while room clicks launch RoomInfoActivity without that check.
     */
    RelationListAdapter<FanInfo> adapter = new RelationListAdapter<FanInfo>() {
        {
            register(FanInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return new FansViewHolder(parent, adapter);
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.relation_fans_list_item;
        }

        @Override
        public void onItemClick(FanInfo info) {
            if (NetworkInfo2.isAvailable()) {
                AccountNavigator.openAccount(FansFragment.this.getContext(), info);
            } else {
                ToastUtil.show(R.string.bad_net_info);
            }
        }

        @Override
        public void onRoomClick(FanInfo info) {
            RoomInfoActivity.launch(FansFragment.this.getContext(), info);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.relation_fans_list_fragment, container, false);

        // When the fragment is opened from an activity, the search bar is removed from the layout.
        if (isFromActivity()) {
            View layout = rootView.findViewById(R.id.fade_search_layout);
            layout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));

        view.findViewById(R.id.fade_search_layout).setOnClickListener(this);
        view.findViewById(R.id.fade_search_menu).setOnClickListener(this);

        // The presenter is set only after the list is wired. From an activity the list loads right
        // away; otherwise the first load waits for onVisible.
        FansPresenter fansPresenter = new FansPresenter(this);
        setPresenter(fansPresenter);
        if(isFromActivity()) {
            refreshIfNeeded();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshIfNeeded();
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 with 20 items; the activity case ignores sortType and
        // sends 0.
        if(isFromActivity()) {
            presenter.loadFans(isFromActivity(), getInfo().getUid(), 0, 20, 1);
        }else{
            presenter.loadFans(isFromActivity(), getInfo().getUid(), sortType, 20, 1);
        }
        resetLoadState();
    }

    @Override
    public void onLoadMore() {
        if(isFromActivity()) {
            // The page number is adapter.getItemCount() / 20 + 1; for example, 40 gives 40 / 20 + 1 = 3.
            presenter.loadFans(isFromActivity(), getInfo().getUid(), 0, 20, adapter.getItemCount() / 20 + 1);
        }else{
            presenter.loadFans(isFromActivity(), getInfo().getUid(), sortType, 20, adapter.getItemCount() / 20 + 1);
        }
        resetLoadState();
    }

    @Override
    protected void onStartTrack() {
        super.onStartTrack();
        // Both tracking callbacks stamp lastRefreshTime with the current time.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void onStopTrack() {
        super.onStopTrack();
        lastRefreshTime = System.currentTimeMillis();
    }

    private long lastRefreshTime = 0;
    private boolean needRefresh = false;

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
    }

    public void sortByTime() {
        // Stores sort 0 in the shared static before calling recyclerView.refresh(); only the
        // non-activity loads read sortType.
        sortType = 0;
        recyclerView.refresh();
    }

    public void initDisposables() {
        sortType = 1;
        recyclerView.refresh();
    }

    @Override
    public void onDataLoaded(List<FanInfo> list, int pageSize, int page) {
        // Page 1 or lower replaces the items, and later pages append.
        if (page <= 1) {
            adapter.setItems(list);
        } else {
            adapter.addAll(list);
        }
        updateEmptyView();

        // A page shorter than pageSize ends the list. With a pageSize of 20, a page of 13 items
        // (or an empty page) sets no-more, and a full page of 20 clears it.
        if (list.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }

    @Override
    public void onError(String msg) {
        // Errors still run updateEmptyView before the toast shows msg.
        updateEmptyView();
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSignal(int signal) {
        // When isVisible() is false, the work is deferred through needRefresh, which refreshIfNeeded
        // consumes.
        if (signal == 2 || signal == 10) {
            if (isVisible()) {
                recyclerView.refresh();
            } else {
                needRefresh = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The search bar opens FansSearchActivity, and the menu button pops up the fans menu,
        // whose items select sort 0 or 1.
        switch (v.getId()) {
            case R.id.fade_search_layout:
                FansSearchActivity.start(getActivity());
                break;
            case R.id.fade_search_menu: {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.fans_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.time:
                                sortByTime();
                                break;
                            case R.id.count:
                                initDisposables();
                                break;
                        }
                        // Returns true for every item, including ids that neither case matches.
                        return true;
                    }
                });
                popupMenu.show();
            }
            break;
        }
    }

    private void updateEmptyView() {
        // recyclerView.refreshComplete() and loadMoreComplete() run before the empty view is toggled on whether adapter.getItemCount() is
        // 0.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (isListEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private boolean isListEmpty() {
        return adapter.getItemCount() == 0;
    }

    private void refreshIfNeeded() {
        // Runs when onSignal deferred a refresh or the list is empty; needRefresh is cleared
        // first, so one deferred signal yields one recyclerView.refresh() call.
        if (needRefresh || isListEmpty()) {
            needRefresh = false;
            recyclerView.refresh();
        }
    }
}
