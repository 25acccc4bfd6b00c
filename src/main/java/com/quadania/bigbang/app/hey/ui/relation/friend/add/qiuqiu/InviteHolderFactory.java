/*
 * Creates InviteViewHolder rows for InviteFriendItem items, giving each holder the fragment held
 * by the owning FriendAdapter.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class InviteHolderFactory implements MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder> {
    final FriendAdapter adapter;

    InviteHolderFactory(final FriendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
        // The fragment is read at creation time, so invite clicks from these rows reach the
        // fragment that built the adapter.
        return new FollowListFragment.InviteViewHolder(parent, adapter.fragment);
    }
}
