/*
 * Shows a user's received-gift totals in a four-column pull-to-refresh grid and lets the viewer
 * send gifts or open the exchange screen. The presenter created in onViewCreated loads totals for
 * the uid taken from the arguments, and showTotal or showTotalError then fill the grid and toggle
 * the empty view. Tapping a total opens a preview dialog and then a count screen (request 100),
 * and the picker entry opens a gift screen (request 200). Both replies come back to
 * onActivityResult, which asks the presenter to send, and onGiftSent reloads the totals. Holders
 * call back into the fragment to start these screens.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.ui.charge.exchange.ExchangePreActivity;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.widget.e.GridSpacingItemDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the list's refresh listener and an action callback whose onAction
 * scrolls to the top and reloads.
 */
public class GiftFragment extends BaseFragment<GiftSendContract.GiftSendPresenter> implements XRecyclerView.LoadingListener, GiftSendContract.GiftSendView, ActionCallback {

    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * User whose gifts are listed and who receives any gift sent; read from the arguments in
     * onCreate and used by every load and send.
     */
    private BaseInfo baseInfo;

    /**
     * Maps each item type to a holder: GTNode totals get GiftCountHolder, and the two marker types
     * get the exchange and send-gift entries. Each holder is handed this fragment so its clicks
     * can start the matching screen.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(HttpGift.RetUserGiftTotal.GTNode.class, new ViewHolderCreator() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new GiftCountHolder(parent, GiftFragment.this);
                }
            });
            register(ITEM_TYPE_EXCHANGE, new ViewHolderCreator() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new ExchangeHolder(parent, GiftFragment.this);
                }
            });
            register(ITEM_TYPE_GIFT_PICKER, new ViewHolderCreator() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new GiftIconHolder(parent, GiftFragment.this);
                }
            });
        }
    };

    /**
     * The "extra" argument is set here, and onCreate reads it without a null check, so the
     * fragment must be built through this method.
     */
    public static GiftFragment newInstance(BaseInfo baseInfo) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra", baseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gift_detail_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Request 100 comes from GiftCountActivity, started from a tapped total; its count is
        // under "extra" and a send happens only on RESULT_OK. A missing count defaults to 1.
        if (requestCode == 100 && i != null) {
            if (resultCode == Activity.RESULT_OK) {
                int count = i.getIntExtra("extra", 1);
                GiftCache.GiftItem gift = i.getParcelableExtra("extra_gift");
                if (presenter != null) {
                    presenter.sendGift(baseInfo.getUid(), count, gift);
                }
            }
        } else if (requestCode == 200 && i != null) {
            // Request 200 comes from the picker opened by openGiftPicker; here the count is under
            // "extra_count", and a send follows whenever data came back, whatever the result code.
            GiftCache.GiftItem gift = i.getParcelableExtra("extra_gift");
            int count = i.getIntExtra("extra_count", 1);
            if (presenter != null) {
                presenter.sendGift(baseInfo.getUid(), count, gift);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInfo = getArguments().getParcelable("extra");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        // Four columns, matching the column count given to the spacing decoration below; each
        // entry takes one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Pull-to-refresh reaches onRefresh through this listener; load-more is turned off since
        // each showTotal replaces the whole list.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(4, 1, false);
        recyclerView.addItemDecoration(spacingItemDecoration);

        emptyView = view.findViewById(R.id.empty);

        // The presenter must exist before onAction, because the refresh it starts leads to
        // presenter.loadTotal.
        setPresenter(new GiftSendPresenterImpl(this));

        // Loads the totals once the view exists; lastRefreshTime starts at 0, so the throttle in
        // onAction lets this first call through.
        onAction();
    }

    @Override
    public void showTotal(HttpGift.RetUserGiftTotal retUserGiftTotal) {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // A raw list lets GTNode totals and the adapter's marker items share one list.
        List datas = new ArrayList<>();

        datas.addAll(retUserGiftTotal.getListList());
        // Replaces the earlier items, so each refresh rebuilds the grid before the extra entry is
        // added.
        adapter.setItems(datas);

        // Own page: exchange entry at the end; someone else's page: "send gift" entry first
        if (AppContext.getInstance().getUser().getUid() == baseInfo.getUid()) {
            // An own page with no gifts gets no exchange entry, which leaves the adapter empty and
            // shows the empty view below.
            if (!datas.isEmpty())
                adapter.addItem(MultiTypeAdapter.EXCHANGE_ITEM);
        } else {
            adapter.insertItem(0, MultiTypeAdapter.GIFT_PICKER_ITEM);
        }

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotalError(String msg) {
        // Ends the refresh spinner and keeps the items shown before; the empty view appears only
        // if no earlier data is on screen.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        ToastUtil.show(msg);
    }

    @Override
    public void showSendError(String str) {
        ToastUtil.show(str);
    }

    /**
     * The list's own refresh state shows the loading.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onGiftSent() {
        // Reloads totals through the same listener path as pull-to-refresh, so the grid shows the
        // new counts.
        recyclerView.refresh();
        ToastUtil.show("赠送礼物成功!");
    }

    /**
     * Opens the gift picker for the shown user; its reply arrives in onActivityResult as request
     * 200.
     */
    public void openGiftPicker() {
        GiftActivity.startForResult(this, baseInfo, 200);
    }

    /**
     * Called by the exchange entry's holder to open the exchange screen.
     */
    public void initDisposables() {
        ExchangePreActivity.start(getContext());
    }

    @Override
    public void onRefresh() {
        // Without a user no load starts.
        if (baseInfo != null) {
            presenter.loadTotal(baseInfo.getUid());
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onAction() {
        // Before onViewCreated there is no list, so the call is ignored.
        if (recyclerView != null) {
            long current = System.currentTimeMillis();
            // Scrolls to the top even when the refresh below is skipped.
            recyclerView.scrollToPosition(0);
            // Refresh at most once per second
            if (Math.abs(current - lastRefreshTime) > 1000) {
                // Example: calls at 5000, 5800 and 6100 ms give gaps of 5000, 800 and 1100 from
                // the last refresh, so the first and third refresh and the second does not.
                lastRefreshTime = current;
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
    }

    /**
     * Time in ms of the last refresh started by onAction; 0 lets the first call pass.
     */
    private long lastRefreshTime = 0;

    /**
     * Shows one gift total; the fragment is held through a SoftReference, so a click after it has
     * been cleared does nothing.
     */
    static class GiftCountHolder extends MultiTypeAdapter.BaseViewHolder<HttpGift.RetUserGiftTotal.GTNode> {
        private SoftReference<GiftFragment> fragmentRef;
        private TextView countText;
        private ImageView giftIcon;

        public GiftCountHolder(ViewGroup container, GiftFragment fragment) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.gift_count_item, container, false));
            fragmentRef = new SoftReference<>(fragment);
            countText = (TextView) itemView.findViewById(R.id.count);
            giftIcon = (ImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(HttpGift.RetUserGiftTotal.GTNode object, int index) {
            // Copies the node into a GiftItem for the preview and count screens; the node's price
            // goes into the item's count field, and a switch value of 1 marks it enabled.
            final GiftCache.GiftItem item = new GiftCache.GiftItem();
            item.setId(object.getGiftID());
            item.setName(object.getGiftName());
            item.setIcon(object.getUrl());
            item.setEnabled(object.getSwitch() == 1);
            item.setCount(object.getPrice());
            countText.setText(ScreenInfo.formatCount(object.getTotal()));
            ImageLoader.loadWithDefault(giftIcon.getContext(), item.getIcon(), giftIcon);

            if (item != null) {
                // A new listener on each bind replaces the old one, so a recycled row opens the
                // gift it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GiftPreviewDialog dialog = new GiftPreviewDialog();
                        if (fragmentRef == null || fragmentRef.get() == null) {
                            return;
                        }
                        // The preview opens on the activity's fragment manager with the shown user
                        // as receiver.
                        dialog.show(fragmentRef.get().getActivity().getSupportFragmentManager(), item, fragmentRef.get().baseInfo, new GiftPreviewDialog.OnSendListener() {
                            @Override
                            public void onSend(GiftCache.GiftItem gift) {
                                dialog.dismiss();
                                // Passes the bound item rather than the dialog's argument; the
                                // count screen's reply returns as request 100 to onActivityResult.
                                GiftCountActivity.startForResult(fragmentRef.get(), fragmentRef.get().baseInfo, item, 100);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Fixed send-gift entry; its content and click are set once in the constructor, so bind has
     * nothing to do.
     */
    static class GiftIconHolder extends MultiTypeAdapter.BaseViewHolder {
        public GiftIconHolder(ViewGroup container, GiftFragment fragment) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.gift_item_icon, container, false));
            TextView name = (TextView) itemView.findViewById(R.id.name);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);

            name.setText("送礼物");
            iconView.setImageResource(R.mipmap.ic_gift);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openGiftPicker();
                }
            });
        }

        @Override
        public void bind(Object object, int index) {

        }
    }

    /**
     * Exchange entry built like the send-gift one, on the same layout with another label and icon;
     * a click goes to initDisposables.
     */
    static class ExchangeHolder extends MultiTypeAdapter.BaseViewHolder {
        public ExchangeHolder(ViewGroup container, GiftFragment fragment) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.gift_item_icon, container, false));
            ((TextView) itemView.findViewById(R.id.name)).setText(R.string.label_exchange);
            ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(R.mipmap.coin);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.initDisposables();
                }
            });
        }

        @Override
        public void bind(Object object, int index) {

        }
    }
}
