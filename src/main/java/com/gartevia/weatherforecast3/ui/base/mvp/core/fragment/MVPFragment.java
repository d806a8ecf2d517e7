/*
 * Links a fragment to a presenter created through PresenterFactory, keyed by the fragment's class
 * name, and forwards resume, pause and destroy to it. Loading calls go to the host activity's
 * dialog when that host is an MVPActivity, and are ignored otherwise.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.weatherforecast3.ui.base.BaseFragment;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.base.presenter.PresenterFactory;

/**
 * Fragment with a presenter. The presenter class comes from onRegisterPresenter and is created
 * through PresenterFactory when the view first exists, after binding and onViewCreate and before
 * setActionForView, so getPresenter() is null until then.
 */
public abstract class MVPFragment<P extends FragmentPresenter> extends BaseFragment implements FragmentView {
    protected P mPresenter;

    protected abstract Class<? extends BasePresenter> onRegisterPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created once; a recreated view keeps the presenter it already has.
        if (mPresenter == null) {
            String key = getClass().getName();
            mPresenter = (P) PresenterFactory.getInstance()
                    .registerPresenter(key, onRegisterPresenter())
                    .createPresenter(key, this);
            if (mPresenter != null) {
                mPresenter.attachContext(getActivity());
            }
        }
        // The presenter is created and given its context before the base class's onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached in onDestroy rather than onDestroyView, so a presenter kept
        // across view recreations stays attached to this fragment.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Uses the host's loading dialog when the host is an MVPActivity.
     */
    @Override
    public void showLoading() {
        // The instanceof test is also false when getActivity() is null, so a detached fragment
        // does nothing here.
        if (getActivity() instanceof MVPActivity) {
            ((MVPActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof MVPActivity) {
            ((MVPActivity) getActivity()).hideLoading();
        }
    }
}
