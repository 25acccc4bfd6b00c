/*
 * Shows a ranking list whose rows are either single ranked users or groups of up to three rank
 * entries. onCreate wires the XRecyclerView to the adapter and this listener, creates the
 * presenter, then starts a refresh. Each refresh asks the presenter for 100 entries from offset 0.
 * The presenter answers through setOrders, which replaces or appends rows, marks the end of data
 * when a page is short, and shows the empty view when nothing is left. The adapter picks a holder
 * by each item's class, and both holders keep only a soft reference to this activity.
 */
package com.quadania.bigbang.app.hey.ui.exam.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.exam.AnswerOrderInfo;
import com.quadania.bigbang.app.hey.ui.charge.order.OrderGroupView;
import com.quadania.bigbang.app.hey.ui.charge.order.RankContract;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.List;

/**
 * Ranking screen that lists AnswerOrderInfo rows and RankContract.RankList rows. The presenter
 * delivers each page through setOrders.
 */
public class DiamondsOrderActivity extends BaseActivity<DiamondsOrderContract.Presenter> implements XRecyclerView.LoadingListener, DiamondsOrderContract.View {
    private BToolBar toolBar;
    private View emptyView;
    private XRecyclerView recyclerView = null;

    /**
     * Each data item's class picks its row holder. AnswerOrderInfo and RankContract.RankList are
     * the only classes registered here.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            // AnswerOrderInfo items inflate answer_order_item, one ranked user per row.
            register(AnswerOrderInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new AnswerOrderHolder(parent,DiamondsOrderActivity.this);
                }
            });
            // RankList items inflate order_group, showing up to three rank entries side by side.
            register(RankContract.RankList.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new OrderGroupHolder(parent,DiamondsOrderActivity.this);
                }
            });
        }
    };


    /**
     * Starts the screen with no extras, because every row comes from the presenter.
     */
    public  static final void start(Context context){
        Intent intent= new Intent(context,DiamondsOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diamonds_order_activity);

        toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("排行榜");

        emptyView =findViewById(R.id.empty);

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        // Load-more is switched off here, so rows arrive through refresh unless this flag is
        // changed.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);

        // The presenter has to exist before any loading callback runs, because onLoadMore and onRefresh both
        // dereference it.
        setPresenter(new DiamondsOrderPresenter(this));
        // Shows the refresh header and fires onRefresh, so the first page is requested at offset
        // 0.
        recyclerView.refresh();
    }


    // loads the next page after the entries already shown
    @Override
    public void onLoadMore() {
        // Uses the row count as the offset, so with 100 rows shown the next request starts at 100;
        // both row types count toward it.
        int offset = adapter.getItemCount();
        // 100 is the page size that setOrders compares against when it decides there is no more
        // data.
        presenter.loadOrders(offset, 100L);
    }

    // reloads the list from the first entry
    @Override
    public void onRefresh() {
        presenter.loadOrders(0, 100L);
    }

    @Override
    public boolean canLoadMore() {
        // Reports no further pages to the listener, which matches load-more being disabled in
        // onCreate.
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setOrders(List data, boolean loadmore) {
        // Ends both the refresh and the load-more indicator, since either one may have started
        // this call.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A refresh (loadmore false) drops the old rows first, while a load-more appends to them.
        if (!loadmore) {
            adapter.clear();
        }
        adapter.addAll(data);
        // A short page ends paging, e.g. 37 rows sets no-more, while exactly 100 leaves another
        // page possible.
        recyclerView.setNoMore(data.size() < 100);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view is visible only when the adapter holds zero rows after an update.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // Leaves the rows as they are, so after a failed first load the empty view stays visible
        // and the message is shown as a toast.
        updateEmptyView();
        ToastUtil.show(message);
    }


    /**
     * Binds one ranked user: rank, name, sign, avatar, level icon, diamond count, sex icon and a
     * tap that opens that user's account screen.
     */
    static class AnswerOrderHolder extends MultiTypeAdapter.BaseViewHolder<AnswerOrderInfo> {
        private ImageView icon;
        private TextView nameView;
        private TextView rankView;
        private TextView signView;
        private TextView valueView;
        private ImageView typeIcon;
        private ImageView levelIcon;
        private ImageView sexIcon;




        /**
         * Soft reference to the activity, read only by the check in bind.
         */
        private SoftReference<DiamondsOrderActivity> activityRef;


        public AnswerOrderHolder(ViewGroup parent, DiamondsOrderActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_order_item, parent, false));
            activityRef = new SoftReference<>(activity);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            rankView = (TextView) itemView.findViewById(R.id.order);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_name);
            valueView = (TextView) itemView.findViewById(R.id.type_values);
            signView = (TextView) itemView.findViewById(R.id.sign);
            levelIcon = (ImageView) itemView.findViewById(R.id.level_icon);
            sexIcon = (ImageView) itemView.findViewById(R.id.sex);
        }

        @Override
        public void bind(final AnswerOrderInfo item, int position) {
            // Alternates the row colour, with odd positions getting color_list_bg and even ones
            // color_list_bg_light.
            if (position % 2 == 1) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
                rankView.setText(String.valueOf(item.getRank()));
                nameView.setText(item.getOwner().getName());
                signView.setText(item.getOwner().getSign());
                // A null or empty sign is replaced with the sign_empty string, which overrides the
                // text set on the line above.
                if (TextUtils.isEmpty(item.getOwner().getSign())) {
                    signView.setText(R.string.sign_empty);
                } else {
                    signView.setText(item.getOwner().getSign());
                }

                // Hides the type icon when the diamond count is 0; this update runs only while the
                // soft reference still holds the activity.
                if (activityRef != null && activityRef.get() != null) {
                    typeIcon.setVisibility(item.getDiamonCount() == 0 ? View.GONE : View.VISIBLE);
                }

            // An empty level name hides the level icon; otherwise the level's icon is loaded into
            // it.
            if (TextUtils.isEmpty(item.getOwner().getLevel().getName())) {
                levelIcon.setVisibility(View.GONE);
            } else {
                levelIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadIcon(itemView.getContext(), item.getOwner().getLevel().getIcon(), levelIcon);
            }
            ImageLoader.loadAvatar(itemView.getContext(), item.getOwner().getIcon(), icon);
            valueView.setText(ScreenInfo.formatCount(item.getDiamonCount()));

                // The listener is set again on every bind, so a recycled row opens the owner of
                // its current item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountActivity.start(v.getContext(), item.getOwner());
                    }
                });


            // Sex 0 shows circle_girl and 1 shows circle_boy; any other value sets resource 0,
            // which clears the image.
            if (sexIcon != null) {
                if (item.getOwner().getSex() == 0) {
                    sexIcon.setImageResource(R.mipmap.circle_girl);
                } else if (item.getOwner().getSex() == 1) {
                    sexIcon.setImageResource(R.mipmap.circle_boy);
                } else {
                    sexIcon.setImageResource(0);
                }
            }

        }
    }

    /**
     * Binds a RankList row into three OrderGroupView slots, filling them in list order.
     */
    static class OrderGroupHolder extends MultiTypeAdapter.BaseViewHolder<RankContract.RankList> {

        private OrderGroupView group1;
        private OrderGroupView group2;
        private OrderGroupView group3;


        private SoftReference<DiamondsOrderActivity> activityRef;

        public OrderGroupHolder(ViewGroup parent, DiamondsOrderActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_group, parent, false));
            activityRef = new SoftReference<>(activity);
            group1 = (OrderGroupView) itemView.findViewById(R.id.order_group_1);
            group2 = (OrderGroupView) itemView.findViewById(R.id.order_group_2);
            group3 = (OrderGroupView) itemView.findViewById(R.id.order_group_3);

        }

        @Override
        public void bind(RankContract.RankList data, int position) {
            if (position % 2 == 1) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            // Slots with no matching entry get null, e.g. a list of two items passes null to
            // group3.
            RankContract.RankItem order1 = data.getItems().size() > 0 ? data.getItems().get(0) : null;
            RankContract.RankItem order2 = data.getItems().size() > 1 ? data.getItems().get(1) : null;
            RankContract.RankItem order3 = data.getItems().size() > 2 ? data.getItems().get(2) : null;
            this.group1.setData(order1);
            this.group2.setData(order2);
            this.group3.setData(order3);
        }
    }
}
