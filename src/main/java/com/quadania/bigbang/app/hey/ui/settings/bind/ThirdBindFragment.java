/*
 * Shows three settings rows for linking third-party accounts and lets the user bind or unbind each
 * one. Clicks do nothing until loadThirdInfo delivers a ThirdBindInfo through showThirdInfo. After
 * that, an unbound row starts a LoginHandler login whose uid goes to the presenter's bind, and a
 * bound row asks for confirmation before calling unbind. Bind and unbind results update the cached
 * ThirdBindInfo in place and relabel the rows, while onActivityResult forwards login results to
 * the current LoginHandler.
 */
package com.quadania.bigbang.app.hey.ui.settings.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.model.ThirdBindInfo;
import com.quadania.bigbang.app.hey.ui.login.LoginHandler;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class ThirdBindFragment extends BaseFragment<BindContract.BindPresenter> implements BindContract.BindView {

    /**
     * Kept between clicks so that onActivityResult can route the login result back to it. It is
     * replaced when a different login type starts and released in onDestroy.
     */
    private LoginHandler loginHelper = null;

    private SettingItem qiuqiuItem;
    private SettingItem weixinItem;
    private SettingItem qqItem;

    /**
     * Null until the first successful load; every click handler and refreshBindStatus return early
     * while it is null.
     */
    private ThirdBindInfo thirdBindInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_third_bind_fragment, container, false);

        // The presenter is set before the listeners and before the loadThirdInfo call at the end
        // of this method, since both use the presenter field.
        setPresenter(new ThirdBindPresenter(this));

        qiuqiuItem = rootView.findViewById(R.id.bind_qiuqiu);
        qiuqiuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdBindInfo == null) {
                    return;
                }
                if (!thirdBindInfo.isQiuqiuBind()) {
                    // For Qiuqiu, an extra request first fetches a login type code, which becomes
                    // the code argument of the login; the QQ and Weixin rows pass code 0.
                    presenter.loadQiuqiuLoginType(new ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer Integer) {
                            // The presenter showed the loading dialog before the request, so it is
                            // dismissed here before the login starts.
                            hideLoading();
                            startThirdLogin(2, Integer);
                        }

                        @Override
                        public void onError(String message) {
                            // Falls back to code 0 when no type code is available.
                            startThirdLogin(2, 0);
                        }
                    });
                } else {
                    // Unbind is sent only after the user confirms in the dialog; the account name
                    // is passed for the dialog's text.
                    DialogUtils.showUnbindConfirmDialog(getContext(), "球球", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.unbind(2);
                        }
                    });
                }
            }
        });
        weixinItem = rootView.findViewById(R.id.bind_weixin);
        weixinItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdBindInfo == null) {
                    return;
                }
                if (!thirdBindInfo.isWeixinBind()) {
                    startThirdLogin(3, 0);
                } else {
                    DialogUtils.showUnbindConfirmDialog(getContext(), "微信", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.unbind(3);
                        }
                    });
                }
            }
        });
        qqItem = rootView.findViewById(R.id.bind_qq);
        qqItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdBindInfo == null) {
                    return;
                }
                if (!thirdBindInfo.isQqBind()) {
                    startThirdLogin(1, 0);
                } else {
                    DialogUtils.showUnbindConfirmDialog(getContext(), "QQ", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.unbind(1);
                        }
                    });
                }
            }
        });

        // Rows alternate between the light and the normal background. When WeChat is missing, its
        // row is hidden and QQ takes the normal background, so the two visible rows still
        // alternate.
        int lightBg = UiUtils.resolveThemeColor(getContext(), R.attr.color_list_bg_light);
        int bg = UiUtils.resolveThemeColor(getContext(), R.attr.color_list_bg);
        if (ScreenInfo.isWeChatInstalled(getContext())) {
            qiuqiuItem.setBackgroundColor(lightBg);
            weixinItem.setBackgroundColor(bg);
            qqItem.setBackgroundColor(lightBg);
            weixinItem.setVisibility(View.VISIBLE);
        } else {
            qiuqiuItem.setBackgroundColor(lightBg);
            qqItem.setBackgroundColor(bg);
            weixinItem.setVisibility(View.GONE);
        }


        // The result arrives later, through showThirdInfo on success or showError on failure.
        presenter.loadThirdInfo();
        return rootView;
    }

    // login types: 1 = QQ, 2 = Qiuqiu, 3 = Weixin
    private void startThirdLogin(final int loginType, int code) {
        // A handler made for another type is released and replaced, so switching from QQ (1) to
        // Qiuqiu (2) never reuses the QQ handler; a handler of the same type is reused.
        if (loginHelper != null && loginHelper.getType() != loginType) {
            loginHelper.release();
            loginHelper = null;
        }
        if (loginHelper == null) {
            loginHelper = LoginHandler.create(loginType);
        }
        // Only the uid from the credentials is sent to bind, and the tokens are not used here. A
        // login error only shows a toast and sends nothing.
        loginHelper.login(getActivity(), new LoginHandler.LoginCallback() {

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onCredentials(String uid, String accessToken, String openId, int tokenExptime, String openKey) {
                presenter.bind(loginType, uid);
            }
        }, code);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results to the handler started in startThirdLogin; if no login was
        // started, nothing happens.
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is released together with the fragment.
        if (loginHelper != null) {
            loginHelper.release();
            loginHelper = null;
        }
    }

    @Override
    public void showThirdInfo(ThirdBindInfo thirdBindInfo) {
        this.thirdBindInfo = thirdBindInfo;

        refreshBindStatus();
    }


    /**
     * Sets each row's label from its matching flag in thirdBindInfo, and does nothing before the
     * first load.
     */
    private void refreshBindStatus() {
        if (thirdBindInfo == null) {
            return;
        }
        if (thirdBindInfo.isQiuqiuBind()) {
            qiuqiuItem.setContent("已绑定");
        } else {
            qiuqiuItem.setContent("未绑定");
        }
        if (thirdBindInfo.isWeixinBind()) {
            weixinItem.setContent("已绑定");
        } else {
            weixinItem.setContent("未绑定");
        }
        if (thirdBindInfo.isQqBind()) {
            qqItem.setContent("已绑定");
        } else {
            qqItem.setContent("未绑定");
        }
    }

    @Override
    public void onUnbindSuccess(int type) {
        // The cached info is changed in place instead of reloaded, so the labels update without
        // another request. An unknown type changes no flag but still refreshes the rows.
        if (thirdBindInfo != null) {
            if (type == 2) {
                ToastUtil.show("解绑球球成功");
                thirdBindInfo.setQiuqiuBind(false);
            } else if (type == 3) {
                ToastUtil.show("解绑微信成功");
                thirdBindInfo.setWeixinBind(false);
            } else if (type == 1) {
                ToastUtil.show("解绑QQ成功");
                thirdBindInfo.setQqBind(false);
            }
        }
        refreshBindStatus();
    }

    @Override
    public void onUnbindError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onBindError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onBindSuccess(int type) {
        // Mirrors onUnbindSuccess with the flag set to true; for example, type 3 sets the Weixin
        // flag, and refreshBindStatus then labels that row as bound.
        if (thirdBindInfo != null) {
            if (type == 2) {
                ToastUtil.show("绑定球球成功");
                thirdBindInfo.setQiuqiuBind(true);
            } else if (type == 3) {
                ToastUtil.show("绑定微信成功");
                thirdBindInfo.setWeixinBind(true);
            } else if (type == 1) {
                ToastUtil.show("绑定QQ成功");
                thirdBindInfo.setQqBind(true);
            }
        }
        refreshBindStatus();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }
}
