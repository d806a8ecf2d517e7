/*
 * Binds DailyFragment's rvDaily field to the R.id.rv_day view of the inflated layout and clears it
 * again on unbind. The lookup throws if the layout lacks that id or the view there is not a
 * RecyclerView.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class DailyFragment_ViewBinding implements Unbinder {
  private DailyFragment target;

  @UiThread
  public DailyFragment_ViewBinding(DailyFragment target, View source) {
    this.target = target;

    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'rvDaily'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyFragment target = this.target;
    // unbind may run once; a second call throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDaily = null;
  }
}
