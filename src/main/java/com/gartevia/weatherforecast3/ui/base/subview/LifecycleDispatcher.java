/*
 * Keeps the sub views registered with a host and sends each lifecycle event out to them in the
 * order they were added.
 */
package com.gartevia.weatherforecast3.ui.base.subview;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {

    private final List<BaseSubView> subViews = new ArrayList<>();

    public void addSubView(BaseSubView subView) {
        // Duplicates are not filtered, so a view added twice receives each event twice.
        subViews.add(subView);
    }

    // Forwards a host lifecycle event to every attached sub view.
    public void dispatch(LifecycleEvent event) {
        if (subViews != null) {
            // The size is read on every pass, so a view added by a callback during dispatch is
            // reached too, where an iterator loop would throw ConcurrentModificationException.
            for (int i = 0; i < subViews.size(); i++) {
                if (event == LifecycleEvent.ON_CREATE) {
                    subViews.get(i).onCreate();
                } else if (event == LifecycleEvent.ON_START) {
                    subViews.get(i).onStart();
                } else if (event == LifecycleEvent.ON_RESUME) {
                    subViews.get(i).onResume();
                } else if (event == LifecycleEvent.ON_PAUSE) {
                    subViews.get(i).onPause();
                } else if (event == LifecycleEvent.ON_STOP) {
                    subViews.get(i).onStop();
                }else if(event == LifecycleEvent.ON_DESTROY){
                    subViews.get(i).hideDialogs();
                }
            }
        }
    }
}
