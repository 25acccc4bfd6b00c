/*
 * Adapter for the follow lists that maps each item class to a holder factory. Each factory reads
 * the owning fragment from this adapter to wire its click callbacks.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class FriendAdapter extends MultiTypeAdapter {
    final FollowListFragment fragment;

    FriendAdapter(FollowListFragment fragment) {
        this.fragment = fragment;
        register(InviteFriendItem.class, new InviteHolderFactory(this));
        register(HeyFriendItem.class, new HeyHolderFactory(this));
        register(FriendSection.class, new HeaderHolderFactory(this));
    }
}
