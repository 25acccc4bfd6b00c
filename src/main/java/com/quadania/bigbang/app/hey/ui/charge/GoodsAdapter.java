/*
 * Renders goods as grid cells, each with an image and a whole-number price, and reports a tapped
 * item to the listener given at construction. The adapter keeps its own list. setGoods replaces
 * that list's contents but does not notify the adapter, so the caller must do that. Creation and
 * binding are routed through inflateItem and bindGoods, and binding casts every holder to
 * GoodsViewHolder.
 */
package com.quadania.bigbang.app.hey.ui.charge;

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

    public interface OnGoodsClickListener {
        void onGoodsClick(GoodsInfo item);
    }

    /**
     * Starts empty, so getItemCount returns 0 until goods are set.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateItem(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindGoods((GoodsViewHolder) viewHolder, i);
    }

    public void bindGoods(GoodsViewHolder holder, int position) {
        final GoodsInfo info = goods.get(position);
        ImageLoader.loadCropped(holder.itemView.getContext(), info.getUrl(), 0, holder.chargeIcon);
        // The cast drops any fraction: a price of 6.0 shows as ￥6, and 6.5 shows as ￥6 as well.
        int money = (int) info.getMoney();
        holder.moneyView.setText("￥" + money);

        // A new listener is set on every bind because holders are recycled; each one captures the
        // item bound at that moment, so a tap reports the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (listener != null) {
                    listener.onGoodsClick(info);
                }
            }
        });
    }

    public void setGoods(List<GoodsInfo> mList) {
        // The items are copied into the adapter's own list instead of keeping the caller's
        // reference, so later changes to the caller's list don't reach the adapter.
        goods.clear();
        goods.addAll(mList);
    }

    public GoodsViewHolder inflateItem(ViewGroup viewGroup, int i) {
        // The parent is passed so the item layout's params apply, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.charge_list_item, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView chargeIcon;
        private TextView moneyView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            chargeIcon = (ImageView) this.itemView.findViewById(R.id.charge_info);
            moneyView = (TextView) this.itemView.findViewById(R.id.money);
        }
    }
}
