/*
 * Fills a RecyclerView list with hourly forecast rows and mixes native ad rows in at chosen
 * positions. getItemViewType returns AD_ITEM for any position in mShouldShowAdPositions and the
 * adapter-wide mViewType for every other position. onCreateViewHolder uses that value to pick
 * NativeAdViewHolder or HourlyItemViewHolder, and the layout comes from getItemResourceLayout. The
 * time zone and moon phase are static fields that the hourly holders read each time they bind, so
 * the setters should be called before rows are bound. An ad holder records its adapter position
 * when it binds, and checkAndSetNativeAdStatus compares that position with the visible range to
 * resume or pause the ad.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.adformats.NativeListAds;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.gartevia.weatherforecast3.ui.home.tabhourly.HourlyDetailBuilder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataHour;
import com.utility.Logger;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HourlyAdapter extends BaseRecyclerAdapter<DataHour, BaseItemViewHolder> {

  public static final int TAB_HOURLY = 0;
  public static final int HOURLY_BY_TIME = 1;
  public static final int AD_ITEM = 2;

  /**
   * Static, so a value set through one adapter instance is seen by every instance. It is also how
   * the static nested holder can read it.
   */
  private static double mMoonPhase;
  private static String mTimeZone;
  /**
   * Position of the ad row bound most recently. It stays 0 until some ad row binds.
   */
  private int mNativeAdPosition;
  private int mViewType;
  private List<Integer> mShouldShowAdPositions = new ArrayList<>();

  public HourlyAdapter(Context context, List<DataHour> items) {
    super(context, items);
  }

  /**
   * Both ends of the range are inclusive. With first 3 and last 8, an ad at 5 is resumed and an ad
   * at 10 is paused.
   */
  public void checkAndSetNativeAdStatus(int firstVisiblePos, int lastVisiblePos) {
    if (mNativeAdPosition >= firstVisiblePos && mNativeAdPosition <= lastVisiblePos) {
      NativeListAds.resumeNativeListAd();
    } else {
      NativeListAds.pauseNativeListAd();
    }
  }

  @Override
  protected int getItemResourceLayout(int viewType) {
    if (viewType == AD_ITEM) {
      return R.layout.item_native_ad_list;
    } else {
      // Normal rows choose their layout from the field mViewType, not from the viewType argument.
      // Changing the type after holders exist only affects rows inflated later.
      return mViewType == TAB_HOURLY
          ? R.layout.item_hourly
          : R.layout.item_hourly_by_time;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // A linear search in the list, with the int boxed to Integer. A position listed here shows an
    // ad in place of the hourly item at that index.
    if (mShouldShowAdPositions.contains(position)) {
      return AD_ITEM;
    }
    return mViewType;
  }

  public void setMoonPhase(double moonPhase) {
    mMoonPhase = moonPhase;
  }

  /**
   * SET POSITION TO SHOW NATIVE AD
   */
  public void setShouldShowAdPositions(List<Integer> positions) {
    // Replaces the whole list. No change notification is sent here, so the new positions show up
    // the next time rows are laid out or created.
    mShouldShowAdPositions.clear();
    mShouldShowAdPositions.addAll(positions);
  }

  public void setTimeZone(String timeZone) {
    mTimeZone = timeZone;
  }

  public void setViewType(int type) {
    mViewType = type;
  }

  @NonNull
  @Override
  public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseItemViewHolder holder;
    if (viewType == AD_ITEM) {
      holder = new NativeAdViewHolder(mContext, getView(parent, viewType));
    } else {
      // Uses mViewType for both the inflation and the holder, matching the layout choice in
      // getItemResourceLayout.
      holder = new HourlyItemViewHolder(mContext, getView(parent, mViewType), mViewType);
    }
    return holder;
  }

  /**
   * Non-static inner class, because bind writes the adapter's mNativeAdPosition.
   */
  class NativeAdViewHolder extends BaseItemViewHolder<DataHour> {

    private ViewGroup adContainer;

    public NativeAdViewHolder(Context context, View root) {
      super(context, root, null, null);
      adContainer = root.findViewById(R.id.native_ad_container);
    }

    @Override
    public void bind(DataHour hourly) {
      // Hidden first on each bind. The DataHour it is given is ignored.
      adContainer.setVisibility(View.GONE);
      // Records where the ad now sits, for later visibility checks in checkAndSetNativeAdStatus.
      mNativeAdPosition = getAdapterPosition();
      NativeListAds.showNativeListAd(mContext, adContainer);
    }
  }

  /**
   * Static nested class, so it reads the time zone and moon phase only through the adapter's
   * static fields.
   */
  static class HourlyItemViewHolder extends BaseItemViewHolder<DataHour> {

    private int viewType;
    @BindView(R.id.tvTypeTemperature)
    TextView tvTypeTemperature;
    @BindView(R.id.tvTimeHour)
    TextView tvTimeHour;
    @BindView(R.id.tvDateHourly)
    TextView tvDateHour;
    @BindView(R.id.tvHumidity)
    TextView tvHumidity;
    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRain;
    @BindView(R.id.tvPrecipitation)
    TextView tvPrecipitation;
    @BindView(R.id.tvWidSpeed)
    TextView tvWindSpeed;
    @BindView(R.id.tvWillChill)
    TextView tvWindChill;
    @BindView(R.id.tvDewPoint)
    TextView tvDewPoit;
    @BindView(R.id.tvCloudCover)
    TextView tvCloudCover;
    @BindView(R.id.tv_ozone)
    TextView tvOzone;
    @BindView(R.id.tvPressure)
    TextView tvPressure;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvWindDrect)
    TextView tvWindDect;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tv_summary_item)
    TextView tvSummary;
    @BindView(R.id.tv_moon_phases)
    TextView tvMoonPhases;
    @BindView(R.id.tv_uv_index)
    TextView tvUVIndex;

    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.llTemperature)
    LinearLayout llTemperature;
    @BindView(R.id.ll_detail_weather_item)
    LinearLayout llDetailButton;
    /**
     * Looked up only for HOURLY_BY_TIME rows and null in the other layout. bind checks for null
     * before using it.
     */
    private View viewLine;

    HourlyItemViewHolder(Context context, View root, int viewType) {
      super(context, root, null, null);
      this.viewType = viewType;
      if (viewType == HOURLY_BY_TIME) {
        viewLine = root.findViewById(R.id.view_line);
      }
    }

    /**
     * Hides the button, then posts the data check to the current thread's looper. The check
     * therefore runs after bind has returned.
     */
    private void initDetailButton() {
      llDetailButton.setVisibility(View.GONE);
      new Handler().post(() -> showDetailButtonIfHasData());
    }

    private void onDetailButtonClick(DataHour hourly, View view) {
      new HourlyDetailBuilder().showHourlyDetail(mContext, null, hourly, mTimeZone, mMoonPhase);
    }

    /**
     * Makes the button visible if any of thirteen detail texts is non-empty. It never hides the
     * button; hiding is left to initDetailButton, which runs first.
     */
    private void showDetailButtonIfHasData() {
      if (WeatherUtils.hasText(tvHumidity)
          || WeatherUtils.hasText(tvChanceOfRain)
          || WeatherUtils.hasText(tvPrecipitation)
          || WeatherUtils.hasText(tvWindSpeed)
          || WeatherUtils.hasText(tvWindChill)
          || WeatherUtils.hasText(tvDewPoit)
          || WeatherUtils.hasText(tvCloudCover)
          || WeatherUtils.hasText(tvPressure)
          || WeatherUtils.hasText(tvOzone)
          || WeatherUtils.hasText(tvSummary)
          || WeatherUtils.hasText(tvUVIndex)
          || WeatherUtils.hasText(tvMoonPhases)
          || WeatherUtils.hasText(tvWindDect)) {
        llDetailButton.setVisibility(View.VISIBLE);
      }//check exits valid data
    }

    @Override
    public void bind(DataHour hourly) {
      // A null item returns early and leaves whatever the recycled row last showed.
      if (hourly == null) return;
      if (viewType == HOURLY_BY_TIME && viewLine != null) {
        // The first row hides its divider line. Every other row shows it again, undoing a recycled
        // hidden state.
        if (this.getAdapterPosition() == 0) {
          viewLine.setVisibility(View.GONE);
        } else {
          viewLine.setVisibility(View.VISIBLE);
        }
      }
      tvDay.setVisibility(View.GONE);
      llTemperature.setVisibility(View.VISIBLE);
      // Each label gets a trailing space. Trimming at the end removes it when the appended value
      // turns out empty.
      StringBuilder builderWindDirection = new StringBuilder(mContext.getString(R.string.details_weather_wind_direct) + " ");
      StringBuilder builderRain = new StringBuilder(mContext.getString(R.string.lbl_rain_probability) + " ");
      StringBuilder builderMoonPhase = new StringBuilder(mContext.getString(R.string.lbl_moon_phases) + " ");
      // When summaries are not enabled for all languages, only English and Vietnamese locales show
      // them. Otherwise the visibility is left unchanged.
      if (!AppConfig.getInstance().isSummaryForAllLanguages()) {
        if (LocaleHelper.getLanguage(mContext).startsWith("en")
            || LocaleHelper.getLanguage(mContext).startsWith("vi")) {
          tvSummary.setVisibility(View.VISIBLE);
        } else {
          tvSummary.setVisibility(View.GONE);
        }
      }
      // Builds text such as label, space, "(type)", then the formatted probability with no
      // separator.
      builderRain.append("(").append(WeatherUtils.getPrecipTypeName(mContext, hourly.getPrecipType())).append(")")
          .append(WeatherUtils.formatPrecipProbability(hourly.getPrecipProbability()));
      tvSummary.setText(WeatherUtils.translateSummary(hourly.getSummary(), mContext));
      tvDewPoit.setText(WeatherUtils.formatDewPoint(hourly.getDewPoint()));
      tvTemperature.setText(WeatherUtils.formatTemperature(hourly.getTemperature()));
      tvWindChill.setText(WeatherUtils.formatWindChill(hourly.getApparentTemperature()));
      if (AppSettings.getInstance().isFahrenheitTemperature()) {
        tvTypeTemperature.setText("F");
      } else {
        tvTypeTemperature.setText("C");
      }
      tvPrecipitation.setText(WeatherUtils.formatPrecipitation(mContext, hourly.getPrecipIntensity(), new DecimalFormat("#0.###")));
      String windSpeed = mContext.getString(R.string.details_weather_wind_speed) + " " + WeatherUtils.formatWindSpeed(mContext, hourly.getWindSpeed());
      tvWindSpeed.setText(windSpeed);
      tvPressure.setText(WeatherUtils.formatPressure(mContext, hourly.getPressure()));

      // The number is truncated but the level uses the raw value. For example, 5.7 shows as 5 with
      // the level for 5.7.
      String uvIndex = mContext.getString(R.string.lbl_index_uv) + ": " + (int) hourly.getUvIndex() + " (" + WeatherUtils.getUvIndexLevel(mContext, hourly.getUvIndex()) + ")";
      tvUVIndex.setText(uvIndex);
      int timeOffset = WeatherUtils.getTimezoneOffset(mTimeZone);
      Logger.d("TIME ZONE: " + mTimeZone);
      if (!AppSettings.getInstance().isFormatTime12h()) {
        // The time appears to be in seconds and is multiplied by 1000L to get milliseconds. The
        // long literal makes the product long before the offset is applied.
        tvTimeHour.setText(DateFormatter.formatWithOffset(hourly.getTime() * 1000L, timeOffset, "HH:mm"));
      } else {
        tvTimeHour.setText(DateFormatter.formatWithOffset(hourly.getTime() * 1000L, timeOffset, "hh:mm a"));
      }
      tvDateHour.setText(DateFormatter.formatDateTimeWithOffset(mContext, hourly.getTime() * 1000L, timeOffset));
      // The fraction is scaled to a percentage. For example, 0.456 becomes 45.6, rounds to 46 and
      // shows as "46 %".
      tvCloudCover.setText(MessageFormat.format("{0} %", Math.round(hourly.getCloudCover() * 100)));
      tvHumidity.setText(MessageFormat.format("{0} %", Math.round(hourly.getHumidity() * 100)));
      tvOzone.setText(MessageFormat.format("{0} {1}", hourly.getOzone(), mContext.getString(R.string.unit_dobson)));
      int iconRes = WeatherUtils.getWeatherIconRes(hourly.getIcon(), hourly.getSummary());
      builderWindDirection.append(WeatherUtils.getWindDirection(hourly.getWindBearing(), mContext));
      builderMoonPhase.append(WeatherUtils.getMoonPhaseName(mMoonPhase, mContext));
      tvWindDect.setText(builderWindDirection.toString().trim());
      ivWeather.setImageResource(iconRes);
      tvChanceOfRain.setText(builderRain.toString().trim());
      tvMoonPhases.setText(builderMoonPhase.toString().trim());
      // The listener is set again on every bind so a recycled holder opens the hour it currently
      // shows.
      llDetailButton.setOnClickListener(view -> onDetailButtonClick(hourly, view));
      // Called last so the posted check sees the texts set above.
      initDetailButton();
    }

  }
}
