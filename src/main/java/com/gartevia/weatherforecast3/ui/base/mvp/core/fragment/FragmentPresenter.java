/*
 * Adds resume and pause callbacks to the common Presenter contract; it is the fragment counterpart
 * of ActivityPresenter.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.fragment;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.Presenter;

/**
 * Presenter of a fragment screen. MVPFragment forwards its resume and pause to it.
 */
public interface FragmentPresenter extends Presenter {
    void onResume();

    void onPause();
}
