/*
 * Each implementation handles one protocol version. It logs an account in through convertAccount
 * and creates orders through payQuadaNia.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.util.HashMap;

/**
 * One version of the account and order server protocol.
 */
public interface QuadaNiaListener {
    int getCurrentVersion();

    /**
     * The outcome comes back through listener, not through a return value.
     */
    void convertAccount(Activity activity, IZTLibBase ztBase, HashMap<String, Object> extraMap,
            HashMap<String, Boolean> controlSuccessMap, ZTConvertSimple listener);

    String getPayUrl();

    /**
     * Reports through ztPayIntf: payStart when the request begins, and payEnd with the status, 0
     * for success.
     */
    void payQuadaNia(Activity activity, ZTPayInfo payInfo, IZTLibBase iztLibBase, ZTPayIntf ztPayIntf);

    String getConvertUrl();
}
