/*
 * Multi-type adapter for AnswerActivity's list: room items become RoomItemViewHolder rows and the
 * user item becomes the TopItemViewHolder header, both built through factories that reach the
 * activity through this adapter.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import com.quadania.bigbang.app.hey.model.exam.AnswerRoomListItemInfo;
import com.quadania.bigbang.app.hey.model.exam.AnswerUserInfo;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

class AnswerAdapter extends MultiTypeAdapter {
    final AnswerActivity activity;
    
    public AnswerAdapter(AnswerActivity activity) {
        this.activity = activity;

        register(AnswerRoomListItemInfo.class, new RoomHolderFactory(this));
        register(AnswerUserInfo.class, new TopHolderFactory(this));
    }
}
