/*
 * Pairs a presenter that loads the relation to a uid with a view that shows the relation type as
 * an int, or a message.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface RelationContract {
    interface RelationView extends LoadingView {
        void showMessage(String message);

        void showRelationType(int type);
    }

    interface RelationPresenter extends Releasable {
        void loadRelation(long uid);
    }
}
