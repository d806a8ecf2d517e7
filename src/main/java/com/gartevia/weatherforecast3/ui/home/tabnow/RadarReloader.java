/*
 * Subclasses the presenter's radar page client so that each finished page load, after the base
 * handling, re-places the radar overlay at the current address 2.5 seconds later, but only if the
 * view and address still exist then.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import android.os.Handler;
import android.webkit.WebView;

import com.gartevia.weatherforecast3.helpers.state.RadarUtils;

class RadarReloader extends TabNowPresenter.RadarWebViewClient {
    final TabNowPresenter presenter;

    RadarReloader(TabNowPresenter presenter) {
        // The qualified super call supplies the presenter as the enclosing instance, which the
        // inner RadarWebViewClient needs.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        new Handler().postDelayed(() -> reloadRadar(), 2500);
    }

    private void reloadRadar() {
        if (presenter.getView() != null && presenter.address != null) {
            RadarUtils.showOverlayAt(presenter.context, presenter.getView().getWebView(), RadarUtils.defaultLayer,
                    presenter.address.getLatitude(), presenter.address.getLongitude());
        }
    }
}
