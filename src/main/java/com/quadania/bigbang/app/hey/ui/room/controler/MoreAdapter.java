/*
 * Adapts a list of MoreFunction entries to cells showing an icon and a title, reusing recycled
 * cells through a ViewHolder kept in the view tag. Each bind attaches a click listener that
 * reports the entry shown in that cell to an optional OnItemClickListener.
 */
package com.quadania.bigbang.app.hey.ui.room.controler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

import java.util.ArrayList;

public class MoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so a null list passed to the constructor gives zero cells; a non-null list is
     * kept by reference, not copied.
     */
    private ArrayList<MoreFunctions.MoreFunction> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MoreAdapter(Context context, ArrayList<MoreFunctions.MoreFunction> functions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (functions != null) {
            items = functions;
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // child views are cached once in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.room_more_function_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MoreFunctions.MoreFunction function = items.get(position);
        if (function != null) {
            holder.icon.setBackgroundResource(function.getIconRes());
            holder.title.setText(function.getTitle());
            // The listener is replaced on every bind so a recycled cell reports its current entry;
            // itemClickListener is read at click time, so setting it later still takes effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(function);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the icon and title views so getView skips findViewById on recycled cells.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public interface OnItemClickListener {
        void onItemClick(MoreFunctions.MoreFunction function);
    }
}
