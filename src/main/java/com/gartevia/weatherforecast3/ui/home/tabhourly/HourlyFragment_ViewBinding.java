/*
 * Connects HourlyFragment's rvHour field to the R.id.rvHour view, throwing if that view is absent
 * or is not a RecyclerView. Unbinding nulls both the field and the stored target.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  @UiThread
  public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
    this.target = target;

    target.rvHour = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHour'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourlyFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHour = null;
  }
}
