/*
 * Connects listeners in any process to the signal dispatcher. In the process whose type is 0,
 * calls go straight to ComponentSignalDispatcher. Any other process looks up an IComponentSignal
 * binder and calls through it. init registers one callback per process that reposts each incoming
 * signal to the main thread, where notifyListeners hands it to the live listeners. Listeners are
 * held through SoftReference in a static list guarded by the class lock. getSignalDelegate returns
 * the Stub whose calls reach the dispatcher of the process that creates it.
 */
package com.app.lib.life.signal;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.quadania.bigbang.lib.ipc.BinderLocator;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.AppConfig;
import com.quadania.bigbang.lib.common.process.ProcessFlags;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ComponentSignalManager {

    /**
     * Cached by getSignalDelegate; null until its first call.
     */
    private static IComponentSignal.Stub initialized = null;
    /**
     * Set before registration is tried and cleared when a remote registration fails, which lets
     * init run again.
     */
    private static boolean registered = false;
    /**
     * Holds soft references, so a listener the collector has reclaimed is skipped by notification
     * and pruned by removeListener.
     */
    private static List<SoftReference<ComponentSignalListener>> listeners = new ArrayList<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyListeners(msg.arg1);
        }
    };

    /**
     * Returns null when no binder is found. asInterface hands back the Stub itself when the binder
     * is in this process, and a Proxy otherwise.
     */
    private static IComponentSignal fetchBinder(Context context) {
        IBinder b = BinderLocator.getBinder(context, IComponentSignal.class.getName(), ProcessFlags.get(0));
        if (b == null) {
            return null;
        }
        return IComponentSignal.Stub.asInterface(b);
    }

    /**
     * Allowed once per process unless registration fails; a second call throws. The callback only forwards each signal to
     * the main-thread handler.
     */
    public static void init() {
        if (registered) {
            throw new RuntimeException("bug?");
        }
        registered = true;
        // A remote dispatcher calls this on a binder thread, so the signal is reposted to the main
        // handler, and listeners always run on the main thread.
        registerCallback(new IComponentSignalCallBack.Stub() {
            @Override
            public void onSignal(int signal) throws RemoteException {
                Message message = mainHandler.obtainMessage();
                message.arg1 = signal;
                mainHandler.sendMessage(message);
            }
        });
    }

    public static void sendSignal(int signal) {
        // Type 0 means the dispatcher is local. Otherwise the call goes through the binder, and
        // the signal is silently dropped when none is found.
        if (AppConfig.getProcessType() == 0) {
            ComponentSignalDispatcher.getInstance().dispatchSignal(signal);
        } else {
            try {
                IComponentSignal binder = fetchBinder(AppContextHolder.context);
                if (binder != null) {
                    // The Proxy transaction is two-way, so this blocks until the dispatcher side
                    // has queued the signal.
                    binder.sendSignal(signal);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static void registerCallback(IComponentSignalCallBack callBack) {
        if (AppConfig.getProcessType() == 0) {
            // Local registration cannot fail here, so registered stays true.
            ComponentSignalDispatcher.getInstance().register(callBack);
        } else {
            try {
                IComponentSignal binder = fetchBinder(AppContextHolder.context);
                if (binder == null) {
                    registered = false;
                    return;
                }
                binder.registerCallback(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
                registered = false;
            }
        }
    }

    /**
     * Duplicates are matched by identity and ignored. A null listener is stored as an empty
     * reference, which notification skips and removeListener prunes.
     */
    public static void addListener(ComponentSignalListener listener) {
        synchronized (ComponentSignalManager.class) {
            if (!containsListener(listener)) {
                listeners.add(new SoftReference<ComponentSignalListener>(listener));
            }
        }
    }

    /**
     * After the first call the same Stub is returned each time; its three methods forward to this
     * process's dispatcher instance.
     */
    public static IComponentSignal.Stub getSignalDelegate() {
        if (initialized == null) {
            initialized = new IComponentSignal.Stub() {
                @Override
                public void sendSignal(int signal) throws RemoteException {
                    ComponentSignalDispatcher.getInstance().dispatchSignal(signal);
                }

                @Override
                public void registerCallback(IComponentSignalCallBack callback) throws RemoteException {
                    ComponentSignalDispatcher.getInstance().register(callback);
                }

                @Override
                public void unregisterCallback(IComponentSignalCallBack callback) throws RemoteException {
                    ComponentSignalDispatcher.getInstance().unregister(callback);
                }
            };
        }
        return initialized;
    }

    public static void removeListener(ComponentSignalListener listener) {
        synchronized (ComponentSignalManager.class) {
            // Walking back to front keeps the unvisited indices valid after each removal.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                SoftReference<ComponentSignalListener> ref = listeners.get(i);
                if (ref == null) {
                    continue;
                }
                // A cleared reference is removed and the walk goes on toward the front.
                if (ref.get() == null) {
                    listeners.remove(ref);
                    continue;
                }
                // addListener keeps at most one entry per listener, so this removes that one
                // entry.
                if (ref.get() == listener) {
                    listeners.remove(ref);
                }
            }
        }
    }

    private static void notifyListeners(int signal) {
        synchronized (ComponentSignalManager.class) {
            // Back to front, so the listener added last is notified first: with A added before B,
            // B gets the signal before A. Cleared references are left in place here.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                SoftReference<ComponentSignalListener> ref = listeners.get(i);
                if (ref == null) {
                    continue;
                }
                if (ref.get() == null) {
                    continue;
                }
                // Runs on the main thread while holding the class lock.
                ref.get().onSignal(signal);
            }
        }
    }

    /**
     * Called only from addListener, which holds the class lock; a linear scan by identity.
     */
    private static boolean containsListener(ComponentSignalListener listener) {
        int listenerSize = listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            SoftReference<ComponentSignalListener> ref = listeners.get(i);
            if (ref == null) {
                continue;
            }
            if (ref.get() == null) {
                continue;
            }
            if (ref.get() == listener) {
                return true;
            }
        }
        return false;
    }
}
