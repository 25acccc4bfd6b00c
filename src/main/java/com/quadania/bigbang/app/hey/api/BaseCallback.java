package com.quadania.bigbang.app.hey.api;

import com.quadania.bigbang.app.hey.errors.ProgressListener;

/**
 * Both hooks are no-ops by default, so subclasses override only the ones they need. onSuccess stays
 * abstract.
 */
public abstract class BaseCallback<T> implements Callback<T> {
    public void onStart() {
    }
    public void onError(ProgressListener error) {
    }
}
