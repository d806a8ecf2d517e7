/*
 * Connects TabRadarFragment to its layout. The constructor looks up each view by id in source,
 * assigns it to the fragment's field, and attaches click listeners that call the fragment's drop
 * menu, reload and relocate handlers. unbind reverses this by nulling every view field and
 * removing each listener, and the fragment's null checks on views rely on that. Each lookup throws
 * if its id is missing from the layout, and a second unbind throws.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class TabRadarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TabRadarFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View viewDropMenu;

  private View viewRelocate;

  private View viewRadarReload;

  @UiThread
  public TabRadarFragment_ViewBinding(final TabRadarFragment target, View source) {
    this.target = target;

    View view;
    target.tvTypeRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_radar, "field 'tvTypeRadar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_drop_menu, "field 'ivDropMenu' and method 'onShowMenuRadarOverlayType'");
    target.ivDropMenu = Utils.castView(view, R.id.iv_drop_menu, "field 'ivDropMenu'", ImageView.class);
    viewDropMenu = view;
    // DebouncingOnClickListener ignores clicks that arrive in the same frame as an earlier one, so
    // a double tap does not toggle the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMenuRadarOverlayType();
      }
    });
    target.webViewRadar = Utils.findRequiredViewAsType(source, R.id.web_view_radar, "field 'webViewRadar'", WebView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.frDropMenuRadar = Utils.findRequiredViewAsType(source, R.id.fr_drop_menu_radar, "field 'frDropMenuRadar'", FrameLayout.class);
    target.rllContentRadar = Utils.findRequiredViewAsType(source, R.id.rl_content_radar, "field 'rllContentRadar'", RelativeLayout.class);
    target.lnlActionRadar = Utils.findRequiredViewAsType(source, R.id.lnl_action_radar, "field 'lnlActionRadar'", LinearLayout.class);
    // rlLayers, ivRadarReload and ivRelocate are plain View fields, so no cast is needed.
    target.rlLayers = Utils.findRequiredView(source, R.id.rl_layers, "field 'rlLayers'");
    view = Utils.findRequiredView(source, R.id.iv_radar_reload, "field 'ivRadarReload' and method 'onReload'");
    target.ivRadarReload = view;
    viewRadarReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_move_to_current_location, "field 'ivRelocate' and method 'moveToCurrentLocation'");
    target.ivRelocate = view;
    viewRelocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToCurrentLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabRadarFragment target = this.target;
    // Unbinding twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeRadar = null;
    target.ivDropMenu = null;
    target.webViewRadar = null;
    target.tvProgress = null;
    target.rlProgress = null;
    target.frDropMenuRadar = null;
    target.rllContentRadar = null;
    target.lnlActionRadar = null;
    target.rlLayers = null;
    target.ivRadarReload = null;
    target.ivRelocate = null;

    // The listeners are removed so the views no longer hold the fragment.
    viewDropMenu.setOnClickListener(null);
    viewDropMenu = null;
    viewRadarReload.setOnClickListener(null);
    viewRadarReload = null;
    viewRelocate.setOnClickListener(null);
    viewRelocate = null;
  }
}
