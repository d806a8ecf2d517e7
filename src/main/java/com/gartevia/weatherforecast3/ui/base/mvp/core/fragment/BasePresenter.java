/*
 * Gives fragment and dialog presenters the shared presenter base from the contract package, plus a
 * context field and empty lifecycle hooks. It mirrors AbstractActivityPresenter on the activity
 * side.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.fragment;

import android.content.Context;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;

/**
 * Base of the fragment and dialog presenters. Views are PresenterViews, so a dialog view that is
 * not a FragmentView can use it too.
 */
public abstract class BasePresenter<V extends PresenterView>
        extends com.gartevia.weatherforecast3.ui.base.presenter.contract.BasePresenter<V>
        implements FragmentPresenter {
    /**
     * Public because helpers outside the presenter hierarchy (RadarReloader) read it.
     */
    public Context context;

    @Override
    public void attachContext(Context context) {
        // context is null until the hosting MVPFragment or MVPDialogFragment calls attachContext
        // with its activity.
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
