package com.quadania.mobileappsdk.sdk;

/**
 * The protocol for a version; QuadaNia3 is the only protocol in this build and serves every
 * version.
 */
public class QuadaNiaFactory {

    public static QuadaNiaListener getInstance(int version) {
        return new QuadaNia3();
    }
}
