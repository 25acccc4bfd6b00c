/*
 * Base for a value built from a resource file that ResourceCache may replace. Construction
 * subscribes to FlaggedName events for its key and then builds the value. If createValue returns
 * null, the bundled asset is extracted and creation is tried once more. When an event for the key
 * arrives with its flag set, the value is rebuilt on an I/O thread and swapped in on the main
 * thread, and the previous value is kept if the rebuild gives null.
 */
package com.quadania.bigbang.app.hey.resource.share;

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

public abstract class RefreshableCache<T> {

    /**
     * After construction this is replaced only on the main thread, and getValue reads it without
     * locking.
     */
    private T value;
    private String key;
    /**
     * Serializes background rebuilds so that two update events cannot run fetchValue, and its
     * extraction, at the same time.
     */
    private Object lock = new Object();

    protected RefreshableCache(String key) {
        this.key = key;
        // init runs inside this constructor, so createValue is called before the subclass's own
        // field initializers and constructor body; it must not rely on them.
        init();
    }

    private void init() {
        subscribeRefresh();
        value = fetchValue();
    }

    private T fetchValue() {

        T cache = createValue();
        if (cache == null) {
            // Extraction copies the bundled asset regardless of version and records that version;
            // if the retry also gives null, the value stays null.
            if (ResourceCache.getInstance().extractResource(key)) {
                cache = createValue();
            }
        }

        return cache;
    }

    private void subscribeRefresh() {
        Subscription subs = EventBus.getInstance().observe(FlaggedName.class)
                .subscribe(new Action1<FlaggedName>() {
                    @Override
                    public void call(FlaggedName event) {

                        if (key.equals(event.getName())
                                && event.isEnabled()) {
                            reloadAsync();
                        }
                    }
                });

        CompositeSubscription cs = new CompositeSubscription();
        cs.add(subs);
    }


    private void reloadAsync() {
        Observable
                .just(0)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, T>() {
                    @Override
                    public T call(Integer integer) {
                        synchronized (lock) {
                            return fetchValue();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(T t) {
                        //刷新出错，保留以前的数据
                        if (t == null) {
                            return;
                        }

                        value = t;

                    }
                });
    }

    /**
     * Return null on failure to trigger the extract-and-retry fallback in fetchValue, or to keep
     * the old value during a refresh.
     */
    protected abstract T createValue();

    /**
     * Returns null when neither the first build nor any later refresh produced a value.
     */
    protected T getValue() {
        return value;
    }
}
