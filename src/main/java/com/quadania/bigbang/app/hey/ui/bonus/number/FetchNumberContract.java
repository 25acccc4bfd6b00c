/*
 * Contract of the pick-a-number screen: the presenter loads the numbers still free for a prize and
 * takes one of them; the view shows the grid, the taken number or the failure's code.
 * clearInput is called when a request starts and onRetry when it ends.
 */
package com.quadania.bigbang.app.hey.ui.bonus.number;

import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface FetchNumberContract {
    interface View2 {
        void showNumbers(List<Integer> numberList);

        void onRetry();

        void showError(int code);

        void showNumberSuccess(int number);

        void showModifyError(int code);

        void clearInput();
    }

    interface Presenter extends Releasable {
        void loadNumbers(long activeId, long idx, long topId);

        void selectNumber(int number, long activeId, long idx, long topId);
    }
}
