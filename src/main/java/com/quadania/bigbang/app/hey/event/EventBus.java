package com.quadania.bigbang.app.hey.event;

import f.h.b_2;
import f.h.c_2;

public class EventBus {

    private final c_2 bus;

    public EventBus() {
        bus = new b_2<>(f.h.a_2.e());
    }

    public <T> f.a_2<T> observe(Class<T> eventType) {
        return bus.b(eventType);
    }

    public void publish(Object evt) {
        bus.a(evt);
    }

    /**
     * Lazily creates one shared instance. The field is volatile and re-read under the lock, so
     * concurrent first calls still build only one.
     */
    public static EventBus getInstance() {
        EventBus res = instance;
        if (res == null) {
            synchronized (EventBus.class) {
                res = instance;
                if (instance == null) {
                    instance = res = new EventBus();
                }
            }
        }
        return res;
    }

    private static volatile EventBus instance = null;
}
