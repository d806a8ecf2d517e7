/*
 * Adds a context field and empty lifecycle hooks to the shared presenter base, so a subclass
 * overrides only the hooks it needs.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.activity;

import android.content.Context;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.BasePresenter;

/**
 * Base of the activity presenters. The view is attached when the presenter is created, the context
 * after the activity has set up its views.
 */
public abstract class AbstractActivityPresenter<V extends ActivityView> extends BasePresenter<V> implements ActivityPresenter {
    protected Context context;

    @Override
    public void attachContext(Context context) {
        // context stays null until attachContext runs.
        this.context = context;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
