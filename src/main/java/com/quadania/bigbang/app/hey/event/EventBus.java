/*
 * A process-wide publish/subscribe hub on an RxJava PublishSubject wrapped in a SerializedSubject,
 * so any thread may call publish. Subscribers get only events published after they subscribe.
 */
package com.quadania.bigbang.app.hey.event;

import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventBus {

    private final Subject bus;

    public EventBus() {
        bus = new SerializedSubject<>(rx.subjects.PublishSubject.create());
    }

    public <T> rx.Observable<T> observe(Class<T> eventType) {
        // ofType matches by instance check, so observing a superclass also delivers its
        // subclasses.
        return bus.ofType(eventType);
    }

    public void publish(Object evt) {
        bus.onNext(evt);
    }

    /**
     * Double-checked lazy singleton: the volatile field allows the unlocked fast path, and the
     * recheck under the lock keeps two threads from each creating a bus.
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
