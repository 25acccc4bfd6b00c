package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * Receives the SDK's results: what names the action (ZTConsts.QUADANIA_*), errcode is 0 on
 * success, and json carries the result's fields.
 */
public interface IZTListener {
    void onFinished(int what, int errcode, JSONObject json);
}
