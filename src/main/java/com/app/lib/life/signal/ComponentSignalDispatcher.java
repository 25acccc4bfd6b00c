/*
 * Keeps one registry of signal callbacks per process and sends each integer signal to every
 * callback in it. Register, unregister and notify calls never touch the registry directly: each is
 * posted as a message to a handler on the main looper. Changes to the registry and broadcasts
 * therefore all run on the main thread, one at a time, in the order they were posted. The single
 * instance is created lazily and shared through getInstance.
 */
package com.app.lib.life.signal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.quadania.bigbang.base.common.log.LogUtil;

class ComponentSignalDispatcher {

    /**
     * Compile-time false, so none of the logging branches in handleMessage run.
     */
    private static final boolean DEBUG = false;
    /**
     * Message codes read by the switch in handleMessage; the signal travels in arg1 and a callback
     * in obj.
     */
    private static final int MSG_REGISTER = 0;
    private static final int MSG_UNREGISTER = 1;
    private static final int MSG_NOTIFY = 2;
    /**
     * Volatile so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile ComponentSignalDispatcher instance = null;
    /**
     * RemoteCallbackList keys entries by binder, so registering the same callback again keeps one
     * entry, and it drops callbacks whose process has died.
     */
    private RemoteCallbackList<IComponentSignalCallBack> callbacks;
    /**
     * Bound to the main looper, so all three kinds of message run there one after another, and no
     * lock is needed around callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REGISTER: {
                    if (DEBUG) {
                        LogUtil.log("signaldebug", "MSG_REGISTER");
                    }
                    IComponentSignalCallBack callBack = (IComponentSignalCallBack) msg.obj;
                    callbacks.register(callBack);
                    break;
                }
                case MSG_UNREGISTER: {
                    if (DEBUG) {
                        LogUtil.log("signaldebug", "MSG_UNREGISTER");
                    }
                    IComponentSignalCallBack callBack = (IComponentSignalCallBack) msg.obj;
                    callbacks.unregister(callBack);
                    break;
                }
                case MSG_NOTIFY: {
                    // beginBroadcast is always paired with finishBroadcast below in the same
                    // message, so two broadcasts never overlap.
                    int max = callbacks.beginBroadcast();
                    if (DEBUG) {
                        LogUtil.log("signaldebug", "MSG_NOTIFY max" + max);
                    }
                    int i = 0;
                    while (i < max) {
                        try {
                            if (DEBUG) {
                                LogUtil.log("signaldebug", "MSG_NOTIFY position" + i);
                            }
                            // A local callback runs inline; a remote one is a blocking two-way
                            // transaction, and a dead or failing peer surfaces as the exception
                            // caught below.
                            callbacks.getBroadcastItem(i).onSignal(msg.arg1);
                        } catch (Exception e) {
                            if (DEBUG) {
                                LogUtil.logWithThrowable("signaldebug", "?", e);
                            }
                            // A failing callback is skipped; the callbacks after it still get
                            // this signal.
                        }
                        i++;
                    }
                    // Reached even when callbacks fail, because each failure is caught inside the
                    // loop.
                    callbacks.finishBroadcast();
                    break;
                }
            }
        }
    };

    private ComponentSignalDispatcher() {
        this.callbacks = new RemoteCallbackList<>();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ComponentSignalDispatcher getInstance() {
        if (instance == null) {
            synchronized (ComponentSignalDispatcher.class) {
                if (instance == null) {
                    instance = new ComponentSignalDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns before any callback runs. Messages share one queue, so register(a) then
     * dispatchSignal(5) from the same thread always delivers 5 to a.
     */
    public void dispatchSignal(int signal) {
        Message msg = handler.obtainMessage(MSG_NOTIFY);
        msg.arg1 = signal;
        handler.sendMessage(msg);
    }

    /**
     * Takes effect once the main thread handles the message, not when this method returns.
     */
    public void register(IComponentSignalCallBack callBack) {
        handler.sendMessage(handler.obtainMessage(MSG_REGISTER, callBack));
    }

    public void unregister(IComponentSignalCallBack callBack) {
        handler.sendMessage(handler.obtainMessage(MSG_UNREGISTER, callBack));
    }
}
