/*
 * Shows a three-column grid of gifts for the target in the "extra_base_info" extra, plus the
 * current user's coin balance. The list comes from GiftCache when it is already filled; otherwise
 * a reload goes through the presenter's loadGifts, and showGifts writes the result back into the
 * cache. Tapping a gift opens GiftCountActivity with request code 100. Its OK result is repacked
 * with count, gift and target, returned to this activity's caller, and this screen then finishes.
 * A separate UserInfoPresenterImpl reloads the user so the coin label can refresh.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.resource2.GiftCache.GiftItem;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.ui.charge.ChargeAccountActivity;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoContract;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoPresenterImpl;
import com.quadania.bigbang.app.hey.ui.widget.e.GridSpacingItemDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.BaseViewHolder;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.ViewHolderCreator;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.lang.ref.SoftReference;
import java.util.List;

public class GiftActivity extends BaseActivity<GiftListeners.GiftListPresenter> implements View.OnClickListener
        , XRecyclerView.LoadingListener, GiftListeners.GiftCallback, UserInfoContract.UserInfoView {

    private TextView coinView;

    /**
     * Grid cell for one GiftItem. It holds the activity only through a SoftReference, so a tap can
     * reach openCountDialog without the holder keeping the activity strongly reachable.
     */
    static class GiftViewHolder extends BaseViewHolder<GiftItem> {

        private ImageView iconView;
        private TextView nameView;
        private TextView countView;
        private SoftReference<GiftActivity> activityRef;

        public GiftViewHolder(ViewGroup parent, GiftActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent, false));
            activityRef = new SoftReference<GiftActivity>(activity);
            nameView = (TextView) itemView.findViewById(R.id.name);
            countView = (TextView) itemView.findViewById(R.id.count);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(final GiftItem item, int position) {
            nameView.setText(item.getName());
            // getCount is the per-unit price, which GiftCountActivity multiplies by the chosen
            // quantity. Joining it to "" turns the int into text, so setText does not read it as a
            // resource id.
            countView.setText("" + item.getCount());
            ImageLoader.loadWithDefault(iconView.getContext(), item.getIcon(), iconView);

            // The listener is set again on every bind so it captures the item now shown when a
            // holder is reused.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the activity has been collected, the tap is dropped.
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().openCountDialog(item);
                    }
                }
            });
        }
    }

    private XRecyclerView recyclerView = null;

    /**
     * The instance initializer registers GiftItem, so every gift row gets a GiftViewHolder tied to
     * this activity.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(GiftItem.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new GiftViewHolder(parent, GiftActivity.this);
                }
            });
        }
    };

    /**
     * All three start variants put the target under "extra_base_info". The Activity and fragment
     * variants start for a result so the chosen gift comes back; the Context variant expects none.
     */
    public static final void start(Activity context, BaseInfo info, int requestCode) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("extra_base_info", info);
        context.startActivityForResult(intent, requestCode);
    }

    public static final void start(Fragment fragment, BaseInfo info, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GiftActivity.class);
        intent.putExtra("extra_base_info", info);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static final void startForResult(Fragment fragment, BaseInfo info, int requestCode) {
        start(fragment, info, requestCode);
    }

    public static final void start(Context context, BaseInfo info) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("extra_base_info", info);
        context.startActivity(intent);
    }

    /**
     * coinView is null until onCreate finds it, so calls before that do nothing. The balance is
     * read from AppContext's global user.
     */
    private void refreshCoin() {
        if (coinView != null) {
            final UserInfo userInfo = AppContext.getInstance().getUser();
            coinView.setText("" + userInfo.getCoin());
        }
    }

    /**
     * Reads the target from the intent on every call instead of caching it.
     */
    private BaseInfo getReceiver() {
        return getIntent().getParcelableExtra("extra_base_info");
    }

    public void openCountDialog(GiftItem item) {
        // Request code 100 is the value onActivityResult matches to forward the choice.
        GiftCountActivity.start(this, getReceiver(), item, 100);
    }

    @Override
    public void showUserInfo(UserInfo info, int cachedTime) {
        refreshCoin();
    }

    @Override
    public void showUserInfoError(String errorCode) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // A failed load makes the same recycler calls as a successful one, then toasts the
        // message; the grid keeps its previous items.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        ToastUtil.show(error);
    }

    @Override
    public void showGifts(List<GiftItem> ret) {
        // Writing the cache first means a later opening of this screen shows the list at once and
        // skips the initial load in onCreate.
        GiftCache.getInstance().setItems(ret);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.setItems(ret);
    }

    @Override
    public void onRefresh() {
        presenter.loadGifts();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the count screen's OK result. The chosen quantity arrives under "extra" and
        // is copied to "extra_count", defaulting to 1 when absent; for example, picking 66 gives
        // "extra_count" = 66.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data.putExtra("extra_count", data.getIntExtra("extra", 1));
            // Puts the gift back under the same key; the Parcelable cast selects the putExtra
            // overload.
            data.putExtra("extra_gift", (Parcelable) data.getParcelableExtra("extra_gift"));
            // Adds the target, so the caller gets gift, count and recipient in one intent.
            data.putExtra("extra_base_info", getReceiver());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                ChargeAccountActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "extra_base_info" extra, because the title is built from its name.
        setTitle(getResources().getString(R.string.gift_send_to, getReceiver().getName()));
        setContentView(R.layout.gift_activity);
        setPresenter(new GiftPresenter(this));
        recyclerView = (XRecyclerView) this.findViewById(R.id.recycler_view);
        // Three columns, matching the span count of 3 given to the spacing decoration below.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Load-more is off; this activity is registered as the loading listener.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 1, false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        coinView = (TextView) findViewById(R.id.coin);
        ((ImageView) findViewById(R.id.add_coin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeAccountActivity.start(GiftActivity.this);
            }
        });

        refreshCoin();
        // A list cached by an earlier showGifts is reused as it is; the else branch runs only when
        // the cache is empty.
        if (GiftCache.getInstance().getItems() != null) {
            adapter.setItems(GiftCache.getInstance().getItems());
        } else {
            recyclerView.refresh();
        }
        // The user-info presenter is local and never kept in a field; its result comes back
        // through showUserInfo, which refreshes the coin label.
        UserInfoPresenterImpl userInfoPresenter = new UserInfoPresenterImpl(this);
        userInfoPresenter.loadUserInfo(AppContext.getInstance().getUser().getUid());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every menu item is reported as handled because the method always
        // returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance whenever the screen returns to the front, for example after
        // ChargeAccountActivity.
        refreshCoin();
    }
}
