/*
 * Holds its view only through a weak reference, so the presenter never keeps it alive. After
 * detachView, destroyed is true and getView returns null.
 */
package com.gartevia.weatherforecast3.ui.base.presenter.contract;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<ViewTarget extends PresenterView> implements Presenter {
    protected boolean destroyed;
    private WeakReference<ViewTarget> viewRef;

    public ViewTarget getView() {
        return viewRef.get();
    }

    public void attachView(PresenterView view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public void detachView() {
        destroyed = true;
        viewRef.clear();
    }
}
