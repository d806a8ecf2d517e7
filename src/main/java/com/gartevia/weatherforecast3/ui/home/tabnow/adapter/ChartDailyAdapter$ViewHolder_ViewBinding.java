/*
 * Connects a ChartDailyAdapter.ViewHolder to its row view: the constructor looks up the two
 * temperature TextViews and the bar ImageView by id and stores them on the holder, and unbind
 * later drops those references.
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

public class ChartDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChartDailyAdapter.ViewHolder target;

  /**
   * Butter Knife's findRequiredViewAsType throws an exception naming the quoted field if source
   * has no view with that id or the view is of another type.
   */
  @UiThread
  public ChartDailyAdapter$ViewHolder_ViewBinding(ChartDailyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartDailyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTempMax = null;
    target.tvTempMin = null;
    target.ivChart = null;
  }
}
