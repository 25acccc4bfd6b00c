package com.quadania.bigbang.app.hey.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.lib.life.signal.ComponentSignalListener;
import com.app.lib.life.signal.ComponentSignalManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's pages. Like BaseActivity it holds the presenter and the subscriptions given to
 * addDisposable, and drops them with the page. A page gives its view through createView and binds
 * it in initView. It is visible while resumed, not hidden and, inside a pager, the current page:
 * onVisible and onStartTrack run when it becomes so, onInvisible and onStopTrack when it stops.
 */
public abstract class BaseFragment<T extends Releasable> extends Fragment {
    protected T presenter;
    protected final CompositeSubscription disposables = new CompositeSubscription();
    private boolean visible = false;

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public void addDisposable(Subscription subscription) {
        disposables.add(subscription);
    }

    /**
     * Shows the hosting screen's loading dialog; only a BaseActivity host has one.
     */
    public void showLoadingDialog(CharSequence text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(text);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * A page that listens for component signals hears them while it lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof ComponentSignalListener) {
            ComponentSignalManager.addListener((ComponentSignalListener) this);
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onStartTrack() {
    }

    protected void onStopTrack() {
    }

    /**
     * Runs each time the page is shown or hidden by its fragment manager.
     */
    protected void onHiddenChanged() {
    }

    /**
     * True while the page is shown, as onVisible and onInvisible report it.
     */
    public boolean isVisibleFlag() {
        return visible;
    }

    private void updateVisibility() {
        boolean now = isResumed() && getUserVisibleHint() && !isHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            onVisible();
            onStartTrack();
        } else {
            onInvisible();
            onStopTrack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenChanged();
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this instanceof ComponentSignalListener) {
            ComponentSignalManager.removeListener((ComponentSignalListener) this);
        }
        disposables.clear();
        if (presenter != null) {
            presenter.dispose();
        }
    }
}
