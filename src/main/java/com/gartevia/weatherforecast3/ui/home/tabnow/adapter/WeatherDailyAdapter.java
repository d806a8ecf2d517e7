/*
 * Lists daily forecasts, one row per DataDay, each showing the weekday, a weather icon, and the
 * chance of precipitation with a precipitation-type icon. The time zone passed to setTimeZone is
 * held in a static field that the static ViewHolder reads during bind. Taps on the weekday label
 * go to the listener given to the constructor.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataDay;

import java.util.List;

public class WeatherDailyAdapter extends BaseRecyclerAdapter<DataDay, WeatherDailyAdapter.ViewHolder> {
    /**
     * Static, so one value is shared by every WeatherDailyAdapter; it is null until setTimeZone is
     * called.
     */
    private static String mTimeZone;
    private OnItemClickListener mItemClickListener;

    public WeatherDailyAdapter(Context context, List<DataDay> dataDays, OnItemClickListener listener) {
        super(context, dataDays);
        mItemClickListener = listener;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
        // Rebinds every visible row so its weekday label uses the new zone.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, getView(parent, viewType), mItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_daily;
    }

    static class ViewHolder extends BaseItemViewHolder<DataDay> {

        @BindView(R.id.tv_day_of_week)
        TextView tvDay;
        @BindView(R.id.iv_summary)
        ImageView ivSummary;
        @BindView(R.id.tv_hourly_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.iv_hourly_rain_probability)
        ImageView ivRainProbability;
        private OnItemClickListener clickListener;

        public ViewHolder(Context context, View itemView, OnItemClickListener clickListener) {
            super(context, itemView, null, null);
            this.clickListener = clickListener;
        }

        /**
         * Reports the whole row view together with the adapter position read at click time, so the
         * position follows later inserts or removals.
         */
        private void notifyItemClicked(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @Override
        public void bind(DataDay dataDay) {
            if (dataDay == null) {
                return;
            }
            // short day-of-week name in the location's time zone
            String datetime = DateFormatter.formatInTimeZone(dataDay.getTime() * 1000L, mTimeZone, "EEE");
            tvDay.setText(datetime);

            int iconRes = WeatherUtils.getWeatherIconRes(dataDay.getIcon(), dataDay.getSummary());
            ivSummary.setImageResource(iconRes);
            // A probability of 0.42 becomes 42 after scaling and rounding, shown as 42%.
            String rainTxt = Math.round(dataDay.getPrecipProbability() * 100.0F) + "%";
            ivRainProbability.setImageResource(WeatherUtils.getPrecipTypeIconRes(dataDay.getPrecipType()));
            tvRainProbability.setText(rainTxt);
            // Only the weekday label is clickable; the listener is set again on every bind, so a
            // recycled holder reports the item it shows now.
            tvDay.setOnClickListener(view -> notifyItemClicked(view));
        }
    }
}
