/*
 * Connects a WeatherDailyAdapter.ViewHolder to its row view by looking up the day label, the
 * weather icon, and the rain probability text and icon by id and storing them on the holder;
 * unbind clears the same four fields.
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

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherDailyAdapter.ViewHolder target;

  @UiThread
  public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day_of_week, "field 'tvDay'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_hourly_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.ivRainProbability = Utils.findRequiredViewAsType(source, R.id.iv_hourly_rain_probability, "field 'ivRainProbability'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherDailyAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here and does not touch the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.ivSummary = null;
    target.tvRainProbability = null;
    target.ivRainProbability = null;
  }
}
