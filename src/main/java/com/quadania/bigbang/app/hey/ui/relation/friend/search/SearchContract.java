/*
 * Contract between the Hey ID search screen and its presenter: searchById asks for a lookup, and
 * the view then gets showResult or showError.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.search;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

public interface SearchContract {
    public interface Presenter extends Releasable {
        void searchById(int heyId);
    }

    public interface View2 extends LoadingView {

        void showResult(BaseInfo baseInfo);

        void showError(String errorMsg);
    }
}
