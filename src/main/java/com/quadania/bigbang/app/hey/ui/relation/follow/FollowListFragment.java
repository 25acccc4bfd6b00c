/*
 * Shows the users a given account follows, in a pull-to-refresh XRecyclerView. A pull or a call to
 * recyclerView.refresh() reaches onRefresh, which asks FollowPresenterImpl for the list. The
 * presenter answers through showList or showError, and both end the refresh and toggle the empty
 * text. An argument picks one of two modes. Activity mode hides the search bar, loads as soon as
 * the view exists and always uses order 0. The other mode loads when the fragment becomes visible
 * and follows the order picked in the popup menu.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.lib.life.signal.ComponentSignalListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.List;

/**
 *
 * 关注
 */
public class FollowListFragment extends BaseFragment<FollowContract.FollowPresenter> implements View.OnClickListener, ComponentSignalListener, XRecyclerView.LoadingListener, FollowContract.FollowView {


    private XRecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Static, so the chosen order is shared by every instance and outlives this fragment: 0 is the
     * default, 1 puts mutual follows first, and 2 puts users in a room first.
     */
    private static int sortMode = 0;


    /**
     * fromActivity is stored under "extra_activity" and read back by initDisposables.
     */
    public static FollowListFragment newInstance(BaseInfo info, boolean fromActivity) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra", info);
        bundle.putBoolean("extra_activity", fromActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean initDisposables(){
        return getArguments().getBoolean("extra_activity",false);
    }

    private BaseInfo getInfo() {
        return getArguments().getParcelable("extra");
    }

    /**
     * Item clicks open the account page, but only when online; room clicks open the room info
     * screen.
     */
    private RelationListAdapter adapter = new RelationListAdapter() {

        {
            // Keeps a reference to the adapter, because inside the creator below "this" would mean
            // the creator.
            final RelationListAdapter adapter = this;
            register(RelationMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<BaseViewHolder>(){

                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return adapter.createViewHolder(parent);
                }
            });
        }

        @Override
        public void onItemClick(RelationMemberInfo item) {
            // When offline, only a toast appears; onRoomClick below has no such check.
            if (!NetworkInfo2.isConnected()){
                ToastUtil.show(R.string.bad_net_info);
            }else {
                AccountNavigator.openAccount(getContext(),item);
            }



        }

        @Override
        public void onRoomClick(RelationMemberInfo item) {
            RoomInfoActivity.launch(getContext(),item);
        }
    };
    /**
     * Set when a refresh signal arrives while the fragment is not resumed, so the next
     * loadIfNeeded runs that refresh instead of losing it.
     */
    private boolean pendingRefresh = false;
    private void loadIfNeeded() {
        // Refreshes when a signal is pending or nothing is loaded yet; a filled list with no
        // pending signal is left as it is.
        if(pendingRefresh || isListEmpty()) {
            pendingRefresh = false;
            recyclerView.refresh();
        }
    }

    private void onListReady() {

    }

    private boolean isListEmpty(){
        return adapter.getItemCount()==0;
    }


    private void updateEmptyView(){
        // Called on both success and error, so the refresh header always stops after a load
        // attempt.
        recyclerView.refreshComplete();
        if (isListEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.relation_follow_list_fragment, container, false);
        // In activity mode the search entry is hidden.
        if(initDisposables()){
            view.findViewById(R.id.fade_search_layout).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setLoadingMoreEnabled(false);
        // The presenter must exist before loadIfNeeded below, because the refresh it triggers
        // calls presenter.loadFollowList.
        setPresenter(new FollowPresenterImpl(this));
        view.findViewById(R.id.fade_search_layout).setOnClickListener(this);
        view.findViewById(R.id.fade_search_menu).setOnClickListener(this);

        if(initDisposables()){
            // Only activity mode loads here; otherwise the first load waits for onVisible.
            loadIfNeeded();
        }


    }

    @Override
    public void showList(List<RelationMemberInfo> items) {
        adapter.setItems(items);
        updateEmptyView();
    }

    @Override
    public void onSignal(int signal) {
        // Only signals 2 and 10 trigger a reload; when the fragment is not resumed, the reload is
        // deferred through pendingRefresh.
        if (signal==2 || signal==10 ) {
            if (isResumed())
                recyclerView.refresh();
            else
                pendingRefresh = true;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadIfNeeded();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void showError(String errMsg) {
        ToastUtil.show(errMsg);
        updateEmptyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onRefresh() {
        // Activity mode ignores the static sortMode and always requests order 0; the uid comes
        // from the BaseInfo in the arguments.
        if(initDisposables()){
            presenter.loadFollowList(initDisposables(), getInfo().getUid(),0);
        }else {
            presenter.loadFollowList(initDisposables(), getInfo().getUid(), sortMode);
        }

        onListReady();
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fade_search_layout:
                FollowSearchActivity.start(getActivity());
                break;
            case R.id.fade_search_menu:
                PopupMenu popupMenu = new PopupMenu(v.getContext(),v);
                popupMenu.getMenuInflater().inflate(R.menu.follow_menu,popupMenu.getMenu());

                // Each entry stores its order in the static sortMode and refreshes, so onRefresh
                // passes it on outside activity mode; returning true marks the click as handled.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.follow: {//默认
                                sortMode = 0;
                                recyclerView.refresh();
                                break;
                            }
                            case R.id.follow_mutual: {//互相关注
                                sortMode = 1;
                                recyclerView.refresh();
                                break;
                            }
                            case R.id.last_join_room: {//上次所在房间
                                sortMode = 2;
                                recyclerView.refresh();
                                break;
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
    }

}
