/*
 * Connects a NavAddressAdapter.ViewHolder to the six views in one inflated address row and later
 * releases them. The constructor finds each view by id under the row's root and stores it in the
 * holder's field. unbind clears those fields again and may run only once per binding.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class NavAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavAddressAdapter.ViewHolder target;

  @UiThread
  public NavAddressAdapter$ViewHolder_ViewBinding(NavAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the given type. The quoted text names the
    // field in the error raised when the view is missing.
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_current_location, "field 'ivCurrentLocation'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.ivIconWeather = Utils.findRequiredViewAsType(source, R.id.iv_icon_weather, "field 'ivIconWeather'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature_nav, "field 'tvTemperature'", TextView.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavAddressAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCurrentLocation = null;
    target.ivBackground = null;
    target.tvAddressName = null;
    target.ivIconWeather = null;
    target.tvTemperature = null;
    target.ivDarkBackground = null;
  }
}
