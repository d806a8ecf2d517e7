/*
 * Marker type for views that presenters attach to; it has no methods.
 */
package com.gartevia.weatherforecast3.ui.base.presenter.contract;

public interface PresenterView {
}
