/*
 * Wires the three views of one location row into a ManagerLocationAdapter.ViewHolder and later
 * releases them. The constructor looks each view up by id in source and assigns it to the holder's
 * field, failing when a view is missing or has the wrong type. unbind drops the holder reference
 * and nulls those fields.
 */
package com.gartevia.weatherforecast3.ui.locations.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class ManagerLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManagerLocationAdapter.ViewHolder target;

  @UiThread
  public ManagerLocationAdapter$ViewHolder_ViewBinding(ManagerLocationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llMyLocation = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'llMyLocation'", LinearLayout.class);
    target.tvInfoLocation = Utils.findRequiredViewAsType(source, R.id.tvInfoLocation, "field 'tvInfoLocation'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerLocationAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyLocation = null;
    target.tvInfoLocation = null;
    target.ivDelete = null;
  }
}
