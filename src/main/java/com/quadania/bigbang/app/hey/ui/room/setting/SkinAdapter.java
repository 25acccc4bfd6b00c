/*
 * Shows room skin thumbnails in a RecyclerView and tracks one selected skin id. A tap records the
 * skin's id, redraws every row so the checkmark moves to it, then reports the id to the listener.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;

import java.util.ArrayList;
import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter {

    public interface OnSkinSelectedListener {

        void onSkinSelected(int id);
    }

    private List<RoomSkinInfo> skins = new ArrayList<>();
    /**
     * Compared with each skin's id during binding; an id matching no skin leaves every checkmark
     * hidden.
     */
    private int selectedId;
    private OnSkinSelectedListener listener;

    public SkinAdapter(int selectedId, OnSkinSelectedListener listener) {
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory and always returns a
        // SkinHolder, whatever viewType is.
        SkinHolder skinHolder = (SkinHolder) holder;
        bindSkin(skinHolder, position);
    }

    public void bindSkin(SkinHolder holder, final int position) {
        final RoomSkinInfo skin = skins.get(position);
        String iconUrl = skin.getSmall();
        holder.checkView.setVisibility(selectedId == skin.getId() ? View.VISIBLE : View.GONE);
        ImageLoader.loadWithDrawablePlaceholder(holder.itemView.getContext(), iconUrl, holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged so every re-bind sees it: tapping skin 5 hides
                // the old row's check and shows the check on skin 5.
                selectedId = skin.getId();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSkinSelected(selectedId);
                }
            }
        });
    }

    /**
     * Refills the adapter's own list instead of keeping the caller's; nothing here notifies the
     * RecyclerView, so new skins appear only after a notify call.
     */
    public void setSkins(List<RoomSkinInfo> list) {
        this.skins.clear();
        this.skins.addAll(list);
    }

    public SkinHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_skin_item, parent, false);
        return new SkinHolder(itemView);

    }

    public class SkinHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View checkView;

        public SkinHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            checkView = itemView.findViewById(R.id.check);
        }
    }
}
