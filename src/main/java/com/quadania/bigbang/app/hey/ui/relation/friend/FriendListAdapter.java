/*
 * Friend list adapter that adds nothing to RelationListBase for BaseInfo items. It passes the
 * given RelationContract.View2 straight to that base.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.relation.base.RelationContract;
import com.quadania.bigbang.app.hey.ui.relation.base.RelationListBase;

public class FriendListAdapter extends RelationListBase<BaseInfo> {
    public FriendListAdapter(RelationContract.View2 relationView) {
        super(relationView);
    }
}
