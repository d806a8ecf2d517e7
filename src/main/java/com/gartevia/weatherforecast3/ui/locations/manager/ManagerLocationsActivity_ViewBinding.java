/*
 * Wires the activity's annotated fields and click handlers to the inflated views and undoes that
 * on unbind. The constructor looks up each view by id in source, assigns it to the matching
 * activity field and attaches debounced click listeners for select, delete and add. The clickable
 * views are kept in this object so unbind can detach their listeners after the activity's fields
 * are cleared.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class ManagerLocationsActivity_ViewBinding implements Unbinder {
  private ManagerLocationsActivity target;

  private View viewSelectLocation;

  private View viewDeleteLocation;

  private View viewAddLocation;

  @UiThread
  public ManagerLocationsActivity_ViewBinding(final ManagerLocationsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when an id is missing from source, and the quoted text
    // names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit, "field 'toolbar'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_edit, "field 'llBannerBottom'", LinearLayout.class);
    target.tgCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tg_current_location, "field 'tgCurrentLocation'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.iv_select_location, "field 'ivSelectLocation' and method 'onClickSelectImage'");
    target.ivSelectLocation = Utils.castView(view, R.id.iv_select_location, "field 'ivSelectLocation'", ImageView.class);
    viewSelectLocation = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap runs onClickSelectImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_location, "field 'ivDeleteLocation' and method 'onClickDeleteImage'");
    target.ivDeleteLocation = Utils.castView(view, R.id.iv_delete_location, "field 'ivDeleteLocation'", ImageView.class);
    viewDeleteLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteImage();
      }
    });
    target.rvMyLocation = Utils.findRequiredViewAsType(source, R.id.rv_my_location, "field 'rvMyLocation'", RecyclerView.class);
    // The add-location row has no field on the activity; only its click handler is bound, so the
    // view is kept here just for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_add_location, "method 'onClickAddLocation'");
    viewAddLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerLocationsActivity target = this.target;
    // A second unbind throws instead of quietly running again on views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llBannerBottom = null;
    target.tgCurrentLocation = null;
    target.ivSelectLocation = null;
    target.ivDeleteLocation = null;
    target.rvMyLocation = null;

    // Removing the listeners stops them from holding the activity once the views outlive this
    // binding.
    viewSelectLocation.setOnClickListener(null);
    viewSelectLocation = null;
    viewDeleteLocation.setOnClickListener(null);
    viewDeleteLocation = null;
    viewAddLocation.setOnClickListener(null);
    viewAddLocation = null;
  }
}
