/*
 * Serves the post detail screen by forwarding comment retrieval to a CommentGetPresenter that
 * shares this presenter's view.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.BasePresenter;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailContract.DynamicDetailView>
        implements DynamicDetailContract.DynamicDetailPresenter {

    private CommentGetPresenter commentGetPresenter = null;

    public DynamicDetailPresenter(DynamicDetailContract.DynamicDetailView view) {

        super(view);
        commentGetPresenter = new CommentGetPresenter(view);
    }

    @Override
    public void dispose() {
        // The inner presenter is disposed first, so disposing this presenter also disposes the one
        // it owns.
        commentGetPresenter.dispose();
        super.dispose();
    }


    @Override
    public void getComment(String popId) {
        commentGetPresenter.getComment(popId);
    }

}
