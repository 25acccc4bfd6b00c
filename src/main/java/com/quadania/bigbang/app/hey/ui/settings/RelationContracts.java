/*
 * Merges the two relation contract families so one view and one presenter can serve both
 * RelationContract and RelationContract2 calls.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.ui.relation.RelationContract;
import com.quadania.bigbang.app.hey.ui.relation.RelationContract2;

public interface RelationContracts {
    interface RelationViewContract extends
        RelationContract.RelationView,
        RelationContract2.RelationView {
    }

    interface RelationPresenterContract extends
        RelationContract.RelationPresenter,
        RelationContract2.RelationPresenterContract {
    }
}
