/*
 * Groups a releasable relation presenter contract, typed by item, with a loading view contract.
 */
package com.quadania.bigbang.app.hey.ui.relation.base;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface RelationContract {

    interface Presenter<T> extends Releasable {
    }

    interface View2<T, S extends Object> extends LoadingView {
    }
}
