/*
 * Shows a read-only vertical list of the gifts sent in a room: launch packs the room name and gift
 * list into the intent, and onCreate reads them back to set the toolbar title and build a
 * GiftListAdapter over an XRecyclerView with pull-refresh and load-more turned off, so the list
 * never changes once shown.
 */
package com.quadania.bigbang.app.hey.ui.room.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.push.PushGift;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftListActivity extends BaseActivity {

    public static void launch(Context context, String roomName, List<PushGift> giftList) {
        Intent intent = new Intent(context, RoomGiftListActivity.class);
        intent.putExtra("room_name", roomName);
        // The list must really be an ArrayList, or this cast throws ClassCastException; onCreate
        // reads it back under the same giftList key.
        intent.putExtra("giftList", (ArrayList<PushGift>) giftList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_gift_list_activity);

        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("room_name"));

        final ArrayList<PushGift> giftList = getIntent().getParcelableArrayListExtra("giftList");
        final XRecyclerView recyclerView = (XRecyclerView) this.findViewById(R.id.recycler_view);
        // Both gestures are off because the whole list arrives in the intent and this screen never
        // loads more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        final GiftListAdapter adapter = new GiftListAdapter(giftList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

    }
}
