/*
 * Checks for an update by fetching a version with getCurVer on an IO thread and comparing it with
 * the version from getVerConfig, which is read synchronously in the same mapping step. When the
 * version names are equal, the chain ends with an error that the view shows as a message.
 * Otherwise the config's version is returned with the force flag from the fetched version and,
 * when the stored info has the same version name, the stored abort flag. The merged info is saved
 * to AccountStore before it reaches the view on the main thread.
 */
package com.quadania.bigbang.app.hey.ui.update;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.UpdateInfo;
import com.quadania.bigbang.app.hey.proto.HttpSystem;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdatePresenterImpl extends BasePresenter<UpdateContract.UpdateView> implements UpdateContract.UpdatePresenter {
    public UpdatePresenterImpl(UpdateContract.UpdateView view) {
        super(view);
    }

    @Override
    public void checkUpdate() {
        view.showLoading();

        Subscription subscription = api.getCurVer().subscribeOn(Schedulers.io())

                .map(new Func1<HttpSystem.RetGetCurVer, UpdateInfo>() {
                    @Override
                    public UpdateInfo call(HttpSystem.RetGetCurVer pack) {
                        UpdateInfo currentUpdate = ProtoConverter.toUpdateInfo(pack.getVer());
                        UpdateInfo latestUpdate = ProtoConverter.toUpdateInfo(api.getVerConfig().getVer());
                        // Equal version names count as no update. The thrown exception reaches
                        // onError, so the view shows this message ("version does not need
                        // updating") instead of an update.
                        if (currentUpdate.getVersionName().equals(latestUpdate.getVersionName())) {
                            throw new RuntimeException("版本不需要更新");
                        }
                        // The force flag comes from the getCurVer result, not from the config.
                        latestUpdate.setForce(currentUpdate.isForce());

                        // keep the stored abort flag when it belongs to the same version
                        UpdateInfo update = AccountStore.getInstance().getUpdateInfo();
                        if (update != null && update.getVersionName().equals(latestUpdate.getVersionName())) {
                            latestUpdate.setAbort(update.isAbort());
                        }

                        // Stored each time a differing version is found, overwriting earlier info.
                        // So the abort flag carries over only between checks that yield the same
                        // version name.
                        AccountStore.getInstance().setUpdateInfo(latestUpdate);

                        return latestUpdate;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<UpdateInfo>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(UpdateInfo result) {
                        view.showUpdate(result);
                    }
                }));

        // Kept in disposables so the subscription can be released along with the presenter.
        disposables.add(subscription);
    }
}
