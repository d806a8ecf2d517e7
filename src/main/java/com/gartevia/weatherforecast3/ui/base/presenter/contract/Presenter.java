/*
 * Contract for presenters: receive a context, destroy, detach the view.
 */
package com.gartevia.weatherforecast3.ui.base.presenter.contract;

import android.content.Context;

public interface Presenter {
    void attachContext(Context context);

    void onDestroy();

    void detachView();
}
