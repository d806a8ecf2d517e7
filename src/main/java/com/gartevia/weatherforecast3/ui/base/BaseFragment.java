/*
 * Base fragment that passes a locale-wrapped context to the framework and tells a BaseActivity
 * host when it is attached. The layout is inflated once and kept in mRootView, bound again on each
 * view creation and unbound when the view is destroyed. Subclass hooks run in order: onViewCreate
 * inside onCreateView, then setActionForView from onViewCreated.
 */
package com.gartevia.weatherforecast3.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.utility.Logger;

public abstract class BaseFragment extends Fragment {
    /**
     * Kept across onDestroyView, so a fragment whose view is recreated gets the same view object
     * back.
     */
    protected View mRootView;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        // The host check uses the original context, not the wrapped one.
        super.onAttach(LocaleHelper.wrapContext(context));
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onFragmentAttached();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fragments add no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The root view is inflated only once, and later calls reuse it. It is bound again on
            // every call, since onDestroyView unbinds it, and onViewCreate runs on every call.
            if (mRootView == null) {
                mRootView = inflater.inflate(getLayoutId(), container, false);
            }
            mUnbinder = ButterKnife.bind(this, mRootView);
            onViewCreate(mRootView);
            return mRootView;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached only after an exception, falling back to the Fragment default.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract int getLayoutId();

    /**
     * onViews created
     */
    public abstract void onViewCreate(View v);

    /**
     * set click listener/long click listener, listener other action of views
     */
    public abstract void setActionForView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so listeners are set on views that are already
        // bound.
        setActionForView();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // Only the bindings are released; mRootView is kept for reuse.
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
