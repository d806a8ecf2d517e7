/*
 * Connects the views of the radar screen's layout to fields of a RadarActivity and later
 * disconnects them. The constructor looks up each view by id inside the given root view and
 * assigns it to the matching activity field. unbind drops the activity reference and nulls those
 * fields, so the views are no longer held through the activity. The constructor needs the layout
 * to exist already, and unbind can succeed only once per binding.
 */
package com.gartevia.weatherforecast3.ui.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class RadarActivity_ViewBinding implements Unbinder {
    private RadarActivity target;

    /**
     * Every lookup is required: Butter Knife's findRequiredViewAsType throws if the id is absent
     * from source or if the view is not of the requested class, and it uses the quoted field text
     * in its message.
     */
    @UiThread
    public RadarActivity_ViewBinding(RadarActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_radar, "field 'toolbar'", Toolbar.class);
        target.lnlTitle = Utils.findRequiredViewAsType(source, R.id.lnl_title, "field 'lnlTitle'", LinearLayout.class);
        target.webViewRadar = Utils.findRequiredViewAsType(source, R.id.web_view_radar, "field 'webViewRadar'", WebView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvAddressRadar = Utils.findRequiredViewAsType(source, R.id.tv_address_radar, "field 'tvAddressRadar'", TextView.class);
        target.tvTypeRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_radar, "field 'tvTypeRadar'", TextView.class);
        target.ivSwitchWeather = Utils.findRequiredViewAsType(source, R.id.iv_switch_weather, "field 'ivSwitchWeather'", ImageView.class);
        // fabWeatherForecast is looked up as an ImageView, so the view with this id in the layout
        // must be an ImageView or a subclass of it.
        target.fabWeatherForecast =
                Utils.findRequiredViewAsType(source, R.id.fab_weather_forecast, "field 'fabWeatherForecast'", ImageView.class);
        // The field name and the id differ here and for llBanner below (iv_radar_reload,
        // ll_ads_radar), so a rename on either side has to be matched here.
        target.btnReloadMap = Utils.findRequiredViewAsType(source, R.id.iv_radar_reload, "field 'btnReloadMap'", ImageView.class);
        target.ivNextRadar = Utils.findRequiredViewAsType(source, R.id.iv_next_radar, "field 'ivNextRadar'", ImageView.class);
        target.ivPreviousRadar = Utils.findRequiredViewAsType(source, R.id.iv_previous_radar, "field 'ivPreviousRadar'", ImageView.class);
        target.frDropMenuRadar =
                Utils.findRequiredViewAsType(source, R.id.fr_drop_menu_radar, "field 'frDropMenuRadar'", FrameLayout.class);
        target.frTemperatureRadar =
                Utils.findRequiredViewAsType(source, R.id.fr_temperature_radar, "field 'frTemperatureRadar'", FrameLayout.class);
        target.frChangePage = Utils.findRequiredViewAsType(source, R.id.fr_change_page, "field 'frChangePage'", RelativeLayout.class);
        target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_ads_radar, "field 'llBanner'", LinearLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout_radar, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadarActivity target = this.target;
        // The stored reference doubles as a once-only flag: a second unbind finds it null and
        // throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that the binding stops holding the
        // activity, while the local copy still serves the assignments below.
        this.target = null;

        target.toolbar = null;
        target.lnlTitle = null;
        target.webViewRadar = null;
        target.rlProgress = null;
        target.tvProgress = null;
        target.tvAddressRadar = null;
        target.tvTypeRadar = null;
        target.ivSwitchWeather = null;
        target.fabWeatherForecast = null;
        target.btnReloadMap = null;
        target.ivNextRadar = null;
        target.ivPreviousRadar = null;
        target.frDropMenuRadar = null;
        target.frTemperatureRadar = null;
        target.frChangePage = null;
        target.llBanner = null;
        target.drawerLayout = null;
    }
}
