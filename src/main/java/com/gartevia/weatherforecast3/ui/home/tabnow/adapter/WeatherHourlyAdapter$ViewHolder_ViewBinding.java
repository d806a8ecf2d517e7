/*
 * Connects a WeatherHourlyAdapter.ViewHolder to its row view. The constructor looks up the hour
 * label, the weather icon, and the rain probability text and icon, and stores them on the holder
 * for bind to fill. Unbind sets all four back to null and releases the holder.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

import me.grantland.widget.AutofitTextView;

public class WeatherHourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherHourlyAdapter.ViewHolder target;

  @UiThread
  public WeatherHourlyAdapter$ViewHolder_ViewBinding(WeatherHourlyAdapter.ViewHolder target, View source) {
    this.target = target;

    // The hour label is fetched as an AutofitTextView, so the view with this id in the layout must
    // be of that type or the lookup throws.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHourItem, "field 'tvHour'", AutofitTextView.class);
    target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.ivIconHourly, "field 'ivIconHourly'", ImageView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_hourly_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.ivRainProbability = Utils.findRequiredViewAsType(source, R.id.iv_hourly_rain_probability, "field 'ivRainProbability'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherHourlyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.ivIconHourly = null;
    target.tvRainProbability = null;
    target.ivRainProbability = null;
  }
}
