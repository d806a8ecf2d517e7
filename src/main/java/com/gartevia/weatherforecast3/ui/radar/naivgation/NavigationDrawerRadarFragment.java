package com.gartevia.weatherforecast3.ui.radar.naivgation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.home.navigation.NavigationDrawerFragment;
import com.obralix.cn.weather.forecast.R;

/**
 * Drawer for the radar screen. The weather radar entry is hidden, and Home returns to the home
 * screen with the first saved address.
 */
public class NavigationDrawerRadarFragment extends NavigationDrawerFragment {

    @BindView(R.id.lnl_weatherRadar)
    LinearLayout lnlWeatherRadar;

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return RadarNavigationPresenter.class;
    }

    @Override
    public void setActionForView() {
        super.setActionForView();
        // Runs after the base setup so that setup cannot leave the entry visible.
        lnlWeatherRadar.setVisibility(View.GONE);
    }

    @OnClick(R.id.lnl_home)
    @Override
    public void onClickHome() {
        // Does nothing when no presenter is attached.
        if (getPresenter() != null)
            getPresenter().backToHomeScreen();
    }
}
