/*
 * Lifecycle events a host passes to LifecycleDispatcher.dispatch for its sub views.
 */
package com.gartevia.weatherforecast3.ui.base.subview;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
