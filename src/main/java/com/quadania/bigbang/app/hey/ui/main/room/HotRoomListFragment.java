/*
 * Shows the hot-room tab. Once its view exists, it sets the empty-state text, attaches a
 * RecommendRoomPresenter and turns off load-more. Both the first-page and offset loads ask that
 * presenter for rooms by the current user's uid. Results come back through showRooms, which hands
 * them to the base list. Failures come back through showError, which marks the load as failed and
 * shows a toast.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.os.Bundle;
import android.view.View;

import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.List;

public class HotRoomListFragment extends BaseRoomListFragment<RoomListContract.Presenter> implements RoomListContract.View2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setEmptyText("暂无热门房间");
        // The presenter is given this fragment as its view, so its answers arrive through
        // showRooms and showError below.
        setPresenter(new RecommendRoomPresenter(this));
        // Paging is turned off for this list.
        setLoadMoreEnabled(false);

        initDisposables();
    }

    @Override
    public void showError(String errorMsg) {
        showLoadError();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showRooms(List<RoomListItemInfo> rooms, boolean loadMore) {
        onRoomsLoaded(rooms, loadMore);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void loadFirstPage() {
        requestUserRooms();
    }

    @Override
    protected void loadRooms(long offset) {
        requestRooms(offset);
    }

    public void requestUserRooms() {
        UserInfo userInfo = AppContext.getInstance().getUser();
        // With no signed-in user nothing is requested, so the list keeps its current state.
        if (userInfo != null) {
            presenter.loadRooms(userInfo.getUid());
        }
    }

    public void requestRooms(long offset) {
        UserInfo userInfo = AppContext.getInstance().getUser();
        if (userInfo != null) {
            presenter.loadRooms(userInfo.getUid());
        }
    }
}
