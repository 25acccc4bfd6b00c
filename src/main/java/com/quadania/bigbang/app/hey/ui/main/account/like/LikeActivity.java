/*
 * Shows, in a three-column grid, the users who liked a given account, and pages through them on
 * pull-to-refresh and on scrolling to the end. The account comes from the starting intent, or else
 * from the signed-in user. onRefresh and onLoadMore ask the presenter for pages of 20. The
 * presenter answers through showLikeList or showListError, which end the loading state, fill the
 * adapter and toggle the empty view. On create the screen also publishes its identity on the event
 * bus so that other open copies finish.
 */
package com.quadania.bigbang.app.hey.ui.main.account.like;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.List;

import rx.functions.Action1;

public class LikeActivity extends BaseActivity<LikeContract.LikeRequests> implements XRecyclerView.LoadingListener, LikeContract.LikeView {

    /**
     * Refuses to open when offline and shows a toast instead; otherwise it passes the account as a
     * parcelable extra under the key that getTargetInfo reads back.
     */
    public static void start(Context context,BaseInfo info){
        if(!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        Intent intent = new Intent(context,LikeActivity.class);
        intent.putExtra("extras",info);
        context.startActivity(intent);
    }

    /**
     * Read again on every call rather than cached. Falls back to the signed-in user when the
     * intent carries no account, so it gives null only when neither is present.
     */
    private BaseInfo getTargetInfo(){
        BaseInfo info = getIntent().getParcelableExtra("extras");
        if(info == null){
            info = AppContext.getInstance().getUser();
        }
        return info;
    }

    private XRecyclerView recyclerView = null;
    private View emptyView = null;

    /**
     * Must run after each adapter change, because visibility follows the current item count: zero
     * items shows the empty view and any other count hides it.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showLikeList(List<LikeItem> users, int size, int page) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        if(page <= 1){
            adapter.setItems(users);
        }else{
            adapter.addAll(users);
        }

        if(users.size() < size){
            recyclerView.setNoMore(true);
        }else{
            recyclerView.setNoMore(false);
        }
        updateEmptyView();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh() {
        // Always restarts from page 1 with a page size of 20, the same 20 that onLoadMore divides
        // by.
        if(getTargetInfo() != null) {
            presenter.loadLikeList(getTargetInfo().getUid(), 20, 1);
        }
    }

    @Override
    public void showLikeError(String msg) {

    }

    @Override
    public void showListError(String msg) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        updateEmptyView();
        ToastUtil.show(msg);
    }

    @Override
    public void onLoadMore() {
        if(getTargetInfo() != null) {
            // The next page is derived from the items already shown: with 40 items, 40 / 20 + 1 =
            // 3.
            int page = adapter.getItemCount() / 20 + 1;
            presenter.loadLikeList(getTargetInfo().getUid(), 20, page);
        }
    }

    /**
     * The field initializers below run after the super constructor, so itemView is already
     * inflated when they look up its child views.
     */
    static class LikeItemHolder extends MultiTypeAdapter.BaseViewHolder<LikeItem> {
        public LikeItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item, parent, false));
        }

        private TextView countView = (TextView) itemView.findViewById(R.id.count);
        private ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        private TextView nameView = (TextView) itemView.findViewById(R.id.name);
        private View cornerView = itemView.findViewById(R.id.cornor);

        @Override
        public void bind(final LikeItem likeItem, int position) {

            ImageLoader.loadSized(iconView.getContext(), likeItem.getUser().getIcon(), iconView, Integer.MIN_VALUE, Integer.MIN_VALUE);

            countView.setText(ScreenInfo.formatCount(likeItem.getLikeNum()));
            nameView.setText(likeItem.getUser().getName());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.start(v.getContext(), likeItem.getUser());
                }
            });

            cornerView.setVisibility(likeItem.isMutual()?View.VISIBLE:View.GONE);
        }
    }

    /**
     * The instance initializer registers the single item type, so every LikeItem gets a
     * LikeItemHolder.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(LikeItem.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new LikeItemHolder(parent);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_layout);

        emptyView = findViewById(R.id.empty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title depends on whether the account shown is the signed-in user's own.
        if(getTargetInfo() != null){
            if(getTargetInfo().getUid() == AppContext.getInstance().getUser().getUid()){
                toolbar.setTitle("谁喜欢了你");
            }else{
                toolbar.setTitle("谁喜欢了Ta");
            }
        }else{
            finish();
        }
        setPresenter(new LikePresenterImpl(this));
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "");

        // Starts the first load, which reaches onRefresh through the loading listener set above.
        recyclerView.refresh();

        // Close any other open instance of this screen
        addDisposable(EventBus.getInstance().observe(KeyedValue.class)
                .subscribe(new Action1<KeyedValue>() {
                    @Override
                    public void call(KeyedValue keyedValue) {
                        // Identity is the instance's toString. The event this instance publishes
                        // below carries its own value and is ignored, while any other open copy
                        // that receives it finishes.
                        if(keyedValue.getKey().equals(LikeActivity.class.getName()) && !LikeActivity.this.toString().equals(keyedValue.getValue())){
                            finish();
                        }
                    }
                }));
        KeyedValue keyedValue = new KeyedValue(LikeActivity.class.getName());
        keyedValue.setValue(this.toString());

        EventBus.getInstance().publish(keyedValue);
    }
}
