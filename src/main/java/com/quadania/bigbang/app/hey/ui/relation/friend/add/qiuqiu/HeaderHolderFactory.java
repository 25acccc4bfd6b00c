/*
 * Creates header rows for FriendSection items, giving each holder the fragment held by the owning
 * FriendAdapter.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class HeaderHolderFactory implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {

    final FriendAdapter adapter;

    HeaderHolderFactory(final FriendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        // The fragment is read at creation time, so every header holder calls back into the
        // fragment that built the adapter.
        return new FollowListFragment.HeaderViewHolder(parent, adapter.fragment);
    }
}
