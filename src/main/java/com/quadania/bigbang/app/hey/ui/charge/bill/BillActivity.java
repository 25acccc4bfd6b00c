/*
 * Shows the signed-in user's bill history as a vertical list that the user can refresh. onCreate
 * attaches the view, the presenter and the XRecyclerView, registering this activity as the list's
 * loading listener, and then calls refresh() on the list. onRefresh asks the presenter for the bills of the
 * current uid. The presenter answers through showBills or showError, and both call refreshComplete() on the list
 * and then recompute the empty view from the adapter's item count.
 */
package com.quadania.bigbang.app.hey.ui.charge.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.ui.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillActivity extends BaseActivity<BillContract.BillPresenter> implements XRecyclerView.LoadingListener, BillContract.BillView {
    /**
     * The intent carries no extras, and this activity reads none.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, BillActivity.class));
    }

    /**
     * The adapter is built as a field initializer, so it exists before onCreate attaches it. Its
     * instance initializer maps every HttpGift.BillNode item to a BillViewHolder.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(HttpGift.BillNode.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new BillViewHolder(parent);
                }
            });
        }
    };

    static class BillViewHolder extends MultiTypeAdapter.BaseViewHolder<HttpGift.BillNode> {

        /**
         * One formatter is shared by every holder. It uses the device's default time zone, so the
         * same stored time can print differently on different devices.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        private TextView nameView;
        private TextView timeView;
        private TextView coinView;
        private ImageView iconView;

        public BillViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item, parent, false));

            nameView = (TextView) itemView.findViewById(R.id.name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            coinView = (TextView) itemView.findViewById(R.id.coin);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(HttpGift.BillNode item, int position) {
            // Rows alternate backgrounds: positions 0, 2 and 4 use color_list_bg, and positions 1,
            // 3 and 5 use color_list_bg_light.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            // The bill type picks the icon, the label and the sign. Type 0 is shown with "-" and
            // types 1 to 3 with "+". For any other value the icon, the label and the coin are
            // cleared.
            switch (item.getBillType()) {
                case 0:
                    //消费记录
                    iconView.setImageResource(R.mipmap.bill_item_gift);
                    nameView.setText(itemView.getResources().getString(R.string.charge_bill_consumption_info, item.getGiftName(), item.getNumber()));
                    coinView.setText("-" + item.getCoin() + itemView.getResources().getString(R.string.unit_coin));
                    break;
                case 1:
                    //活动赠送
                    iconView.setImageResource(R.mipmap.bill_item_active);
                    nameView.setText("每日启动App钻石奖励");
                    coinView.setText("+" + item.getCoin() + itemView.getResources().getString(R.string.unit_coin));
                    break;
                case 2:
                    //充值记录
                    iconView.setImageResource(R.mipmap.bill_item_charge);
                    nameView.setText("充值" + item.getMoney() + "元");
                    coinView.setText("+" + item.getCoin() + itemView.getResources().getString(R.string.unit_coin));
                    break;
                case 3:
                    //兑换记录
                    iconView.setImageResource(R.mipmap.bill_item_active);
                    nameView.setText("兑换" + item.getMoney() + "黑钻");
                    coinView.setText("+" + item.getCoin() + itemView.getResources().getString(R.string.unit_coin));
                    break;
                default:
                    iconView.setImageDrawable(null);
                    nameView.setText("");
                    coinView.setText("");
                    break;
            }
            // The stored time is in seconds and Date needs milliseconds, so 1000L keeps the
            // multiplication in long. For example, 1 becomes 1000 ms.
            timeView.setText(dateFormat.format(new Date(item.getTime() * 1000L)));
        }
    }

    /**
     * The empty view is shown only when the adapter holds no items. Both outcomes call this after
     * the list changes, so an earlier successful load keeps it hidden.
     */
    private void refreshEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String content) {
        // An error does not clear the adapter, so items from an earlier load stay on screen.
        recyclerView.refreshComplete();

        ToastUtil.show(content);
        refreshEmptyView();
    }

    @Override
    public void showBills(List<HttpGift.BillNode> items) {
        // setItems runs before refreshEmptyView so the item count it checks already reflects the
        // new list.
        adapter.setItems(items);
        recyclerView.refreshComplete();
        refreshEmptyView();
    }

    /**
     * The presenter calls showLoading before each request, but neither hook draws anything here.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh() {
        // Each call starts a fresh request for the uid held by AppContext's current user.
        presenter.loadBills(AppContext.getInstance().getUser().getUid());
    }

    /**
     * This stays empty because loading more is turned off in onCreate, so only the refresh path
     * fetches data.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Both fields are assigned in onCreate and are null before it runs.
     */
    private View emptyView;
    private XRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bill_activity);

        // The presenter is set before the list gets this activity as its listener, so any callback
        // into onRefresh finds it in place.
        setPresenter(new BillPresenterImpl(this));

        emptyView = findViewById(R.id.empty);

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLoadingMoreEnabled(false);

        // A() is called last, after the adapter, the layout manager, the listener and the header
        // are all attached.
        recyclerView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen. The method returns true for every item, so all menu
        // selections count as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
