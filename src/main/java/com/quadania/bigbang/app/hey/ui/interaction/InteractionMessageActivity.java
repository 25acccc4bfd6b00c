/*
 * Lists InteractionMessageInfo items with the same list hooks as InteractionLikeActivity, backed
 * by WritePresenterImpl. Loading goes through loadWrites to showWrites or showLoadError, and
 * deleting goes through removeWrite to onWriteRemoved or showRemoveError. Clearing goes through
 * clearWrites to onCleared or showCleanError. Tapping a row opens DynamicDetailActivity for the
 * row's comment id.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.model.dynamic.RepoDynamicMessage;
import com.quadania.bigbang.app.hey.model.interaction.InteractionMessageInfo;
import com.quadania.bigbang.app.hey.ui.main.dynamic.detail.DynamicDetailActivity;

import java.util.List;

public class InteractionMessageActivity extends InteractionListActivity<MessageContract.WritePresenter, InteractionMessageInfo> implements MessageContract.WriteView {
    public static void start(Context context) {
        context.startActivity(new Intent(context, InteractionMessageActivity.class));
    }

    @Override
    protected void onItemDelete(InteractionMessageInfo info) {
        presenter.removeWrite(info);
    }

    @Override
    protected void onItemClick(InteractionMessageInfo info) {
        // Unlike in the likes list, the detail message carries the item's name, ccId and userId
        // and leaves the like flag unset.
        RepoDynamicMessage message = new RepoDynamicMessage(info.getName(), info.getCcId(), info.getUserId());
        DynamicDetailActivity.startWithMessage(this, info.getCommentId(), message);
    }

    @Override
    public void showLoadError(String error) {
        onLoadError(error);
    }

    @Override
    public void showWrites(List<InteractionMessageInfo> writes, boolean more) {
        onDataLoaded(writes, more);
    }

    @Override
    public void onWriteRemoved(InteractionMessageInfo info) {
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
        presenter.loadWrites(0);
    }

    @Override
    public void onLoadMore() {
        // The paging offset is the current row count; for example, 40 rows ask for writes starting
        // at 40.
        presenter.loadWrites(getItemCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before startRefresh, since the refresh, paging and delete callbacks all call the
        // presenter.
        setPresenter(new WritePresenterImpl(this));
        startRefresh();
    }

    @Override
    protected void onClearAll() {
        presenter.clearWrites();
    }

    @Override
    public void onCleared() {
        // Empties the list only after the presenter reports that the clear succeeded.
        clearItems();
    }
}
