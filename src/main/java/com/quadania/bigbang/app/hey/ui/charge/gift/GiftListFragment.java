/*
 * Shows a refreshable, pageable list of gift bill entries, each row showing the other party of the
 * bill, the gift, its diamond price and the time. Setup in the view callback attaches the adapter
 * and listener to the list, installs a GiftBillPresenterImpl bound to this view and then calls A()
 * on the list. The presenter answers through showBills or showError. Both callbacks first run
 * stopRefresh and end by matching the empty placeholder to the adapter's item count. The class is
 * abstract, so a subclass supplies the concrete page.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.ui.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

abstract public class GiftListFragment extends BaseFragment<GiftBillContract.GiftBillPresenter> implements
        XRecyclerView.LoadingListener, GiftBillContract.GiftBillView {
    private XRecyclerView recyclerView = null;
    private View emptyView;
    /**
     * Only GiftBillItem is registered, so GiftSendViewHolder builds every row. The instance
     * initializer runs this registration when the field is created, before any view exists.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {

        {
            register(GiftBillContract.GiftBillItem.class, new ViewHolderCreator() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new GiftSendViewHolder(parent);
                }
            });
        }
    };

    /**
     * Shows the empty placeholder only when the adapter holds zero items. It must run after the
     * adapter is updated, or it reflects the previous list.
     */
    private void initDisposables() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates with attachToRoot false, so the caller attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gift_active_fragment, container, false);
    }

    /**
     * Views are looked up first, then the adapter and loading listener are attached. The presenter
     * is set before A() runs, so it exists by the time the list is first driven.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        setPresenter(new GiftBillPresenterImpl(this));
        recyclerView.refresh();
    }

    /**
     * With loadMore true the page is appended to the current rows; with false it replaces them.
     * For example, a 20-item refresh followed by a 10-item load-more leaves 30 rows.
     */
    @Override
    public void showBills(List<GiftBillContract.GiftBillItem> list, boolean loadMore) {
        stopRefresh();
        if (loadMore) {
            adapter.addAll(list);
        } else {
            adapter.setItems(list);
        }
        initDisposables();
    }

    /**
     * The message is not displayed and existing rows stay as they are; only the placeholder is
     * re-evaluated. A failed first load with no rows therefore leaves the empty view visible.
     */
    @Override
    public void showError(String error) {
        stopRefresh();
        initDisposables();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Shared by both presenter callbacks. It uses recyclerView, so it is valid only after view
     * setup has run.
     */
    protected void stopRefresh() {
        recyclerView.refreshComplete();
    }

    /**
     * Binds one GiftBillItem into a row. A holder is reused across positions, so every view,
     * including the avatar click listener, is reset on each bind.
     */
    private static class GiftSendViewHolder extends MultiTypeAdapter.BaseViewHolder<GiftBillContract.GiftBillItem> {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView giftIconView;
        private TextView giftNameView;
        private TextView giftTimeView;
        private TextView giftPriceView;
        private View cornerView;
        /**
         * Shared by all holders; renders the item time down to seconds.
         */
        private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public GiftSendViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_detial_send_item, parent, false));
            avatarView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            giftIconView = (ImageView) itemView.findViewById(R.id.gift_icon);
            giftNameView = (TextView) itemView.findViewById(R.id.gift_name);
            giftTimeView = (TextView) itemView.findViewById(R.id.gift_time);
            giftPriceView = (TextView) itemView.findViewById(R.id.gift_price);
            cornerView = itemView.findViewById(R.id.cornor);
        }


        @Override
        public void bind(final GiftBillContract.GiftBillItem item, int position) {
            // Alternates row backgrounds by position: odd rows (1, 3, ...) get color_list_bg, and
            // even rows, including the first, get color_list_bg_light.
            if (position % 2 == 1) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            GiftCache.GiftItem giftItem = item.getGift();
            // show the other party of the bill, not the current user
            final BaseInfo info;
            // Compares uids by value: the sender is shown when the current user is the receiver,
            // and the receiver in every other case.
            if (item.getReceiver().getUid() == AppContext.getInstance().getUser().getUid()) {
                info = item.getSender();
            } else {
                info = item.getReceiver();
            }
            // The listener captures the party chosen in this bind, so tapping the avatar opens
            // that account.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.start(v.getContext(), info);
                }
            });
            ImageLoader.loadRoundedCorners(itemView.getContext(), info.getIcon(), avatarView);
            nameView.setText(info.getName());
            // Reads as "Price: <coin> diamonds"; a coin value of 10 gives "价格：10钻石".
            giftPriceView.setText("价格：" + item.getCoin() + "钻石");
            // A missing gift entry falls back to the bundled default icon and a single space as
            // its name.
            if (giftItem == null) {
                ImageLoader.loadResId(itemView.getContext(), R.mipmap.gift_default, giftIconView);
                giftNameView.setText(" ");
            } else {
                ImageLoader.loadWithDefault(itemView.getContext(), giftItem.getIcon(), giftIconView);
                // Shows "Gift: <name>×<number>", with the number passed through
                // ScreenInfo.formatCount.
                giftNameView.setText("礼物：" + giftItem.getName() + "×" + ScreenInfo.formatCount(item.getNumber()));
            }
            // getTime() is passed to Date(long), so it is read as milliseconds since the epoch.
            giftTimeView.setText(timeFormat.format(new Date(item.getTime())));
            // The corner marker follows the item's selected flag.
            cornerView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
