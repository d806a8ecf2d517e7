/*
 * Ties an activity to a presenter that PresenterFactory creates under the activity's class name,
 * and forwards resume, pause and destroy to it. It also provides one reusable, non-cancelable
 * loading dialog. showLoading(message) stores a text that the next showLoading() uses once; after
 * that the default text applies again. Every presenter call is skipped while mPresenter is null.
 */
package com.gartevia.weatherforecast3.ui.base.mvp.core.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.ui.base.BaseActivity;
import com.gartevia.weatherforecast3.ui.base.presenter.PresenterFactory;
import com.obralix.cn.weather.forecast.R;

/**
 * Activity with a presenter. The presenter class comes from onRegisterPresenter and is created
 * through PresenterFactory with this activity as its view, before the layout is set, so
 * onViewCreate and setActionForView can already reach it. It gets its context once those have
 * run.
 */
public abstract class MVPActivity<P extends ActivityPresenter> extends BaseActivity implements ActivityView {
    protected P mPresenter;
    protected MaterialDialog mAlertDialog;
    private MaterialDialog mLoadingDialog;
    private String mLoadingMessage;

    protected abstract Class<? extends AbstractActivityPresenter> onRegisterPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The class name is the factory key, so each activity class registers its own presenter
        // class.
        String key = getClass().getName();
        // The factory returns null when the class cannot be created; callers check for that.
        mPresenter = (P) PresenterFactory.getInstance()
                .registerPresenter(key, onRegisterPresenter())
                .createPresenter(key, this);
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            // attachContext runs after super.onCreate, so the presenter gets its context only once
            // the base activity's setup has finished.
            mPresenter.attachContext(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is told of destruction and detached from this view before the activity
        // itself is torn down.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Shows the message in the loading dialog. It goes through showLoading(), so a subclass that
     * overrides showLoading() sees every loading state.
     */
    @Override
    public void showLoading(String message) {
        mLoadingMessage = message;
        showLoading();
    }

    @Override
    public void showLoading() {
        // A finishing activity gets no dialog, so no dialog window is shown on an activity that is
        // going away.
        if (isFinishing()) {
            return;
        }
        String message = mLoadingMessage != null ? mLoadingMessage : getString(R.string.lbl_please_wait);
        // Clearing the stored text makes it one-shot: showLoading("Saving") shows "Saving", and a
        // later plain showLoading() shows the default please-wait text.
        mLoadingMessage = null;
        // The dialog is built once and then reused; only its text changes.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        } else {
            mLoadingDialog.setContent(message);
        }
        // Calling this while the dialog is already showing just updates its text.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The dialog is dismissed but kept, so the next showLoading reuses it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideAlertDialog() {
        // This only dismisses the dialog; the mAlertDialog reference is left as it is.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }
}
