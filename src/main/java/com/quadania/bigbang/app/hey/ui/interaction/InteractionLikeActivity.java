/*
 * Lists InteractionLikeInfo items on top of InteractionListActivity, which supplies the list,
 * refresh and paging hooks. Each action goes to LikePresenterImpl, and its answer comes back
 * through a view callback. loadLikes answers through showLikes or showLoadError, removeLike
 * through onLikeRemoved or showRemoveError, and clearLikes through onCleared or showCleanError.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.model.dynamic.RepoDynamicMessage;
import com.quadania.bigbang.app.hey.model.interaction.InteractionLikeInfo;
import com.quadania.bigbang.app.hey.ui.main.dynamic.detail.DynamicDetailActivity;

import java.util.List;

public class InteractionLikeActivity extends InteractionListActivity<LikeContract.LikePresenter, InteractionLikeInfo> implements LikeContract.LikeView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InteractionLikeActivity.class));
    }

    @Override
    protected void onItemDelete(InteractionLikeInfo info) {
        presenter.removeLike(info);
    }

    @Override
    protected void onItemClick(InteractionLikeInfo info) {
        // Uses an empty name, zero ids and the like flag for the detail screen, which opens on the
        // item's comment id.
        RepoDynamicMessage message = new RepoDynamicMessage("", 0, 0);
        message.setShowLike(true);
        DynamicDetailActivity.startWithMessage(this, info.getCommentId(), message);
    }

    @Override
    public void showLoadError(String error) {
        // Hands load failures to the base list's error handling.
        onLoadError(error);
    }

    @Override
    public void showLikes(List<InteractionLikeInfo> likes, boolean more) {
        onDataLoaded(likes, more);
    }

    @Override
    public void onLikeRemoved(InteractionLikeInfo info) {
        // When getItemCount() is above 20, only the removed row is dropped. Otherwise startRefresh
        // is called instead of removing the row.
        if (getItemCount() > 20) {
            removeItem(info);
        } else {
            startRefresh();
        }
    }

    @Override
    public void showRemoveError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showCleanError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onRefresh() {
        // A refresh starts from 0. Loading more passes getItemCount() as the start argument.
        presenter.loadLikes(0);
    }

    @Override
    public void onLoadMore() {
        // With 20 rows shown, the next page is requested starting at 20.
        presenter.loadLikes(getItemCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before startRefresh, since every refresh, paging and delete
        // callback here calls it.
        setPresenter(new LikePresenterImpl(this));
        startRefresh();
    }

    @Override
    protected void onClearAll() {
        presenter.clearLikes();
    }

    @Override
    public void onCleared() {
        // Empties the list only after the presenter reports that the clear succeeded.
        clearItems();
    }
}
