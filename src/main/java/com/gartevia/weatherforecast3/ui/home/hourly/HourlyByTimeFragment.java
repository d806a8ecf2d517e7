/*
 * Screen showing the hourly forecast of one address for one day. newInstance stores the address id
 * and day in the arguments. setActionForView puts an HourlyFragment into the container, sets up
 * the toolbar and hands the arguments to the presenter. The presenter then calls back showLoading,
 * hideLoading, setDataToolbar and setData, and setData forwards the hourly rows to that child
 * fragment. A dark background image is shown or hidden from AppSettings.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.FragmentHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.home.tabhourly.HourlyFragment;
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.Hourly;
import com.utility.Logger;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * This fragment handle show Hourly weather by time
 */
public class HourlyByTimeFragment extends MVPFragment<HourlyByTimePresenterContract> implements HourlyByTimeView {

    @BindView(R.id.toolbar_hourly)
    Toolbar toolbar;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.tv_hourly_time)
    TextView tvTime;

    @BindView(R.id.material_progress_bar)
    MaterialProgressBar materialProgressBar;

    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;

    /**
     * The keys "ADDRESS_ID" and "DATA_DAY" must match those read in
     * HourlyByTimePresenter.handleArguments; DataDay travels as a Parcelable.
     */
    public static HourlyByTimeFragment newInstance(long addressId, DataDay dataDay) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putParcelable("DATA_DAY", dataDay);

        HourlyByTimeFragment fragment = new HourlyByTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The toolbar becomes the action bar only when the host is an AppCompatActivity. Its
     * navigation icon runs the activity's back handling, and the title is set empty while address
     * and time go to the layout's own TextViews through setDataToolbar.
     */
    private void setupToolbar() {
        try {
            if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                //Add click for back action bar
                toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
                //Remove title
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            }
        } catch (Exception e) {
            // A failure here is only printed; the screen goes on without the toolbar setup.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hourly_by_time_fragment;
    }

    @Override
    public void onViewCreate(View rootView) {
        //nothing
    }

    @Override
    public void hideLoading() {
        // The view fields are null after unbind, so a presenter callback arriving after the view
        // is gone does nothing.
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return HourlyByTimePresenter.class;
    }

    @Override
    public void setActionForView() {
        if (getActivity() == null) {
            return;
        }

        // The child HourlyFragment is placed first, because setData looks it up in R.id.container
        // and drops the data if it is not found there.
        FragmentHelper.replaceFragment(HourlyFragment.newInstance(), true, getChildFragmentManager(), R.id.container);

        setupToolbar();

        if (getPresenter() != null) {
            getPresenter().handleArguments(getArguments());
        }

        // The image is set VISIBLE or GONE on every call, so the setting in effect at that time
        // decides.
        if (AppSettings.getInstance().isDarkBackgroundEnable()) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(Hourly hourly) {
        // Null or empty hourly data leaves the child unchanged. The rows are copied into a new
        // ArrayList and passed with the HOURLY_BY_TIME mode; any exception is logged, not
        // rethrown.
        if (hourly != null && !WeatherUtils.isEmpty(hourly.getData())) {
            try {
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
                if (fragment != null && fragment instanceof HourlyFragment) {
                    HourlyFragment hourlyFragment = (HourlyFragment) fragment;
                    hourlyFragment.setListDataHour(new ArrayList<>(hourly.getData()), HourlyAdapter.HOURLY_BY_TIME);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public void setDataToolbar(String address, String time) {
        // Both TextViews are checked because the presenter may call this after the views were
        // unbound.
        if (tvAddressName == null || tvTime == null) {
            return;
        }
        tvAddressName.setText(address);
        tvTime.setText(time);
    }

    @Override
    public void showLoading() {
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
