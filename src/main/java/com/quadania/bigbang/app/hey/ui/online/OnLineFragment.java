/*
 * One ranking page of an online event: the entries of one ranking type for the gift that the
 * screen has chosen. The screen reloads the page through refreshByGift and tells it through
 * setOffset how much of it is visible below the collapsing header, which keeps the empty text in
 * sight.
 */
package com.quadania.bigbang.app.hey.ui.online;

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
import com.quadania.bigbang.app.hey.model.OnLineInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

import java.util.List;

/**
 * Loading more is turned off, so every load is a full refresh of the ranking.
 */
public class OnLineFragment extends BaseFragment<OnLineContract.OnLinePresenter> implements XRecyclerView.LoadingListener, OnLineContract.OnLineView {
    private OnLineInfo info;
    /**
     * The ranking type passed to the presenter, read from the arguments in onCreate.
     */
    private int type;
    /**
     * The text shown before each entry's value, handed to every row holder.
     */
    private String valueLabel;
    /**
     * The gift of the last request. It starts at 0 (all gifts), so the first refresh loads the
     * ranking for all gifts.
     */
    private int giftId;

    private XRecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Registers one row holder for RankEntry items. The holder reads valueLabel when a row is
     * created, which happens after onCreate has filled it in.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(OnLineContract.RankEntry.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RankViewHolder(parent, valueLabel);
                }
            });
        }
    };

    /**
     * Puts the event, the type and the label into the arguments, which onCreate reads back under
     * the same keys.
     */
    public static OnLineFragment newInstance(OnLineInfo info, int type, String valueLabel) {
        OnLineFragment fragment = new OnLineFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_info", info);
        args.putInt("extra_type", type);
        args.putString("extra_label", valueLabel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = getArguments().getParcelable("extra_info");
        type = getArguments().getInt("extra_type");
        valueLabel = getArguments().getString("extra_label");
        // The presenter is created here, so refreshByGift does nothing before onCreate has run.
        setPresenter(new OnLinePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gift_active_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The listener must be set before the refresh call below. That refresh reaches onRefresh
        // through this listener and starts the first load.
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        // Starts the first load with the current giftId.
        recyclerView.refresh();
    }

    /**
     * offset is the height of the page that shows below the header; the empty text is centred in
     * it.
     */
    public void setOffset(int offset) {
        // Requires a created view and a positive offset, and skips an unchanged value. For
        // example, setOffset(600) twice sets the minimum height once, and the empty text is
        // centred within those 600 pixels.
        if (emptyView != null && offset > 0 && emptyView.getMinHeight() != offset) {
            emptyView.setMinHeight(offset);
            emptyView.setGravity(android.view.Gravity.CENTER);
        }
    }

    /**
     * Reloads the ranking for the gift; 0 stands for all gifts.
     */
    public void refreshByGift(int giftId) {
        this.giftId = giftId;
        // Before onCreate has run, or without an event, only the gift is stored, and the next
        // refresh uses it.
        if (presenter != null && info != null) {
            presenter.loadRank(info.getId(), type, giftId);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the gift that was chosen last.
        refreshByGift(giftId);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void showRank(List<OnLineContract.RankEntry> entries) {
        // Before onViewCreated, results are dropped.
        if (recyclerView == null) {
            return;
        }
        // Ends the refresh animation before the new rows are shown.
        recyclerView.refreshComplete();
        adapter.setItems(entries);
        // The empty text shows only when the ranking has no entries.
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.refreshComplete();
        // The rows already shown are kept on error. The empty text shows only when there are none.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Row of one ranked user: rank, avatar, name, signature and the value under the page's label.
     */
    static class RankViewHolder extends MultiTypeAdapter.BaseViewHolder<OnLineContract.RankEntry> {
        private final String valueLabel;
        private ImageView icon;
        private TextView nameView;
        private TextView rankView;
        private TextView signView;
        private TextView valueView;

        RankViewHolder(ViewGroup parent, String valueLabel) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false));
            this.valueLabel = valueLabel;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            rankView = (TextView) itemView.findViewById(R.id.order);
            signView = (TextView) itemView.findViewById(R.id.sign);
            valueView = (TextView) itemView.findViewById(R.id.type_values);
        }

        @Override
        public void bind(final OnLineContract.RankEntry item, int position) {
            rankView.setText(String.valueOf(item.rank));
            nameView.setText(item.user.getName());
            signView.setText(item.user.getSign());
            // For example, the label and a value of 1200 give the label, a space, and
            // ScreenInfo.formatCount(1200).
            valueView.setText(valueLabel + " " + ScreenInfo.formatCount(item.value));
            ImageLoader.loadAvatar(itemView.getContext(), item.user.getIcon(), icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens that user's account screen.
                    AccountActivity.start(v.getContext(), item.user);
                }
            });
        }
    }
}
