package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Told how an account login (convertAccount) ended.
 */
public interface ZTConvertSimple {
    void onSuccess(ZTSDK sdk, IZTLibBase ztBase);

    void onSuccess(int errorCode, IZTLibBase ztBase);

    void onFailure(Throwable error, String content, IZTLibBase ztBase);
}
