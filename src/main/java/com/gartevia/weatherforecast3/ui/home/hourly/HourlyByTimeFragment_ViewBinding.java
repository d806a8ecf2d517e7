/*
 * Holds an HourlyByTimeFragment and fills its toolbar, address and time TextViews, progress bar
 * and dark background ImageView from the fragment's root view through ButterKnife's Utils. unbind
 * nulls all five fields, which the fragment's null checks rely on, and clears the target so that a
 * repeated unbind throws IllegalStateException.
 */
package com.gartevia.weatherforecast3.ui.home.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HourlyByTimeFragment_ViewBinding implements Unbinder {
  private HourlyByTimeFragment target;

  @UiThread
  public HourlyByTimeFragment_ViewBinding(HourlyByTimeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from hourly_by_time_fragment or has another view
    // type, so every id must stay in that layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_hourly, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_time, "field 'tvTime'", TextView.class);
    target.materialProgressBar = Utils.findRequiredViewAsType(source, R.id.material_progress_bar, "field 'materialProgressBar'", MaterialProgressBar.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourlyByTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.tvTime = null;
    target.materialProgressBar = null;
    target.ivDarkBackground = null;
  }
}
