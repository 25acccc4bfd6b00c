/*
 * Declares the two sides of the third-party account binding screen. The view receives the loaded
 * bind status and the outcome of each bind or unbind. The presenter sends those requests, and both
 * use the same integer account type so each result reaches the right row.
 */
package com.quadania.bigbang.app.hey.ui.settings.bind;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.model.ThirdBindInfo;

public class BindContract {

    interface BindView extends LoadingView {

        void showThirdInfo(ThirdBindInfo thirdBindInfo);

        void showError(String msg);

        void onUnbindSuccess(int type);

        void onUnbindError(String msg);

        void onBindError(String msg);

        void onBindSuccess(int type);
    }

    interface BindPresenter extends Releasable {

        void unbind(int type);

        void bind(int type, String uid);

        void loadQiuqiuLoginType(ResultCallback<Integer> callback);

        void loadThirdInfo();
    }
}
