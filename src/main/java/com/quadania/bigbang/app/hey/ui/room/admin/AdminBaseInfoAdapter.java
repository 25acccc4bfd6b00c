/*
 * Displays a list of BaseInfo entries as striped rows with a rounded icon and a name, and forwards
 * taps and long presses on each row to one optional listener. The adapter owns its list: setItems
 * copies the given entries in, addItem appends one, and removeItem drops one by uid. Each bound
 * row reads its entry from that same list by position.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for room admins. Item changes do not notify the RecyclerView, so the caller must call
 * notifyDataSetChanged, as AdminSettingActivity.refreshAdmins does.
 */
public class AdminBaseInfoAdapter extends RecyclerView.Adapter<AdminBaseInfoAdapter.AdminViewHolder> {
    /**
     * Owned by the adapter; setItems copies entries into it rather than keeping the caller's list,
     * so later changes to that list are not seen here.
     */
    private List<BaseInfo> items = new ArrayList<>();
    /**
     * Optional; while it is null, taps and long presses on rows do nothing.
     */
    private OnAdminClickListener listener;

    public AdminBaseInfoAdapter() {

    }

    public interface OnAdminClickListener {
        void onItemClick(BaseInfo baseInfo);
        void onItemLongClick(BaseInfo baseInfo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void addItem(BaseInfo item){
        items.add(item);
    }

    @Override
    public void onBindViewHolder(AdminViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setListener(OnAdminClickListener listener) {
        this.listener = listener;
    }

    /**
     * Even positions get color_list_bg and odd ones color_list_bg_light, so rows 0, 2, 4 share one
     * colour and rows 1, 3, 5 the other. Both handlers capture the entry bound now, so a recycled
     * row reports the entry of its latest bind.
     */
    public void bindItem(AdminViewHolder holder, int position) {
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg));
        } else {
            holder.itemView.setBackgroundColor(UiUtils.resolveThemeColor(holder.itemView.getContext(), R.attr.color_list_bg_light));
        }

        final BaseInfo info = items.get(position);
        ImageLoader.loadRoundedCorners(holder.itemView.getContext(), info.getIcon(), holder.icon);
        holder.name.setText(info.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(info);
                }
            }
        });



        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null){
                    listener.onItemLongClick(info);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire for it.
                return true;
            }
        });
    }

    public void setItems(List<BaseInfo> admins) {
        items.clear();
        items.addAll(admins);
    }

    /**
     * Matches by uid, not by object identity, so a separately built BaseInfo with the same uid
     * still removes the stored entry. The loop keeps the last matching index, and with no match
     * the list is left as it was.
     */
    public void removeItem(BaseInfo info) {
        int position = -1;
        for(int i = 0; i < items.size(); ++i){
            BaseInfo item = items.get(i);
            if(info.getUid() == item.getUid()){
                position = i;
            }
        }
        if(position != -1){
            items.remove(position);
        }
    }

    public AdminViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_admin_list_item, parent, false);
        return new AdminViewHolder(v);
    }

    public static class AdminViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(v) in the constructor, so itemView is already set
         * when these lookups happen.
         */
        private ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        private TextView name = (TextView) itemView.findViewById(R.id.name);

        public AdminViewHolder(View v) {
            super(v);
        }

    }
}
