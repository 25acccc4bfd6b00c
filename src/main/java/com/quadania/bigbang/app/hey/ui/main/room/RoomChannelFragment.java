package com.quadania.bigbang.app.hey.ui.main.room;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a game channel: the rooms of one of its sub-channels, or of the whole channel on the
 * "最新" page (sub-channel 0). The channel card that leads the reply gives the member count shown
 * by RoomGameChannelActivity.
 */
public class RoomChannelFragment extends BaseRoomListFragment<RoomChanContract.Presenter> implements RoomChanContract.View2 {

    public static RoomChannelFragment newInstance(int subChannelId, int channelId) {
        RoomChannelFragment fragment = new RoomChannelFragment();
        Bundle args = new Bundle();
        args.putInt("extra_sub_channel", subChannelId);
        args.putInt("extra_channel", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    private int getRequestedChannel() {
        int subChannelId = getArguments().getInt("extra_sub_channel");
        return subChannelId != 0 ? subChannelId : getArguments().getInt("extra_channel");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂无房间");
        setPresenter(new RoomChanPresenter(this));
        // The channel reply holds all its rooms at once.
        setLoadMoreEnabled(false);
    }

    /**
     * Reloads the page; the host passes its channel or 0, and the page keeps its own channel.
     */
    public void refresh(long channelId) {
        initDisposables();
    }

    @Override
    protected void loadFirstPage() {
        presenter.loadChan(getRequestedChannel());
    }

    @Override
    protected void loadRooms(long page) {
    }

    @Override
    public void showRooms(List items) {
        List<RoomListItemInfo> rooms = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof RoomListItemInfo) {
                rooms.add((RoomListItemInfo) item);
            } else if (item instanceof RoomCardItemInfo && getActivity() instanceof RoomGameChannelActivity) {
                ((RoomGameChannelActivity) getActivity()).setCount(((RoomCardItemInfo) item).getMember());
            }
        }
        onRoomsLoaded(rooms, false);
    }

    @Override
    public void showError(String msg) {
        showLoadError();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRandomRoom(long roomId) {
        RoomJoinActivity.launch(getContext(), roomId);
    }

    @Override
    public void showRandomError(String tag) {
        Toast.makeText(getContext(), tag, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
