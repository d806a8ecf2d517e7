/*
 * Process-wide registry that maps a view key string to a presenter class. createPresenter builds a
 * new instance through the class's no-argument constructor and attaches the given view to it. Both
 * methods synchronize on the single instance, so registration and creation can run from different
 * threads.
 */
package com.gartevia.weatherforecast3.ui.base.presenter;

import com.gartevia.weatherforecast3.ui.base.presenter.contract.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.presenter.contract.Presenter;
import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;
import com.utility.Logger;

import java.util.HashMap;

public class PresenterFactory {
    private HashMap<String, Class<?>> presenterClasses;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile PresenterFactory instance;

    private PresenterFactory() {
        presenterClasses = new HashMap<>();
    }

    public static PresenterFactory getInstance() {
        if (instance == null) {
            synchronized (PresenterFactory.class) {
                if (instance == null) instance = new PresenterFactory();
            }
        }
        return instance;
    }

    public synchronized Presenter createPresenter(String viewClazz, PresenterView view) {
        Class<?> presenterClazz = presenterClasses.get(viewClazz);
        BasePresenter presenter = null;
        try {
            // For an unregistered key the class is null; the resulting NullPointerException is
            // logged and null is returned. The class must be a BasePresenter with an accessible
            // no-argument constructor.
            presenter = (BasePresenter) presenterClazz.newInstance();
            presenter.attachView(view);
        } catch (InstantiationException | IllegalAccessException | NullPointerException e) {
            Logger.logException(e);
        }
        return presenter;
    }

    public synchronized PresenterFactory registerPresenter(String viewClazz, Class<?> presenterClazz) {
        // The first registration for a key wins, and later ones are ignored; returning this allows
        // chained calls.
        if (!presenterClasses.containsKey(viewClazz)) {
            presenterClasses.put(viewClazz, presenterClazz);
        }
        return this;
    }
}
