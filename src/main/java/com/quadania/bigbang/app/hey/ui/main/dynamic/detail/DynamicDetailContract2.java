/*
 * Declares the presenter and view contract for a post's comment messages: the presenter loads them
 * a page at a time by offset and limit, sends new ones and deletes them, and can be released. The
 * view extends LoadingView and takes either a whole page with the total, one appended item, or
 * text feedback at message, error or warning level.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.dynamic.DynamicDetialMessageInfo;

import java.util.List;

public interface DynamicDetailContract2 {
    interface Presenter extends Releasable {
        void loadMessages(String dynamicId, int offset, int limit);

        void deleteMessage(String dynamicId, DynamicDetialMessageInfo detialInfo);

        void sendMessage(String dynamicId, String content, long time, long cmtID);
    }

    interface View2 extends LoadingView {
        /**
         * total is the post's comment count; append is true for a page after the first.
         */
        void showMessageList(List<DynamicDetialMessageInfo> data, int total, boolean append);

        /**
         * Adds a single item, unlike showMessageList, which takes a whole page and the total.
         */
        void appendMessage(DynamicDetialMessageInfo newItem);

        void showMessage(String msg);

        void showError(String msg);

        void showWarning(String msg);

        void onMessagesRefreshed();
    }
}
