/*
 * Holds process-wide flags in a lazily created singleton; they start false and live only in
 * memory, so they reset when the process restarts.
 */
package com.quadania.bigbang.app.hey.ui.signpost;

public class SignpostFlags {
    private static volatile SignpostFlags instance = null;
    private boolean ready = false;
    private boolean welcomeShown = false;

    private SignpostFlags() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built object,
     * and the lock keeps two threads from both creating one.
     */
    public static SignpostFlags getInstance() {
        if (instance == null) {
            synchronized (SignpostFlags.class) {
                if (instance == null) {
                    instance = new SignpostFlags();
                }
            }
        }

        return instance;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setWelcomeShown(boolean shown) {
        this.welcomeShown = shown;
    }

    public boolean isWelcomeShown() {
        return welcomeShown;
    }
}
