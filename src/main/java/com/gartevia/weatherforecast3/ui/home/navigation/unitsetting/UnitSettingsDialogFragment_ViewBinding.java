/*
 * Wires UnitSettingsDialogFragment to its inflated layout. The constructor stores seven views in
 * the fragment's fields and attaches handlers to five clickable views, which call the fragment's
 * row and done methods. The binding keeps those five views itself so that unbind can detach their
 * listeners before dropping every reference. unbind may run only once.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class UnitSettingsDialogFragment_ViewBinding implements Unbinder {
  private UnitSettingsDialogFragment target;

  /**
   * The clickable views are held here because the fragment has no fields for them, yet unbind
   * still needs them to clear their listeners.
   */
  private View rlDateFormat;

  private View rlWindSpeedFormat;

  private View rlPressureFormat;

  private View rlPrecipitationFormat;

  private View btnDone;

  @UiThread
  public UnitSettingsDialogFragment_ViewBinding(final UnitSettingsDialogFragment target,
      View source) {
    this.target = target;

    // One local variable is reused for each clickable view, which is then copied to its field and
    // given a listener.
    View view;
    // A lookup fails with an error naming the quoted field or method when an id is missing. Field
    // lookups also check the view's type.
    target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tg_temperature, "field 'tgTemperature'", ToggleButton.class);
    target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_time_format, "field 'tgTimeFormat'", ToggleButton.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    target.tvPressureFormat = Utils.findRequiredViewAsType(source, R.id.tv_pressure_format, "field 'tvPressureFormat'", TextView.class);
    target.tvPrecipitationFormat = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_format, "field 'tvPrecipitationFormat'", TextView.class);
    target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_distance_format, "field 'tvWindSpeedFormat'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_precipitation, "field 'tvPrecipitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_date_format, "method 'onClickDateFormat'");
    rlDateFormat = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateFormat();
      }
    });
    // The wind speed row is found through the rl_distance_format id.
    view = Utils.findRequiredView(source, R.id.rl_distance_format, "method 'onClickWindSpeed'");
    rlWindSpeedFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWindSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pressure_format, "method 'onClickPressure'");
    rlPressureFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPressure();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_precipitation_format, "method 'onClickPrecipitation'");
    rlPrecipitationFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrecipitation();
      }
    });
    // The done button goes through onClickDone, which saves through the presenter and dismisses
    // the dialog.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickDone'");
    btnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitSettingsDialogFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgTemperature = null;
    target.tgTimeFormat = null;
    target.tvDateFormat = null;
    target.tvPressureFormat = null;
    target.tvPrecipitationFormat = null;
    target.tvWindSpeedFormat = null;
    target.tvPrecipitation = null;

    // Listeners are removed before the views are dropped, so the views no longer reference
    // handlers that call back into the fragment.
    rlDateFormat.setOnClickListener(null);
    rlDateFormat = null;
    rlWindSpeedFormat.setOnClickListener(null);
    rlWindSpeedFormat = null;
    rlPressureFormat.setOnClickListener(null);
    rlPressureFormat = null;
    rlPrecipitationFormat.setOnClickListener(null);
    rlPrecipitationFormat = null;
    btnDone.setOnClickListener(null);
    btnDone = null;
  }
}
