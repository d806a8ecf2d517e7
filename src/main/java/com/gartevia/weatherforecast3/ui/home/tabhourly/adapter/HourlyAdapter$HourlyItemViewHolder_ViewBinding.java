/*
 * Connects each view field of an HourlyItemViewHolder to the view with the matching id inside the
 * row's root view, and releases those references again in unbind. The constructor looks up
 * twenty-one views in a fixed order; each lookup must find a view of the stated type, or
 * construction fails with an error naming the field in the quoted description string. unbind may
 * run only once per instance, because it clears the stored target before nulling every field.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class HourlyAdapter$HourlyItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind and serves as the marker that
   * unbinding already happened.
   */
  private HourlyAdapter.HourlyItemViewHolder target;

  @UiThread
  public HourlyAdapter$HourlyItemViewHolder_ViewBinding(
      HourlyAdapter.HourlyItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails instead of returning null, so every id here must exist in
    // whichever layout was inflated for the row.
    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
    target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tvTimeHour, "field 'tvTimeHour'", TextView.class);
    // The field name and the layout id differ here (tvDateHour and tvDateHourly), so a rename must
    // keep this line, the @BindView annotation and the layout in step.
    target.tvDateHour = Utils.findRequiredViewAsType(source, R.id.tvDateHourly, "field 'tvDateHour'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitation'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tvWidSpeed, "field 'tvWindSpeed'", TextView.class);
    target.tvWindChill = Utils.findRequiredViewAsType(source, R.id.tvWillChill, "field 'tvWindChill'", TextView.class);
    target.tvDewPoit = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPoit'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCover'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvWindDect = Utils.findRequiredViewAsType(source, R.id.tvWindDrect, "field 'tvWindDect'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary_item, "field 'tvSummary'", TextView.class);
    target.tvMoonPhases = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhases'", TextView.class);
    target.tvUVIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndex'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.llTemperature = Utils.findRequiredViewAsType(source, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
    target.llDetailButton = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_item, "field 'llDetailButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourlyAdapter.HourlyItemViewHolder target = this.target;
    // A second call finds target already null and throws, so the holder is never unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the object no longer points at the holder once
    // unbinding starts.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views; the list mirrors the
    // constructor, so a view added there must also be cleared here.
    target.tvTypeTemperature = null;
    target.tvTimeHour = null;
    target.tvDateHour = null;
    target.tvHumidity = null;
    target.tvChanceOfRain = null;
    target.tvPrecipitation = null;
    target.tvWindSpeed = null;
    target.tvWindChill = null;
    target.tvDewPoit = null;
    target.tvCloudCover = null;
    target.tvOzone = null;
    target.tvPressure = null;
    target.tvTemperature = null;
    target.tvWindDect = null;
    target.tvDay = null;
    target.tvSummary = null;
    target.tvMoonPhases = null;
    target.tvUVIndex = null;
    target.ivWeather = null;
    target.llTemperature = null;
    target.llDetailButton = null;
  }
}
