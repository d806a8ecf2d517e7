/*
 * Renders daily forecast rows. The adapter keeps a location time zone, a unit flag and an optional
 * listener, all fixed at construction, and creates holders from the item_day layout. Each holder
 * reads those adapter fields while binding a DataDay into a day label, a weather icon and
 * zero-padded minimum and maximum temperatures.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataDay;

import java.util.List;

public class AdapterWeatherDay extends BaseRecyclerAdapter<DataDay, AdapterWeatherDay.ViewHolder> {

    /**
     * Only whether this is null matters in bind(), where it switches on the underlined day label.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Time zone in which each item's timestamp is turned into a day name.
     */
    private String mTimeZone;
    /**
     * True shows the item's values as stored; false passes them through WeatherUtils.toCelsius
     * first.
     */
    private boolean isTempF;

    public AdapterWeatherDay(Context context, List<DataDay> data, String timeZone, boolean isTempF, OnItemClickListener onItemClickListener) {
        super(context, data);
        this.mTimeZone = timeZone;
        this.isTempF = isTempF;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AdapterWeatherDay.ViewHolder(mContext, getView(parent, viewType), mItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_day;
    }


    /**
     * Non-static inner class, so bind() reads the adapter's time zone, unit flag and listener
     * directly.
     */
    public class ViewHolder extends BaseItemViewHolder<DataDay> {

        @BindView(R.id.tvDayItem)
        TextView tvDay;
        @BindView(R.id.tvMinTemperature)
        TextView tvMinTemperature;
        @BindView(R.id.tvMaxTemperature)
        TextView tvMaxTemperature;
        @BindView(R.id.ivIconDay)
        ImageView ivIcon;

        ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(context, itemView, listener, null);
        }

        @Override
        public void bind(DataDay item) {
            String day = WeatherUtils.getDayName(item.getTime(), mTimeZone, mContext);
            // Underline the day label when the items are clickable
            if (itemClickListener != null) {
                // The Html.fromHtml overload that takes a mode flag exists only from API 24, so
                // older releases use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDay.setText(Html.fromHtml("<u>" + day + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    {
                        tvDay.setText(Html.fromHtml("<u>" + day + "</u>"));
                    }
                }
            } else {
                tvDay.setText(day);
            }
            int iconRes = WeatherUtils.getWeatherIconRes(item.getIcon(), item.getSummary());
            ivIcon.setImageResource(iconRes);
            // These rounded values only decide the padding; the texts below round again from the
            // item.
            long tempMax = Math.round(item.getTemperatureMax());
            long tempMin = Math.round(item.getTemperatureMin());
            long tempMaxC = Math.round(WeatherUtils.toCelsius(item.getTemperatureMax()));
            long tempMinC = Math.round(WeatherUtils.toCelsius(item.getTemperatureMin()));

            // Single-digit non-negative temperatures are padded with a leading zero
            if (isTempF) {
                // Example: a minimum of 7.4 rounds to 7 and shows "07"; -0.4 rounds to 0 and shows
                // "00"; -3 stays "-3"; 12 stays "12".
                if (tempMin < 10 && tempMin >= 0) {
                    tvMinTemperature.setText("0" + Math.round(item.getTemperatureMin()));
                } else {
                    tvMinTemperature.setText("" + Math.round(item.getTemperatureMin()));
                }
                if (tempMax < 10 && tempMax >= 0) {
                    tvMaxTemperature.setText("0" + Math.round(item.getTemperatureMax()));
                } else {
                    tvMaxTemperature.setText("" + Math.round(item.getTemperatureMax()));
                }

            } else {
                // Same padding rule applied to the converted values, with the maximum set before
                // the minimum here.
                if (tempMaxC < 10 && tempMaxC >= 0) {
                    tvMaxTemperature.setText("0" + Math.round(WeatherUtils.toCelsius(item.getTemperatureMax())));
                } else {
                    tvMaxTemperature.setText("" + Math.round(WeatherUtils.toCelsius(item.getTemperatureMax())));
                }
                if (tempMinC < 10 && tempMinC >= 0) {
                    tvMinTemperature.setText("0" + Math.round(WeatherUtils.toCelsius(item.getTemperatureMin())));
                } else {
                    tvMinTemperature.setText("" + Math.round(WeatherUtils.toCelsius(item.getTemperatureMin())));
                }
            }
        }
    }
}
