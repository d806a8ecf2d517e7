/*
 * Inflates the layout from getLayoutId, creates the presenter through PresenterFactory keyed by
 * the class name, gives it the activity as context, and then calls onViewCreate with the new view.
 * The presenter is created only on the first onCreateView and is released in onDestroy.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gartevia.weatherforecast3.ui.base.presenter.PresenterFactory;
import com.gartevia.weatherforecast3.ui.base.presenter.contract.Presenter;
import com.gartevia.weatherforecast3.ui.base.presenter.contract.PresenterView;

/**
 * Dialog fragment with a presenter, created through PresenterFactory in onCreateView. View
 * binding is left to the subclass, which binds before calling super.onCreateView, so the presenter
 * can fill the bound views as soon as it gets its context.
 */
public abstract class MVPDialogFragment<P extends Presenter> extends DialogFragment implements PresenterView {
    protected P mPresenter;

    protected abstract Class<? extends BasePresenter> onRegisterPresenter();

    public abstract int getLayoutId();

    protected abstract void onViewCreate(View view);

    public P getPresenter() {
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A recreated view keeps the existing presenter, so presenter state survives for as long
        // as the fragment lives.
        if (mPresenter == null) {
            String key = getClass().getName();
            mPresenter = (P) PresenterFactory.getInstance()
                    .registerPresenter(key, onRegisterPresenter())
                    .createPresenter(key, this);
            if (mPresenter != null) {
                mPresenter.attachContext(getActivity());
            }
        }
        // onViewCreate runs after the presenter exists, so it can already call getPresenter().
        onViewCreate(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is released in onDestroy, not onDestroyView, because it outlives view
        // recreation.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
