/*
 * Renders the daily forecast as RecyclerView rows, mixing day rows with native ad rows at
 * positions supplied through setShouldShowAdPositions. getItemViewType marks those positions with
 * HourlyAdapter.AD_ITEM. onCreateViewHolder and getItemResourceLayout test that same value to pick
 * NativeAdViewHolder with item_native_ad_list, or DailyItemViewHolder with item_hourly. The time
 * zone and moon phase are static fields shared by every instance and read by each day row's bind
 * and detail popup. An ad row records its position when bound, and checkAndSetNativeAdStatus
 * compares that position with the completely visible range to pause or resume the ad.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily.adapter;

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
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataDay;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DailyAdapter extends BaseRecyclerAdapter<DataDay, BaseItemViewHolder> {
    /**
     * The adapter's own copy of the ad positions; contains scans it on every getItemViewType call.
     */
    private List<Integer> mShouldShowAdPositions = new ArrayList<>();
    /**
     * Position of the most recently bound ad row, 0 until one is bound; with several ad rows, only
     * the last bound one is tracked.
     */
    private int mNativeAdPosition;

    /**
     * Both bounds are inclusive. With the ad at 3, it resumes when rows 0..3 are fully visible and
     * pauses when only rows 0..2 are.
     */
    public void checkAndSetNativeAdStatus(int firstCompletelyVisible, int lastCompletelyVisible) {
        // do not show ad if it's not visible
        if (mNativeAdPosition < firstCompletelyVisible || mNativeAdPosition > lastCompletelyVisible)
            NativeListAds.pauseNativeListAd();
        else
            NativeListAds.resumeNativeListAd();
    }

    /**
     * Ad rows use the view type that onCreateViewHolder and getItemResourceLayout check for.
     */
    @Override
    public int getItemViewType(int position) {
        // view type 2 is the native ad row
        return mShouldShowAdPositions.contains(position) ? HourlyAdapter.AD_ITEM : super.getItemViewType(position);
    }

    /**
     * Static so the static DailyItemViewHolder can read them; a setter call on any DailyAdapter
     * changes them for all instances.
     */
    private static String mTimeZone;
    private static double mMoonPhase;

    public void setMoonPhase(double moonPhase) {
        mMoonPhase = moonPhase;
    }

    /**
     * Replaces, rather than merges, the previous positions. The caller's list is copied, so later
     * edits to it do not change view types; a null list throws from addAll.
     */
    public void setShouldShowAdPositions(List<Integer> shouldShowAdPositions) {
        mShouldShowAdPositions.clear();
        mShouldShowAdPositions.addAll(shouldShowAdPositions);
    }

    public DailyAdapter(Context context, List<DataDay> lists) {
        super(context, lists);
    }

    public void setTimeZone(String mTimeZone) {
        DailyAdapter.mTimeZone = mTimeZone;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must agree with the check in getItemResourceLayout, or an ad layout would reach a day
        // holder or the reverse.
        if(viewType == HourlyAdapter.AD_ITEM){
            return new NativeAdViewHolder(mContext, getView(parent, viewType));
        } else {
            return new DailyItemViewHolder(mContext, getView(parent, viewType));
        }
    }

    /**
     * Not static, because bind writes the enclosing adapter's mNativeAdPosition. The DataDay
     * passed to bind is ignored; the row only hosts the ad.
     */
    class NativeAdViewHolder extends BaseItemViewHolder<DataDay> {

        private ViewGroup adContainer;

        public NativeAdViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
            // Looked up by R.id.native_ad_container in the ad row layout.
            adContainer = itemView.findViewById(R.id.native_ad_container);
        }

        @Override
        public void bind(DataDay dataItem) {
            adContainer.setVisibility(View.GONE);
            // for pausing the native ad when it scrolls out of view
            mNativeAdPosition = this.getAdapterPosition();
            // Show new native list ad
            NativeListAds.showNativeListAd(mContext, adContainer);
        }
    }

     static class DailyItemViewHolder extends BaseItemViewHolder<DataDay> {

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
        @BindView(R.id.tvMinTemperature)
        TextView tvMinTemperature;
        @BindView(R.id.tvMaxTemperature)
        TextView tvMaxTemperature;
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
        @BindView(R.id.llMinMaxTemperature)
        LinearLayout lnlMinMaxTemperature;
        @BindView(R.id.ll_detail_weather_item)
        LinearLayout llDetailButton;

        DailyItemViewHolder(Context context, View itemView){

            super(context, itemView, null, null);
        }

        private void scheduleDetailCheck() {
            // A Handler built without a Looper uses the current thread's looper, so
            // checkDetailsEmpty runs after bind returns, on a later turn of that loop. Each bind
            // posts a fresh check.
            new Handler().post(this::checkDetailsEmpty );
        }

        private void showWeatherDetail(DataDay day, View v) {
            // Reads the static time zone and moon phase when clicked, so the popup reflects
            // whatever was set last, not the values at bind time.
            new HourlyDetailBuilder().showDetail(mContext, day, null, mTimeZone, mMoonPhase);
        }

        // shows the detail button when any detail field has content
        private void checkDetailsEmpty() {
            // Only ever shows the button; hiding is left to bind, which sets it GONE at the start
            // of every bind, so a recycled row starts hidden.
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
            }
        }

        @Override
        public void bind(DataDay dailyWeather) {
            if (dailyWeather == null) return;
            // The row reuses the hourly layout, so the hour-only parts (time and single
            // temperature) are hidden, and the day name and min/max block are shown.
            tvDay.setVisibility(View.VISIBLE);
            llTemperature.setVisibility(View.GONE);
            tvTimeHour.setVisibility(View.GONE);
            llDetailButton.setVisibility(View.GONE);
            lnlMinMaxTemperature.setVisibility(View.VISIBLE);
            StringBuilder windDirection = new StringBuilder();
            StringBuilder chanceOfRain = new StringBuilder();
            StringBuilder moonPhases = new StringBuilder();
            windDirection.append(mContext.getString(R.string.details_weather_wind_direct)).append(" ");
            chanceOfRain.append(mContext.getString(R.string.lbl_rain_probability)).append(" ");
            moonPhases.append(mContext.getString(R.string.lbl_moon_phases)).append(" ");
            // When summaries are enabled for all languages, this block is skipped and tvSummary
            // keeps whatever visibility it already had. Otherwise only languages starting with
            // "en" or "vi" show it; for example, "en-US" shows and "de" hides.
            if (!AppConfig.getInstance().isSummaryForAllLanguages()) {
                if (LocaleHelper.getLanguage(mContext).startsWith("en") || LocaleHelper.getLanguage(mContext).startsWith("vi")) {
                    tvSummary.setVisibility(View.VISIBLE);
                } else {
                    tvSummary.setVisibility(View.GONE);
                }

            }

            // Built as label, space, "(" + precipitation type name + ")", then the formatted
            // probability with no space before it. trim later removes any outer spaces.
            chanceOfRain.append("(").append(WeatherUtils.getPrecipTypeName(mContext,dailyWeather.getPrecipType())).append(")").append(WeatherUtils.formatPrecipProbability(dailyWeather.getPrecipProbability()));
            tvSummary.setText(WeatherUtils.translateSummary(dailyWeather.getSummary(), mContext));
            tvDewPoit.setText(WeatherUtils.formatDewPoint(dailyWeather.getDewPoint()));
            tvMinTemperature.setText(WeatherUtils.formatTemperature(dailyWeather.getTemperatureMin()));
            tvMaxTemperature.setText(WeatherUtils.formatTemperature(dailyWeather.getTemperatureMax()));
            tvWindChill.setText(WeatherUtils.formatWindChill(dailyWeather.getApparentTemperatureMax()));

            // Read on every bind, so updateDataList in the fragment is enough to switch the unit
            // letter.
            if (AppSettings.getInstance().isFahrenheitTemperature()) {
                tvTypeTemperature.setText("F");

            } else {
                tvTypeTemperature.setText("C");

            }

            // Keeps at least one integer digit and up to three decimals: 0.12345 becomes "0.123"
            // and 2.0 becomes "2".
            DecimalFormat df = new DecimalFormat("#0.###");
            tvPrecipitation.setText(WeatherUtils.formatPrecipitation(mContext, dailyWeather.getPrecipIntensity(), df));
            String speed = mContext.getString(R.string.details_weather_wind_speed) + " " + WeatherUtils.formatWindSpeed(mContext, dailyWeather.getWindSpeed());
            tvWindSpeed.setText(speed);
            tvPressure.setText(WeatherUtils.formatPressure(mContext, dailyWeather.getPressure()));

            // The int cast truncates the number shown, while the level is taken from the unrounded
            // value; for example, 5.8 shows "5" alongside the level for 5.8.
            String str_uv_index = mContext.getString(R.string.lbl_index_uv) + ": " + ((int) dailyWeather.getUvIndex()) + " (" + WeatherUtils.getUvIndexLevel(mContext, dailyWeather.getUvIndex()) + ")";
            tvUVIndex.setText(str_uv_index);
            // The 1000L literal makes the product long, so a large time value cannot overflow int
            // arithmetic before formatting.
            tvDateHour.setText(DateFormatter.formatDateTimeWithOffset(mContext, dailyWeather.getTime() * 1000L, WeatherUtils.getTimezoneOffset(mTimeZone)));
            tvDay.setText(WeatherUtils.getDayName(dailyWeather.getTime(), mTimeZone, mContext));
            // The fraction is scaled to a percent and rounded: 0.437 becomes 44, shown as "44 %".
            // Humidity below is handled the same way.
            tvCloudCover.setText(MessageFormat.format("{0} %", String.valueOf(Math.round(dailyWeather.getCloudCover() * 100))));
            tvHumidity.setText(MessageFormat.format("{0} %", String.valueOf(Math.round(dailyWeather.getHumidity() * 100.0))));
            // The ozone value is inserted with MessageFormat's default, locale-aware formatting
            // for its type, followed by the Dobson unit string.
            tvOzone.setText(MessageFormat.format("{0} {1}", dailyWeather.getOzone(), mContext.getString(R.string.unit_dobson)));

            int idImageWeather = WeatherUtils.getWeatherIconRes(dailyWeather.getIcon(), dailyWeather.getSummary());
            windDirection.append(WeatherUtils.getWindDirection(dailyWeather.getWindBearing(), mContext));
            // Uses the adapter-wide moon phase, not this day's own value, so every row shows the
            // same phase.
            moonPhases.append(WeatherUtils.getMoonPhaseName(mMoonPhase, mContext));

            ivWeather.setImageResource(idImageWeather);
            tvWindDect.setText(windDirection.toString().trim());
            tvChanceOfRain.setText(chanceOfRain.toString().trim());
            tvMoonPhases.setText(moonPhases.toString().trim());
            // The listener captures this row's DataDay; rebinding the holder replaces it with the
            // new day's listener.
            llDetailButton.setOnClickListener(v -> showWeatherDetail(dailyWeather, v));
            this.scheduleDetailCheck();
        }
    }


    @Override
    protected int getItemResourceLayout(int viewType) {
        if(viewType == HourlyAdapter.AD_ITEM){
            return R.layout.item_native_ad_list;
        }
        // Day rows use the hourly item layout, whose views DailyItemViewHolder binds and partly
        // hides in bind.
        return R.layout.item_hourly;
    }
}
