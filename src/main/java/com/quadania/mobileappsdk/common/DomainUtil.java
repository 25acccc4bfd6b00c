/*
 * Keeps the login and order-creation host lists and a rotating index for each, in one shared
 * instance. Each switch call first runs init, which captures the v3 and v4 URLs once. It then
 * steps its index and writes the chosen entry back into the v3 field of ZTConsts.Config, so later
 * requests read the new host from that field.
 */
package com.quadania.mobileappsdk.common;

/**
 * Switches the login and pay hosts in ZTConsts.Config between the v3 and v4 servers when a
 * request cannot reach its host.
 */
public class DomainUtil {

    /**
     * Holds 2 until init runs, and then the length of the login list, which is also 2.
     */
    public static int maxLoginDomain = 2;

    private static DomainUtil instance;

    private String[] loginDomains;
    private String[] payDomains;
    /**
     * Starts at 0, the v3 entry, so the first switch moves to index 1, the v4 entry.
     */
    private int loginIndex;
    private int payIndex;

    private DomainUtil() {
    }

    public static synchronized DomainUtil getInstance() {
        if (instance == null) {
            instance = new DomainUtil();
        }
        return instance;
    }

    public void init() {
        if (loginDomains == null) {
            // Captured only on the first call, so later switches cannot change the lists. From the
            // start, login index 0 → switch → 1 (v4 URL) → switch → 0 (the v3 URL captured here),
            // and so on.
            loginDomains = new String[] {ZTConsts.Config.CONFIG_V3_LOGIN_URL, ZTConsts.Config.CONFIG_V4_LOGIN_URL};
            payDomains = new String[] {ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL, ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL};
            maxLoginDomain = loginDomains.length;
        }
    }

    public void switchLogindomain() {
        init();
        // The modulo keeps the index within 0..length-1; with 2 entries it toggles between 0 and
        // 1.
        loginIndex = (loginIndex + 1) % loginDomains.length;
        ZTConsts.Config.CONFIG_V3_LOGIN_URL = loginDomains[loginIndex];
    }

    public void switchPayDomain() {
        init();
        payIndex = (payIndex + 1) % payDomains.length;
        ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL = payDomains[payIndex];
    }
}
