/*
 * Shows one guide step on a pager page. newInstance packs a WidgetGuideStep into the fragment
 * arguments under WIDGET_GUIDE_STEP, and onCreateView reads it back to fill the text and image
 * views that ButterKnife binds. The binding made in onCreateView is released in onDestroyView, so
 * those two calls must stay paired.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.cn.weather.forecast.R;

/**
 * One page of the add-widget guide: the step's image above its description.
 */
public class PagerWidgetGuideItem extends Fragment {

    @BindView(R.id.iv_step_of_guide)
    AppCompatImageView ivStepOfGuide;
    @BindView(R.id.tv_step_description)
    TextView tvStepDescription;

    private Unbinder unbinder;

    public PagerWidgetGuideItem() {
        // Required empty public constructor
    }

    /**
     * The step goes into the arguments, not into a constructor parameter, so it is still there
     * when the system recreates the fragment through the empty constructor. The key must match the
     * one read in onCreateView.
     */
    public static PagerWidgetGuideItem newInstance(WidgetGuideStep widgetGuideStep) {
        Bundle args = new Bundle();
        args.putParcelable("WIDGET_GUIDE_STEP", widgetGuideStep);
        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_pager_widget_guide, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // With no arguments or no stored step, the views keep whatever the layout gives them.
        WidgetGuideStep widgetGuideStep = getArguments() != null ? getArguments().getParcelable("WIDGET_GUIDE_STEP") : null;
        if (widgetGuideStep != null) {
            tvStepDescription.setText(widgetGuideStep.title);
            ivStepOfGuide.setImageResource(widgetGuideStep.imageRes);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references along with the destroyed view. If the view is rebuilt,
        // onCreateView binds again.
        unbinder.unbind();
    }
}
