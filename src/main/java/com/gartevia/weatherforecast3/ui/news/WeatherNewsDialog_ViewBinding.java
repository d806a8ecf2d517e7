/*
 * Wires a WeatherNewsDialog to the views of its layout: the constructor looks up each required
 * view by id, stores it in the dialog's fields, and attaches listeners that forward clicks to the
 * dialog's handler methods. It keeps its own references to the four clickable views so that unbind
 * can later detach their listeners. unbind clears the dialog's view fields and those listeners,
 * and it may run only once for each binding.
 */
package com.gartevia.weatherforecast3.ui.news;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class WeatherNewsDialog_ViewBinding implements Unbinder {
  /**
   * Set on construction and nulled by unbind; unbind uses a null value here to detect a second
   * call.
   */
  private WeatherNewsDialog target;

  /**
   * Kept only so unbind can remove the click listener, since the dialog's own field is cleared
   * separately.
   */
  private View viewIvBackgroundWeatherNews;

  private View viewTvLinkToAppSettings;

  private View viewBtnGotIt;

  private View viewBtnMoreDetails;

  @UiThread
  public WeatherNewsDialog_ViewBinding(final WeatherNewsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, when the layout lacks the id,
    // so a missing view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews' and method 'onClickContainer'");
    target.ivBackgroundWeatherNews = Utils.castView(view, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews'", ImageView.class);
    viewIvBackgroundWeatherNews = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on the background
    // calls onClickContainer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContainer();
      }
    });
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.tvTempMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_min_unit, "field 'tvTempMinUnit'", TextView.class);
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempMaxUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_max_unit, "field 'tvTempMaxUnit'", TextView.class);
    // The field ivSummary is bound to the ivPrecipType id, so renaming either side requires
    // changing this line.
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivSummary'", ImageView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    // Like the background image, this view both fills a field and forwards its clicks, to
    // onOpenAppSettings.
    view = Utils.findRequiredView(source, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings' and method 'onOpenAppSettings'");
    target.tvLinkToAppSettings = Utils.castView(view, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings'", TextView.class);
    viewTvLinkToAppSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenAppSettings();
      }
    });
    target.llAdsWeatherNews = Utils.findRequiredViewAsType(source, R.id.ll_ads_weather_news, "field 'llAdsWeatherNews'", LinearLayout.class);
    target.llTurnOffFeature = Utils.findRequiredViewAsType(source, R.id.ll_turn_off_feature, "field 'llTurnOffFeature'", LinearLayout.class);
    target.llContentNews = Utils.findRequiredViewAsType(source, R.id.ll_content_news, "field 'llContentNews'", LinearLayout.class);
    target.containerWeatherNews = Utils.findRequiredViewAsType(source, R.id.container_weather_news, "field 'containerWeatherNews'", CardView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.cbNeverShowAgain = Utils.findRequiredViewAsType(source, R.id.cb_never_show_again, "field 'cbNeverShowAgain'", CheckBox.class);
    // The Got it and More details buttons have no field on the dialog; only their listeners are
    // wired, and the views are kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_got_it, "method 'onGotIt'");
    viewBtnGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotIt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_details, "method 'onMoreDetails'");
    viewBtnMoreDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreDetails();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherNewsDialog target = this.target;
    // Reading the target into a local and nulling the field first makes any later call fail here
    // instead of touching the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to the layout's views once it is unbound.
    target.ivBackgroundWeatherNews = null;
    target.tvAddressName = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.tvTempMin = null;
    target.tvTempMinUnit = null;
    target.tvTempMax = null;
    target.tvTempMaxUnit = null;
    target.ivSummary = null;
    target.tvSummary = null;
    target.tvWind = null;
    target.tvRainProbability = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvLinkToAppSettings = null;
    target.llAdsWeatherNews = null;
    target.llTurnOffFeature = null;
    target.llContentNews = null;
    target.containerWeatherNews = null;
    target.rlContainer = null;
    target.cbNeverShowAgain = null;

    // Removing the listeners stops the views from holding anonymous classes that capture the
    // dialog.
    viewIvBackgroundWeatherNews.setOnClickListener(null);
    viewIvBackgroundWeatherNews = null;
    viewTvLinkToAppSettings.setOnClickListener(null);
    viewTvLinkToAppSettings = null;
    viewBtnGotIt.setOnClickListener(null);
    viewBtnGotIt = null;
    viewBtnMoreDetails.setOnClickListener(null);
    viewBtnMoreDetails = null;
  }
}
