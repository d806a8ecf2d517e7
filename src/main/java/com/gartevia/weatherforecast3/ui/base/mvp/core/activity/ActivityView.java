/*
 * Adds three loading calls to the common view contract: show, show with a message, and hide.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.activity;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;

/**
 * View side of an activity screen. MVPActivity gives the loading calls a default.
 */
public interface ActivityView extends PresenterView {
    void showLoading();

    void showLoading(String message);

    void hideLoading();
}
