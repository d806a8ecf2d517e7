/*
 * Adds resume and pause callbacks to the common Presenter contract.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.activity;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.Presenter;

/**
 * Presenter of an activity screen. MVPActivity forwards its resume and pause to it.
 */
public interface ActivityPresenter extends Presenter {
    void onResume();

    void onPause();
}
