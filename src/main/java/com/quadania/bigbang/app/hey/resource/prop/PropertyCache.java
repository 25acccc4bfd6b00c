/*
 * Holds the single loader for "baseprop.prop" and keeps it current. Construction subscribes to
 * FlaggedName events and then loads the file synchronously, and an event for that name with its
 * flag set reloads the file on an I/O thread. getBoolean asks ResourceCache for an online check
 * when the network is available and more than an hour has passed since the last check. It always
 * answers from the current loader without waiting for that check.
 */
package com.quadania.bigbang.app.hey.resource.prop;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.FlaggedName;
import com.quadania.bigbang.app.hey.resource.ResourceCache;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PropertyCache {

    private static volatile PropertyCache instance = null;

    private PropertyCache() {
        // Loading happens in the constructor, so the first getInstance call reads the file on the
        // calling thread.
        init();
    }

    public static PropertyCache getInstance() {
        if (instance == null) {
            synchronized (PropertyCache.class) {
                if (instance == null) {
                    instance = new PropertyCache();
                }
            }
        }
        return instance;
    }

    private PropertiesLoader props = new PropertiesLoader();

    /**
     * Zero means no check has been timed yet; the first read with the network available sets it to
     * now instead of triggering a check.
     */
    private long lastLoadTime = 0;

    private void init() {
        // Subscribing first means an update published while the initial load is running still
        // schedules a reload.
        subscribeEvents();
        props.load(AppContextHolder.context.getApplicationContext(), "baseprop.prop");
    }


    private void reloadAsync() {

        Observable
                .just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, PropertiesLoader>() {
                    @Override
                    public PropertiesLoader call(Integer integer) {
                        // Reloads into the same loader, whose map contents are swapped in place;
                        // the returned value is not used by the subscriber.
                        props.load(AppContextHolder.context.getApplicationContext(), "baseprop.prop");
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PropertiesLoader>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(PropertiesLoader t) {
                    }
                });
    }

    private void refreshFromServer() {
        // The time is stamped before the request, so calls within the next hour do not repeat the
        // check even if it fails.
        lastLoadTime = System.currentTimeMillis();
        ResourceCache.getInstance().checkResource("baseprop.prop");
    }

    private PropertiesLoader getProperties() {
        if (com.quadania.bigbang.lib.base.util.NetworkInfo2.isAvailable()) {
            long now = System.currentTimeMillis();

            if (lastLoadTime == 0) {
                lastLoadTime = now;
            }
            // The absolute difference means a clock moved back by more than an hour also triggers
            // a check. For example, a last check at 10:00 and a call at 11:01 gives 61 minutes,
            // which is over the 60-minute limit.
            long differ = Math.abs(lastLoadTime - now);
            if (differ > 1000 * 60 * 60) { //60 min
                refreshFromServer();
            }

        }

        return props;
    }

    private void subscribeEvents() {
        Subscription subs = EventBus.getInstance().observe(FlaggedName.class)
                .subscribe(new Action1<FlaggedName>() {
                    @Override
                    public void call(FlaggedName event) {

                        // Only events with the flag set, which ResourceCache uses for a successful
                        // update, cause a reload.
                        if ("baseprop.prop".equals(event.getName())
                                && event.isEnabled()) {
                            reloadAsync();
                        }
                    }
                });

        CompositeSubscription cs = new CompositeSubscription();
        cs.add(subs);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        PropertiesLoader pp = getProperties();
        return pp.getBoolean(key, defaultValue);
    }
}
