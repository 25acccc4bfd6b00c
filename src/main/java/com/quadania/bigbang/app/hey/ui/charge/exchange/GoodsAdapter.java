/*
 * Feeds a RecyclerView with exchangeable goods, one row per item showing its image and a
 * whole-number price. setGoods replaces the adapter's own list by copying, and each bound row
 * forwards clicks to the listener with the GoodsInfo at that position. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bind, and the cast to GoodsViewHolder holds
 * because createHolder builds only that holder type.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the data. The caller's list is never kept, so later changes to it
     * do not show here.
     */
    private List<GoodsInfo> goods = new ArrayList<>();
    private OnGoodsClickListener listener;

    public GoodsAdapter(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((GoodsViewHolder) holder, position);
    }

    public void bind(GoodsViewHolder holder, int positon) {
        final GoodsInfo goodsInfo = goods.get(positon);
        ImageLoader.loadCropped(holder.itemView.getContext(), goodsInfo.getUrl(), 0, holder.icon);

        // If getMoney returns a fractional value, the cast drops the fraction, so 9.9 is shown as
        // 9.
        int money = (int) goodsInfo.getMoney();
        holder.price.setText(money + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor accepts any listener, including null; in that case rows ignore
                // clicks.
                if (listener != null) {
                    listener.onGoodsClick(goodsInfo);
                }

            }
        });
    }

    public void setGoods(List<GoodsInfo> goods) {
        // This does not notify the RecyclerView itself, so the caller has to call a notify method
        // afterwards for the rows to refresh.
        this.goods.clear();
        this.goods.addAll(goods);
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exchange_black_coin_list_item, parent, false);

        return new GoodsViewHolder(itemView);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView price;

        public GoodsViewHolder(View parent) {
            super(parent);
            icon = (ImageView) parent.findViewById(R.id.exchange_info);
            price = (TextView) parent.findViewById(R.id.money);
        }
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(GoodsInfo goodsInfo);
    }
}
