/*
 * Friends tab: refresh and load-more both ask the presenter to reload everything, and paging is
 * turned off.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.os.Bundle;
import android.view.View;

public class FriendsFragment extends FollowListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super, because super's onViewCreated enables load-more.
        setLoadMoreEnabled(false);
    }

    @Override
    public String getTabName() {
        return "好友";
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }

    @Override
    public void onLoadMore() {
        presenter.reload();
    }
}
