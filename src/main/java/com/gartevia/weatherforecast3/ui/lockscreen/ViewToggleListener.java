/*
 * Callback reporting that a given view was toggled on or off.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

import android.view.View;

public interface ViewToggleListener {
    void onViewToggled(View view, boolean on);
}
