package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.ZTMessage;

/**
 * The account returned by a successful login.
 */
public class ZTSDK {
    public String uid;
    public String account;
    public String account_3rd;
    public String auth_code;
    public String token;
    public ZTMessage message;
}
