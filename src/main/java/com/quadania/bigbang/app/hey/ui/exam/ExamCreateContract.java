/*
 * Contract of the quiz creation screen: the presenter pays for and creates the quiz for a chosen
 * time slot and diamond amount, and the view opens the detail screen or shows the failure.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;

public interface ExamCreateContract {
    interface ViewCallback extends LoadingView {
        void onRequestFailed(ResponseResult responseResult);

        void onActiveCreated(ActiveInfo activeInfo);
    }

    interface Presenter extends Releasable {
        void createActive(long time, int coin);
    }
}
