package com.quadania.mobileappsdk.common;

/**
 * The promoter id of this build, from the SDK setting "config.promoter_id".
 */
public class ZTPromoterUtils {

    private static ZTPromoterUtils instance;
    /**
     * Static, so getPromoterId works without getInstance.
     */
    private static String promoterId;

    private ZTPromoterUtils() {
    }

    public static synchronized ZTPromoterUtils getInstance() {
        if (instance == null) {
            instance = new ZTPromoterUtils();
        }
        return instance;
    }

    /**
     * Reads the value once; promoterId stays null until this runs, or when user info is null, and
     * later changes to the setting need another init.
     */
    public static void init() {
        if (IZTLibBase.getUserInfo() != null) {
            promoterId = IZTLibBase.getUserInfo().get("config.promoter_id");
        }
    }

    public static String getPromoterId() {
        return promoterId;
    }
}
