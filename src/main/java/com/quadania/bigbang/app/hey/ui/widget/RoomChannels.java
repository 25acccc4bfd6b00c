/*
 * Rebuilds all its children on each setItems call. It clears the views, then walks the items in
 * order, starts a new horizontal row at every even index and adds each cell with weight 1 so that
 * two cells split the row's width. Each cell is inflated from a layout and filled from one
 * RoomCardItemInfo. A tap opens RoomChannelActivity with the item's id.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardMultiInfos;
import com.quadania.bigbang.app.hey.ui.main.room.RoomChannelActivity;

import java.util.List;

/**
 * The channel squares of the room list, two to a row; a tap opens the channel.
 */
public class RoomChannels extends LinearLayout {
    private static final int COLUMNS = 2;

    public RoomChannels(Context context) {
        this(context, null);
    }

    public RoomChannels(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(RoomCardMultiInfos infos) {
        removeAllViews();
        // A null info or a null list leaves the view empty, since removeAllViews has already run.
        // An empty list does the same.
        List<RoomCardItemInfo> items = infos == null ? null : infos.getData();
        if (items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Indexes 0, 2, 4 and so on start rows, so 5 items give three rows of 2, 2 and 1
            // cells. Row is therefore never null when a cell is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createCell(row, items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // an odd count leaves an empty half so that the last square keeps its width
        if (items.size() % COLUMNS != 0 && row != null) {
            // With 3 items the last row holds one cell plus this zero-height filler, and each
            // takes half the width.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    private View createCell(LinearLayout row, final RoomCardItemInfo item) {
        // Passing row as parent without attaching lets the layout's own attributes be read, and
        // addView then sets the weighted params.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.room_list_single_channel_item, row, false);
        ImageView bg = cell.findViewById(R.id.bg);
        TextView name = cell.findViewById(R.id.name);
        TextView count = cell.findViewById(R.id.count);
        ImageLoader.loadWithDrawablePlaceholder(getContext(), item.getSrc(), bg);
        name.setText(item.getName());
        int userTotal = item.getMember();
        // Counts above 999 show as 999+: 1200 shows 999+ and 999 shows 999.
        count.setText(userTotal <= 999 ? userTotal + "" : "999+");
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomChannelActivity.start(getContext(), item.getId());
            }
        });
        return cell;
    }
}
