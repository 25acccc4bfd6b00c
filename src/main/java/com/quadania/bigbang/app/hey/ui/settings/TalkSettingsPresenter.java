/*
 * Reads and writes a user's talk setting on the server. Loading and saving both show loading, then
 * report through the same onTalkConfigSaved callback, so the view handles a fetched value and a
 * saved one alike.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscription;

public class TalkSettingsPresenter
    extends BasePresenter<TalkSettingsContracts.TalkViewContract>
    implements TalkSettingsContracts.TalkPresenterContract {
    public TalkSettingsPresenter(TalkSettingsContracts.TalkViewContract view) {
        super(view);
    }

    @Override
    public void loadTalkConfig(long uid) {
        view.showLoading();
        Subscription r = api.getTalkConfig(uid)
            .subscribe(createCallback(new BaseCallback<HttpUser.RetGetTalkCfg>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpUser.RetGetTalkCfg res) {
                // An op of 0 maps to true and any other op maps to false. Example: op 0 gives
                // onTalkConfigSaved(true), and op 1 gives false.
                view.onTalkConfigSaved(res.getOp() == 0);
            }
        }));
        disposables.add(r);
    }

    @Override
    public void saveTalkConfig(long uid, boolean enable) {
        view.showLoading();
        Subscription r = api.setTalkConfig(uid, enable)
            .subscribe(createCallback(new BaseCallback<HttpUser.RetSetTalkCfg>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpUser.RetSetTalkCfg res) {
                // The flag shown comes from the server's reply, not from the requested enable
                // value. So a reply with a nonzero op reports false even after asking to enable.
                view.onTalkConfigSaved(res.getOp() == 0);
            }
        }));
        disposables.add(r);
    }
}
