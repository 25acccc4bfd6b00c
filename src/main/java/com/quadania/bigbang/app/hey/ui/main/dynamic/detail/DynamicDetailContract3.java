/*
 * Groups the like, read, delete and report contracts, so that one screen can act as all four views
 * and one object as all four presenters.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.ui.main.dynamic.CommentDeleteContract;
import com.quadania.bigbang.app.hey.ui.main.dynamic.CommentLikeContract;
import com.quadania.bigbang.app.hey.ui.settings.ReportContracts;

public interface DynamicDetailContract3 {
    /**
     * Adds no methods of its own. An implementer must satisfy every member of the four parent view
     * interfaces.
     */
    interface DynamicDetailView extends CommentLikeContract.View2,
            CommentReadContract.View2,
            CommentDeleteContract.View2,
            ReportContracts.ReportViewContract {

    }

    interface DynamicDetailListener extends CommentLikeContract.Presenter,
            CommentReadContract.Presenter,
            CommentDeleteContract.Presenter,
            ReportContracts.ReportPresenterContract {
    }

}
