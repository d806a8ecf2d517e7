/*
 * Connects SearchLocationActivity to its layout. Six views are looked up by id and stored in the
 * activity's fields, and two views get click listeners that call onClickLoadAddressOnServer and
 * onClickCancelSearch. The clickable views are also kept here, so unbind can detach their
 * listeners after nulling the activity's fields.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  private View viewRecentAddressSearched;

  private View viewClose;

  @UiThread
  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
    this.target = target;

    View view;
    target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'rlBannerBottom'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_location, "field 'etSearch'", EditText.class);
    // The recent-address label is looked up once and serves both as a field and as a click target;
    // castView checks its type after the lookup.
    view = Utils.findRequiredView(source, R.id.tv_recent_address_searched, "field 'tvRecentAddressSearched' and method 'onClickLoadAddressOnServer'");
    target.tvRecentAddressSearched = Utils.castView(view, R.id.tv_recent_address_searched, "field 'tvRecentAddressSearched'", TextView.class);
    viewRecentAddressSearched = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadAddressOnServer();
      }
    });
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.lnl_search_container, "field 'rootContainer'", LinearLayout.class);
    // The close icon has no field in the activity, so only its click handler is bound; viewClose
    // keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickCancelSearch'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBannerBottom = null;
    target.etSearch = null;
    target.tvRecentAddressSearched = null;
    target.rvAddress = null;
    target.progressBar = null;
    target.rootContainer = null;

    viewRecentAddressSearched.setOnClickListener(null);
    viewRecentAddressSearched = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
