/*
 * Receives each signal that reaches this process's main thread.
 */
package com.app.lib.life.signal;

public interface ComponentSignalListener {

    void onSignal(int signal);
}
