/*
 * Fans tab: refresh requests entries 0 to 99, and load-more requests 100 more, starting at the
 * adapter's current item count.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

public class FansFragment extends FollowListFragment {

    @Override
    public String getTabName() {
        return "粉丝";
    }

    @Override
    public void onRefresh() {
        presenter.loadRange(0, 100);
    }

    @Override
    public void onLoadMore() {
        presenter.loadRange(adapter.getItems().size(), 100);
    }

}
