/*
 * Shows a grid of three function entries and turns taps into MorePanelListener calls, telling
 * entries apart by icon resource id rather than by title. The manager icon calls onManagerClick,
 * the music icon calls onMusicClick, and the skin icon calls nothing. It also owns a content
 * container that starts hidden, and clearContent empties and hides it again.
 */
package com.quadania.bigbang.app.hey.ui.room.controler;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quadania.bigbang.app.hey.R;

import java.util.ArrayList;

public class MorePanel extends FrameLayout {
    private MorePanelListener callback;
    private FrameLayout contentContainer;

    public MorePanel(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_controler_more_layout, this);
        contentContainer = (FrameLayout) findViewById(R.id.content);
        // Hidden from the start; only clearContent touches it afterwards.
        contentContainer.setVisibility(GONE);
        GridView functionsView = (GridView) findViewById(R.id.gv_functions);

        // Insertion order here is the order the cells appear in the grid.
        ArrayList<MoreFunctions.MoreFunction> functions = new ArrayList<>();
        functions.add(new MoreFunctions.MoreFunction(R.mipmap.room_skin_icon, "主题"));
        functions.add(new MoreFunctions.MoreFunction(R.mipmap.room_music_icon, "音乐"));
        functions.add(new MoreFunctions.MoreFunction(R.mipmap.room_mamager_icon, "管理员"));

        MoreAdapter adapter = new MoreAdapter(getContext(), functions);
        functionsView.setAdapter(adapter);
        adapter.setItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MoreFunctions.MoreFunction function) {
                // Matching is by icon id, so the titles play no part in which callback runs.
                int res = function.getIconRes();
                if (res == R.mipmap.room_mamager_icon) {
                    // Each callback is skipped while no listener has been set.
                    if (callback != null) {
                        callback.onManagerClick();
                    }
                } else if (res == R.mipmap.room_skin_icon) {

                } else if (res == R.mipmap.room_music_icon) {
                    if (callback != null) {
                        callback.onMusicClick();
                    }
                }
            }
        });
    }

    /**
     * RoomBottomControler calls this when its panels close and whenever the more page is selected.
     */
    public void clearContent() {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer.setVisibility(GONE);
        }
    }

    public void setCallBack(MorePanelListener listener) {
        this.callback = listener;
    }

    public interface MorePanelListener {
        void onManagerClick();

        void onMusicClick();
    }
}
