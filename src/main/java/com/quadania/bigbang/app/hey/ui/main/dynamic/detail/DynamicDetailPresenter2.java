/*
 * Serves the dynamic detail screen by composing four single-purpose presenters and forwarding each
 * listener call to one of them. Every sub-presenter is built in the constructor with the same
 * view, so all their callbacks land on one DynamicDetailView. Reports go to ReportPresenter,
 * delete to CommentDeletePresenter, like and cancel to CommentLikePresenter, and read to
 * CommentReadPresenter; dispose tears all four down before the base class.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.CommentDeletePresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.CommentLikePresenter;
import com.quadania.bigbang.app.hey.ui.settings.ReportPresenter;

/**
 * 动态详情的操作, 交给各个子presenter处理
 */
public class DynamicDetailPresenter2 extends BasePresenter<DynamicDetailContract3.DynamicDetailView>
        implements DynamicDetailContract3.DynamicDetailListener {
    private CommentDeletePresenter dynamicPresenter = null;
    private ReportPresenter settingsPresenter = null;
    private CommentLikePresenter replyPresenter = null;
    private CommentReadPresenter commentReadPresenter = null;

    /**
     * The fields are filled here and not reassigned in this class, so the forwarding methods call
     * them without null checks once construction ends.
     */
    public DynamicDetailPresenter2(DynamicDetailContract3.DynamicDetailView view) {
        super(view);
        dynamicPresenter = new CommentDeletePresenter(view);
        settingsPresenter = new ReportPresenter(view);
        replyPresenter = new CommentLikePresenter(view);
        commentReadPresenter = new CommentReadPresenter(view);
    }

    /**
     * Each child holds its own subscriptions, so each must be disposed; the composite's own base
     * state is released last.
     */
    @Override
    public void dispose() {
        dynamicPresenter.dispose();
        settingsPresenter.dispose();
        replyPresenter.dispose();
        commentReadPresenter.dispose();

        super.dispose();
    }

    @Override
    public void reportWithDetail(long id, long type, String reason) {
        settingsPresenter.reportWithDetail(id, type, reason);
    }

    @Override
    public void reportSpam(long id, String reason) {
        settingsPresenter.reportSpam(id, reason);
    }

    @Override
    public void deleteComment(String id) {
        dynamicPresenter.deleteComment(id);
    }

    @Override
    public void readComment(String id, long uid) {
        commentReadPresenter.readComment(id, uid);
    }

    @Override
    public void reportAbuse(long id, String reason) {
        settingsPresenter.reportAbuse(id, reason);
    }

    @Override
    public void likeComment(String message) {
        replyPresenter.likeComment(message);
    }

    @Override
    public void reportFraud(long id, String reason) {
        settingsPresenter.reportFraud(id, reason);
    }

    @Override
    public void cancelLike(String id) {
        replyPresenter.cancelLike(id);
    }
}
