/*
 * Abstract generic presenter base that binds a RelationContract.View2 through BasePresenter and
 * privately holds an item list, a cache list that starts null, and a lock object.
 */
package com.quadania.bigbang.app.hey.ui.relation.base;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class RelationListBase<T extends BaseInfo> extends BasePresenter<RelationContract.View2> implements RelationContract.Presenter<T> {

    private List<T> items = new ArrayList<>();
    private List<Object> cache = null;
    private Object lock = new Object();

    public RelationListBase(RelationContract.View2 view) {
        super(view);
    }
}
