package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * One user of the current user's relations, with the relation type the server gave.
 */
public class RelationItem {
    private final BaseInfo user;
    private final int relationType;

    public RelationItem(BaseInfo user, int relationType) {
        this.user = user;
        this.relationType = relationType;
    }

    public BaseInfo getUser() {
        return user;
    }

    public int getRelationType() {
        return relationType;
    }
}
