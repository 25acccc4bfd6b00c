package com.quadania.bigbang.app.hey;

public final class AppConfig {
    /**
     * Boxed Boolean, so not a compile-time constant. Code guarded by it stays in the build.
     */
    public static final Boolean DEBUG = false;
}
