/*
 * Lists the users who liked a post, using the shared user-list dialog with the like action type
 * and pages of 20.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.view.View;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

public class LikeListFragment extends UserListDialog {
    @Override
    public void initViews(View view) {
        super.initViews(view);
        setEmptyText("还没有人点赞");
        reload();
    }

    @Override
    protected void onLoaded(int total) {
        setTitle("点赞 " + ScreenInfo.formatCount(total));
        // The server total becomes both the title count and the post's stored like count.
        getDynamicItem().setLikeCount(total);
    }

    @Override
    public void onRefresh() {
        presenter.loadComments(getDynamicItem().getId(), 0, 20, HttpComments.CommentsDo.CD_Like, 0);

    }

    @Override
    public void onLoadMore() {
        // The number of rows already shown gives the next offset, so 20 rows request the page
        // starting at 20.
        presenter.loadComments(getDynamicItem().getId(),  adapter.getItemCount(), 20, HttpComments.CommentsDo.CD_Like, 0);
    }
}
