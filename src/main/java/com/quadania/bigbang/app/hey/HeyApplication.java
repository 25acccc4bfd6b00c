package com.quadania.bigbang.app.hey;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.content.BinderRegistry;
import com.quadania.bigbang.app.hey.crash.CrashActivity;
import com.quadania.bigbang.app.hey.e.AppInitializer;
import com.quadania.bigbang.app.hey.events.EventDispatcher;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.resource.ResourceCache;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.DbManager;
import com.quadania.bigbang.app.hey.socket.BinderProvider;
import com.quadania.bigbang.app.hey.socket.RequestManager;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.ipc.provider.BaseProvider;
import com.quadania.mobileappsdk.common.ZTBaseApplication;

import org.acra.ACRA;
import org.acra.config.ConfigurationBuilder;

/**
 * The app's Application: sets the context holders, points the clients at the server the settings
 * name (res/values/settings.xml, or the address a debug build stored), and starts the managers
 * that the screens expect to be running.
 */
public class HeyApplication extends ZTBaseApplication {

    @Override
    public void onCreate() {
        AppContextHolder.context = this;
        // Initialised before the payment SDK's base does it, so that crash reports go to the address
        // in the settings; the base's own ACRA.init then does nothing.
        ACRA.init(this, new ConfigurationBuilder(this).setFormUri(getString(R.string.crash_report_url)));
        super.onCreate();

        String url = AccountStore.getInstance().getBaseUrl();
        BaseApiClient.setBaseUrl(TextUtils.isEmpty(url) ? getString(R.string.api_base_url) : url);

        BaseProvider.addBinderSource(new BinderProvider());
        BaseProvider.addBinderSource(new BinderRegistry());
        if (AppConfig.getProcessType() != 0) {
            return;
        }
        AppInitializer.initCoreSdk(this);
        AppInitializer.initCrashReport(this);
        if (AppConfig.DEBUG) {
            showCrashes();
        }
        ComponentSignalManager.init();
        // Both bind their Handlers to the looper of the thread that creates them.
        EventDispatcher.getInstance();
        ChatManager.getInstance();
        DbManager.getInstance(this);
        ResourceCache.getInstance().refreshAll();
        if (AppContext.getInstance().getUser() != null) {
            RequestManager.getInstance().init();
        }
    }

    /**
     * Debug builds show an uncaught exception in CrashActivity, started in a new process, before the
     * default handler ends this one.
     */
    private void showCrashes() {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                startActivity(new Intent(HeyApplication.this, CrashActivity.class)
                        .putExtra("crash", Log.getStackTraceString(e))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (next != null) {
                    next.uncaughtException(thread, e);
                }
            }
        });
    }
}
