/*
 * Assigns and clears the view fields of an hourly-forecast row holder. The constructor finds each
 * view by id in the row, and unbind() nulls them again; it can run only once per binding.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class AdapterWeatherHour$ViewHolder_ViewBinding implements Unbinder {
  private AdapterWeatherHour.ViewHolder target;

  @UiThread
  public AdapterWeatherHour$ViewHolder_ViewBinding(AdapterWeatherHour.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has a different type.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHourItem, "field 'tvHour'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.ivIconHourly, "field 'ivIconHourly'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterWeatherHour.ViewHolder target = this.target;
    // A repeated unbind() throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvTemperature = null;
    target.ivIconHourly = null;
  }
}
