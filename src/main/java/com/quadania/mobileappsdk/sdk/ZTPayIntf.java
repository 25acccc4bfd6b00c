package com.quadania.mobileappsdk.sdk;

/**
 * Told when an order request starts and how it ended (0 is success).
 */
public interface ZTPayIntf {
    void payStart();

    void payEnd(int paystatus);
}
