/*
 * Renders hourly forecast rows, each with a weather icon, a temperature and a clock time. The
 * adapter takes a time offset at construction and hands it to every holder it creates, because the
 * static holder class cannot reach adapter fields. The temperature unit and the 12/24-hour choice
 * are read from AppSettings on each bind, so a settings change shows the next time a row is bound.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataHour;

import java.util.List;

public class AdapterWeatherHour extends BaseRecyclerAdapter<DataHour, AdapterWeatherHour.ViewHolder> {

    /**
     * Offset passed to DateFormatter.formatWithOffset when each item's time is formatted.
     */
    private int offset;

    AdapterWeatherHour(Context context, List<DataHour> data, int offset) {
        super(context, data);
        mContext = context;
        this.offset = offset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getView(parent, viewType), mContext, offset);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_hour_view;
    }

    static class ViewHolder extends BaseItemViewHolder<DataHour> {

        @BindView(R.id.tvTemperature)
        TextView tvTemperature;
        @BindView(R.id.tvHourItem)
        TextView tvHour;
        @BindView(R.id.ivIconHourly)
        ImageView ivIconHourly;

        private int offset;

        ViewHolder(View itemView, Context context, int offset) {
            super(context, itemView, null, null);
            this.offset = offset;
        }

        @Override
        public void bind(DataHour item) {
            int iconRes = WeatherUtils.getWeatherIconRes(item.getIcon(), item.getSummary());
            ivIconHourly.setImageResource(iconRes);

            if (AppSettings.getInstance().isFahrenheitTemperature()) {
                tvTemperature.setText(String.valueOf(Math.round(item.getTemperature())));
            } else {
                tvTemperature.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(item.getTemperature()))));
            }

            if (!AppSettings.getInstance().isFormatTime12h()) {
                // getTime() is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, so large timestamps don't overflow an int.
                tvHour.setText(DateFormatter.formatWithOffset(item.getTime() * 1000L, offset, "HH:mm"));
            } else {
                // Every period is stripped from the 12-hour text, e.g. "03:00 p.m." becomes "03:00
                // pm".
                tvHour.setText(DateFormatter.formatWithOffset(item.getTime() * 1000L, offset, "hh:mm a").replaceAll("\\.", ""));
            }
        }
    }
}
