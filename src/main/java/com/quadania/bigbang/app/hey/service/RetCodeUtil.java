/*
 * Maps server return codes to app reactions: one code opens an error screen on the main thread,
 * several log the user out, and two open the error screen in different modes. throwIfError applies
 * these side effects and then turns any nonzero code into an ApiException; handleErrorCode applies
 * them and tells the caller whether to stop its flow. An error screen requested from a background
 * thread is posted to the main thread.
 */
package com.quadania.bigbang.app.hey.service;

import android.os.Looper;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.api.BaseApiClient.ApiException;
import com.quadania.bigbang.app.hey.errors.ErrorMessages;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.ui.callback.LogoutPresenter;
import com.quadania.bigbang.app.hey.ui.error.ErrorActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetCodeUtil {
    /**
     * Code 0 returns normally; any other code throws an ApiException with the message from
     * ErrorMessages. For example 20104 first logs out and then throws, while 20015 shows the error
     * screen and marks the exception retryable before throwing.
     */
    public static void throwIfError(HttpBase.RetBase retBase) {
        if (retBase.getCode() == 0) {
            return;
        }

        String msg = ErrorMessages.getInstance().getMessage(retBase.getCode());
        ApiException e = new ApiException(retBase.getCode(), msg);

        switch (retBase.getCode()) {
            case 20015: {
                showErrorOnMainThread(retBase.getCode());
                e.setRetryable(true);
                break;
            }
            case 20103:
            case 20104:
            case 20106:
            case 20107:
            case 20111: {
                new LogoutPresenter(null).onLogout(retBase.getCode());
                break;
            }
        }
        throw e;
    }

    /**
     * 返回true 代表该错误码已处理，应中断相关流程
     */
    public static boolean handleErrorCode(int code) {
        // 20802 and 21001 open ErrorActivity with modes 0 and 1. 20110 also logs out here, though
        // throwIfError does not handle it.
        switch (code) {
            case 20015: {
                showErrorOnMainThread(code);
                return true;
            }
            case 20802:
                ErrorActivity.start(AppContextHolder.context, 0, code);
                return true;
            case 21001:
                ErrorActivity.start(AppContextHolder.context, 1, code);
                return true;
            case 20103:
            case 20104:
            case 20106:
            case 20107:
            case 20111:
            {
                new LogoutPresenter(null).onLogout(code);
                return true;
            }

            case 20110: {
                new LogoutPresenter(null).onLogout(code);
                return true;
            }
        }
        // Codes not listed return false, leaving the caller to handle them.
        return false;
    }

    public static boolean isSuccess(int code) {
        return code == 0;
    }

    public static void showError(int code) {
        ErrorActivity.start(AppContextHolder.context, 0, code);
    }

    public static void showToast(int code) {
        ToastUtil.show(ErrorMessages.getInstance().getMessage(code));
    }

    /**
     * Off the main thread, the code is routed through an Rx chain only so that observeOn delivers
     * it on the main thread; the io scheduler and the identity map just pass the code along.
     */
    private static void showErrorOnMainThread(int code) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RetCodeUtil.showError(code);
        } else {
            Observable.just(code)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<Integer, Integer>() {
                        @Override
                        public Integer call(Integer errorCode) {
                            return errorCode;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer errorCode) {
                            RetCodeUtil.showError(errorCode);
                        }
                    });
        }
    }
}
