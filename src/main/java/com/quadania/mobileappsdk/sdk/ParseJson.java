package com.quadania.mobileappsdk.sdk;

import org.json.JSONObject;

public class ParseJson {

    /**
     * Reads a version 3 login reply; a missing field reads as "".
     */
    public static ZTSDK parseJson3(JSONObject json) {
        ZTSDK sdk = new ZTSDK();
        sdk.uid = json.optString("uid");
        sdk.account = json.optString("account");
        sdk.account_3rd = json.optString("account_3rd");
        sdk.auth_code = json.optString("auth_code");
        sdk.token = json.optString("token");
        return sdk;
    }
}
