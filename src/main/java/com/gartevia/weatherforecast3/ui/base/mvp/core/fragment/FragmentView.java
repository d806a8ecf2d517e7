/*
 * Adds show and hide loading calls to the common view contract; unlike ActivityView, it has no
 * variant that takes a message.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.fragment;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;

/**
 * View side of a fragment screen. MVPFragment gives the loading calls a default.
 */
public interface FragmentView extends PresenterView {
    void showLoading();

    void hideLoading();
}
