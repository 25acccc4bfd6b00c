/*
 * Supplies the block monitor's configuration, overriding nothing in its base context.
 */
package com.quadania.bigbang.app.hey.e;

public class CrashReportConfig extends com.github.moduth.blockcanary.BlockCanaryContext {
    public CrashReportConfig(){
    }
}
