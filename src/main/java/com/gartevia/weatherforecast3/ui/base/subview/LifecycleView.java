/*
 * Contract for sub views; BaseSubView gets getContext from View, leaving onCreate to its
 * subclasses.
 */
package com.gartevia.weatherforecast3.ui.base.subview;

import android.content.Context;

public interface LifecycleView {

    void onCreate();

    Context getContext();
}
