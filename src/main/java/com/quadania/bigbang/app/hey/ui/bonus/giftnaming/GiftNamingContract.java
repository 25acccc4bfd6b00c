/*
 * Contract of the gift naming form: the presenter reads the prize's current name and submits a
 * new one; clearInput is called when a submission starts and onRetry when it ends.
 */
package com.quadania.bigbang.app.hey.ui.bonus.giftnaming;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.proto.HttpActive;

public interface GiftNamingContract {
    interface View2 {
        void showAward(HttpActive.RetGetAword award);

        void onNameSubmitted(String name);

        void onRetry();

        void onSubmitFailed(int code);

        void onError(int code);

        void clearInput();
    }

    interface Presenter extends Releasable {
        void submitName(String name, long activeId, long topId);

        void getAward(long topId);
    }
}
