/*
 * Shows a paged, pull-to-refresh list of gift records for the id passed in the launching intent,
 * fetched through OnLineGiftHistoryPresenter. onCreate wires up the XRecyclerView and calls
 * refresh(), which triggers onRefresh and loads the first page. onLoadMore asks for the next 20
 * records, starting at the current item count. The presenter answers through showGifts or onError,
 * and each of these ends both the refresh and load-more spinners and then toggles the empty view.
 * Rows are GiftRecord objects, bound by GiftHistoryViewHolder through the adapter's type
 * registration.
 */
package com.quadania.bigbang.app.hey.ui.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OnLineGiftHistoryActivity
        extends BaseActivity<OnLineGiftContract.OnLineGiftPresenter>
        implements XRecyclerView.LoadingListener, OnLineGiftContract.OnLineGiftView {
    /**
     * Stores the id under the "extra" key, which is the key getExtraId reads back; any other key
     * would leave the screen querying id 0.
     */
    public static void start(Context context, long epId) {
        Intent it = new Intent(context, OnLineGiftHistoryActivity.class);
        it.putExtra("extra", epId);
        context.startActivity(it);
    }

    /**
     * Returns 0 when the activity was started without the extra, for example not through start.
     */
    private long getExtraId() {
        return getIntent().getLongExtra("extra", 0);
    }

    private View emptyView;
    private XRecyclerView recyclerView = null;

    /**
     * Needs the emptyView found in onCreate, and shows it only when the adapter holds no rows
     * after a load or a failure.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.online_gift_history_layout);

        setPresenter(new OnLineGiftHistoryPresenter(this));

        emptyView = findViewById(R.id.empty);

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter);

        // Fires onRefresh through the loading listener, so the first page loads as soon as the
        // screen is built.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at offset 0 with a page size of 20, and showGifts replaces the
        // rows instead of appending them when the presenter passes append as false.
        presenter.loadGifts(getExtraId(), 0, 20);
    }

    @Override
    public void onLoadMore() {
        // Uses the number of rows already shown as the offset, so after two full pages the request
        // is offset 40, count 20; this holds only while each loaded record becomes exactly one
        // row.
        presenter.loadGifts(getExtraId(), adapter.getItemCount(), 20);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
        // Both completion calls run because the error may answer either a refresh or a load-more,
        // and the rows already shown are left untouched.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        updateEmptyView();
    }

    @Override
    public void showGifts(List gifts, boolean append) {
        // A false append means a fresh first page, so old rows are dropped before the new ones are
        // added.
        if (!append) {
            adapter.clear();
        }

        adapter.addAll(gifts);
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        updateEmptyView();
    }

    /**
     * Initialized as a field, so it already exists when onCreate hands it to the recycler view.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            // Maps GiftRecord items to GiftHistoryViewHolder; no other item type has a holder
            // here.
            register(OnLineGiftContract.GiftRecord.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new GiftHistoryViewHolder(parent);
                }
            });
        }
    };

    static class GiftHistoryViewHolder extends MultiTypeAdapter.BaseViewHolder<OnLineGiftContract.GiftRecord> {
        /**
         * Shared by every holder; it shows the time to the second in the device's default time
         * zone.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        private ImageView iconView;
        private TextView nameView;
        private ImageView giftIconView;
        private TextView giftNameView;
        private TextView giftTimeView;
        private TextView giftPriceView;
        private View cornerView;

        public GiftHistoryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_detial_send_item, parent, false));

            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            giftIconView = (ImageView) itemView.findViewById(R.id.gift_icon);
            giftNameView = (TextView) itemView.findViewById(R.id.gift_name);
            giftTimeView = (TextView) itemView.findViewById(R.id.gift_time);
            giftPriceView = (TextView) itemView.findViewById(R.id.gift_price);
            cornerView = itemView.findViewById(R.id.cornor);
        }

        @Override
        public void bind(OnLineGiftContract.GiftRecord model, int pos) {
            // Alternates row shading by position parity: position 3 gets color_list_bg and
            // position 4 gets color_list_bg_light.
            if (pos % 2 == 1) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }

            // Each bind sets a fresh listener holding this row's sender, so a recycled row opens
            // the account of the record it now shows.
            final BaseInfo sender = model.sender;
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountActivity.start(view.getContext(), sender);
                }
            });
            ImageLoader.loadAvatar(itemView.getContext(), sender.getIcon(), iconView);
            nameView.setText(sender.getName());

            giftPriceView.setText(model.price);
            ImageLoader.loadImage(itemView.getContext(), model.giftIcon, R.mipmap.gift_default, giftIconView);
            giftNameView.setText(model.giftName);
            // model.time is taken as milliseconds since the epoch, as the Date constructor
            // expects.
            giftTimeView.setText(dateFormat.format(new Date(model.time)));
        }
    }
}
