/*
 * Relation presenter that splits its contract across two helpers on the same view.
 * RelationPresenterImpl handles only loadRelation, while RelationPresenter takes every follow, fan
 * and blacklist action.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenter;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenterImpl;

class RelationSettingsPresenter
    extends BasePresenter<RelationContracts.RelationViewContract>
    implements RelationContracts.RelationPresenterContract {
    /**
     * Used only by loadRelation.
     */
    private RelationPresenterImpl followPresenter = null;
    /**
     * Receives all five changing calls: attend, cancelAttend, cancelFans, addBlacklist and
     * removeBlacklist.
     */
    private RelationPresenter blockPresenter = null;

    public RelationSettingsPresenter(RelationContracts.RelationViewContract view) {
        super(view);
        followPresenter = new RelationPresenterImpl(view);
        blockPresenter = new RelationPresenter(view);
    }

    @Override
    public void dispose() {
        // Both helpers are disposed before the base presenter.
        followPresenter.dispose();
        blockPresenter.dispose();
        super.dispose();
    }

    @Override
    public void attend(long uid) {
        blockPresenter.attend(uid);
    }

    @Override
    public void cancelAttend(long uid) {
        blockPresenter.cancelAttend(uid);
    }

    @Override
    public void cancelFans(long uid) {
        blockPresenter.cancelFans(uid);
    }

    @Override
    public void addBlacklist(long uid) {
        blockPresenter.addBlacklist(uid);
    }

    @Override
    public void removeBlacklist(long uid) {
        blockPresenter.removeBlacklist(uid);
    }

    @Override
    public void loadRelation(long tuid) {
        // Loading a relation goes to the other helper, so its results reach the view through that
        // helper's callbacks.
        followPresenter.loadRelation(tuid);
    }
}
