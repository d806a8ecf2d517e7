/*
 * Base for views that live inside an MVPActivity and follow its lifecycle: construction registers
 * the view with the activity, whose events then reach the empty onStart, onResume, onPause and
 * onStop hooks for subclasses to override.
 */
package com.gartevia.weatherforecast3.ui.base.subview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.gartevia.weatherforecast3.ui.base.BaseActivity;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;

public abstract class BaseSubView extends FrameLayout implements LifecycleView {
    
    /**
     * Null when the view was created with a context that is not itself an MVPActivity; a wrapped
     * activity context is not unwrapped.
     */
    private MVPActivity activity;

    public BaseSubView(@NonNull Context context) {
        super(context);
        attachToActivity(context);
    }

    // Registers this view with the hosting activity so it receives lifecycle events.
    private void attachToActivity(Context context) {
        if (context instanceof MVPActivity) {
            activity = (MVPActivity) context;
            activity.attachSubView(this);
        }
    }

    public void onPause() {}

    public void onResume() {}

    public void onStart() {}

    public void onStop() {}

    public void hideDialogs() {
        if (activity != null)
            activity.hideAlertDialog();
        if (activity != null)
            activity.hideLoading();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }
}
