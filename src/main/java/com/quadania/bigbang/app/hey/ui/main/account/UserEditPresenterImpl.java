/*
 * Saves an edited profile in three steps. Local preview and icon images are uploaded first, their
 * returned URLs replace the local paths, and then the user record is updated. uploadAndUpdate runs
 * the whole chain in one map step on the io scheduler, observes on the Android main thread, and
 * ends in the subscriber from buildUpdateCallback. Exceptions thrown inside map reach that
 * subscriber's onError, which shows the error. On success the returned user replaces the one in
 * AppContext, the view is told, and then a component signal is sent.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import android.text.TextUtils;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpUpload;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.MediaService;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract.UserEditPresenter;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract.UserEditView;

import rx.Subscriber;
import rx.Subscription;

import java.io.IOException;

public class UserEditPresenterImpl extends BasePresenter<UserEditView> implements UserEditPresenter {

    public UserEditPresenterImpl(UserEditView userEditView) {
        super(userEditView);
    }

    /**
     * Builds a fresh subscriber for each update, wrapped by createCallback.
     */
    private Subscriber buildUpdateCallback() {
        return createCallback(new BaseCallback<HttpUser.RetUpdateUserInfo>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showUpdateError(listener);
            }

            @Override
            public void onSuccess(HttpUser.RetUpdateUserInfo o) {
                // The server's copy of the user becomes the stored current user, before the view
                // is notified.
                AppContext.getInstance().setUser(ProtoConverter.toBaseInfo(o.getUser()));
                view.onUpdateSuccess();
                com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);
            }
        });
    }

    private void uploadAndUpdate(UserInfo info) {
        view.showLoading();
        // The caller's UserInfo object is emitted as-is, so the setPreview and setIcon calls below
        // change it on the io thread.
        Subscription subscription = rx.Observable.just(info)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<UserInfo, HttpUser.RetUpdateUserInfo>() {
                    @Override
                    public HttpUser.RetUpdateUserInfo call(UserInfo info) {
                        if (!info.getPreview().startsWith("http://") &&
                                !info.getPreview().startsWith("https://") &&
                                !TextUtils.isEmpty(info.getPreview())) {
                            String url = null;
                            try {
                                // This is a blocking upload under the current user's uid. A null
                                // result becomes a RuntimeException carrying the bad_net_info
                                // text, and an IOException is rethrown with its message. Either
                                // one ends the chain before the update.
                                HttpUpload.RetUploadPhoto bigUploadPhoto = MediaService.getInstance()
                                        .fetchPhotoUpload(AppContext.getInstance().getUser().getUid(), info.getPreview());
                                if (bigUploadPhoto != null) {
                                    url = bigUploadPhoto.getPhoto().getOrigin().getUrl();
                                } else {
                                    throw new RuntimeException("" + AppContextHolder.context.getString(R.string.bad_net_info));
                                }
                            } catch (IOException e) {
                                throw new RuntimeException(e.getMessage());
                            }
                            // The origin URL replaces the local path, so the update sends a remote
                            // URL.
                            info.setPreview(url);
                        }


                        // The icon gets the same test, and it runs after the preview step. A
                        // failed preview upload therefore skips the icon upload entirely.
                        if (!info.getIcon().startsWith("http://") &&
                                !info.getIcon().startsWith("https://") &&
                                !TextUtils.isEmpty(info.getIcon())) {
                            String url = null;
                            try {
                                HttpUpload.RetUploadPhoto uploadPhoto = MediaService.getInstance()
                                        .fetchPhotoUpload(AppContext.getInstance().getUser().getUid(), info.getIcon());
                                if (uploadPhoto != null) {
                                    url = uploadPhoto.getPhoto().getOrigin().getUrl();
                                } else {
                                    throw new RuntimeException("" + AppContextHolder.context.getString(R.string.bad_net_info));
                                }
                            } catch (IOException e) {
                                throw new RuntimeException(e.getMessage());
                            }
                            info.setIcon(url);
                        }
                        // The update call runs synchronously inside map. Its result is what the
                        // main-thread subscriber receives.
                        return api.updateUser(info.getUid(), info, 1);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(buildUpdateCallback());
        // The subscription is kept so it is released along with the presenter's others.
        disposables.add(subscription);
    }

    @Override
    public void updateUserInfo(UserInfo info) {
        uploadAndUpdate(info);
    }
}
