package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (not served): the result of a QQ sign-in or share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
