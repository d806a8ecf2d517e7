/*
 * Binds the radar drawer fragment with ButterKnife on top of the parent drawer bindings. It stores
 * the weather radar row in the fragment and sends debounced Home clicks to onClickHome. unbind
 * detaches these before the parent clears its own.
 */
package com.gartevia.weatherforecast3.ui.radar.naivgation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartevia.weatherforecast3.ui.home.navigation.NavigationDrawerFragment_ViewBinding;
import com.obralix.cn.weather.forecast.R;

public class NavigationDrawerRadarFragment_ViewBinding extends NavigationDrawerFragment_ViewBinding {
    private NavigationDrawerRadarFragment target;

    private View homeButton;

    @UiThread
    public NavigationDrawerRadarFragment_ViewBinding(NavigationDrawerRadarFragment target, View source) {
        // The parent runs first, so the shared drawer views are bound before this class adds its
        // own.
        super(target, source);
        this.target = target;

        // A required lookup fails at bind time if the layout lacks the row, rather than leaving
        // the field null.
        target.lnlWeatherRadar = Utils.findRequiredViewAsType(source, R.id.lnl_weatherRadar, "field 'lnlWeatherRadar'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lnl_home, "method 'onClickHome'");
        homeButton = view;
        // The debouncing listener drops rapid repeated taps, so backToHomeScreen is not triggered
        // twice by one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHome();
            }
        });
    }

    @Override
    public void unbind() {
        NavigationDrawerRadarFragment target = this.target;
        // A second unbind throws, because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnlWeatherRadar = null;

        homeButton.setOnClickListener(null);
        homeButton = null;

        super.unbind();
    }
}
