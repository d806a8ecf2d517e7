/*
 * Callback contract for a screen that is shown, hidden or dismissed.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

public interface ScreenStateListener {
    void onShow();

    void onHide();

    void onDismiss();
}
