/*
 * Creates a quiz through api.createExam. The reply's activity becomes the ActiveInfo that the
 * detail screen shows; a failure reaches the view with its code and message.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.proto.HttpActive;

import rx.Subscription;

public class ExamCreatePresenter extends BasePresenter<ExamCreateContract.ViewCallback> implements ExamCreateContract.Presenter {

    public ExamCreatePresenter(ExamCreateContract.ViewCallback view) {
        super(view);
    }

    /**
     * Turns the server's activity into the ActiveInfo the screens pass around.
     */
    public static ActiveInfo toActiveInfo(HttpActive.ExamActive active) {
        ActiveInfo info = new ActiveInfo();
        info.setTime(active.getTime());
        info.setAwards(active.getAwards());
        return info;
    }

    @Override
    public void createActive(long time, int coin) {
        view.showLoading();
        Subscription subscription = api.createExam(time, coin).subscribe(
                createCallback(new BaseCallback<HttpActive.RetCreateExam>() {
                    @Override
                    public void onSuccess(HttpActive.RetCreateExam data) {
                        view.hideLoading();
                        view.onActiveCreated(toActiveInfo(data.getActive()));
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        view.onRequestFailed(new ResponseResult(progressListener.getCode(), progressListener.getMessage(), false));
                    }
                }));
        disposables.add(subscription);
    }
}
