/*
 * Connects each view field of DailyAdapter.DailyItemViewHolder to its view in the row layout and
 * clears them all on unbind. Every lookup is required, so the row layout given to the holder must
 * contain all 23 ids with the stated widget types, or construction throws. Several fields are
 * named differently from their ids: tvDateHour reads tvDateHourly, tvWindSpeed reads tvWidSpeed,
 * tvWindChill reads tvWillChill, tvWindDect reads tvWindDrect, lnlMinMaxTemperature reads
 * llMinMaxTemperature and llDetailButton reads ll_detail_weather_item. When editing the layout,
 * search by id rather than by field name.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class DailyAdapter$DailyItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  private DailyAdapter.DailyItemViewHolder target;

  @UiThread
  public DailyAdapter$DailyItemViewHolder_ViewBinding(DailyAdapter.DailyItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or holds
    // another widget type.
    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
    target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tvTimeHour, "field 'tvTimeHour'", TextView.class);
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
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvWindDect = Utils.findRequiredViewAsType(source, R.id.tvWindDrect, "field 'tvWindDect'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary_item, "field 'tvSummary'", TextView.class);
    target.tvMoonPhases = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhases'", TextView.class);
    target.tvUVIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndex'", TextView.class);
    // The remaining bindings are not TextViews: the weather image, the two layout groups whose
    // visibility bind toggles, and the detail button container.
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.llTemperature = Utils.findRequiredViewAsType(source, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
    target.lnlMinMaxTemperature = Utils.findRequiredViewAsType(source, R.id.llMinMaxTemperature, "field 'lnlMinMaxTemperature'", LinearLayout.class);
    target.llDetailButton = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_item, "field 'llDetailButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the fields can still be cleared after the binding's own reference
    // is nulled.
    DailyAdapter.DailyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's view references lets the row views be released even while the holder
    // object lives on.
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
    target.tvMinTemperature = null;
    target.tvMaxTemperature = null;
    target.tvWindDect = null;
    target.tvDay = null;
    target.tvSummary = null;
    target.tvMoonPhases = null;
    target.tvUVIndex = null;
    target.ivWeather = null;
    target.llTemperature = null;
    target.lnlMinMaxTemperature = null;
    target.llDetailButton = null;
  }
}
