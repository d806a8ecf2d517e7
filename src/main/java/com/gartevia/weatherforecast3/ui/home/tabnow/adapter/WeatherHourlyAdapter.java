/*
 * Lists hourly forecasts, one row per DataHour, with the hour, a weather icon and the
 * precipitation chance. The time offset passed to setTimeOffset is kept in a static field that the
 * static ViewHolder reads. The app's 12h or 24h setting is read on every bind and picks both the
 * time pattern and the width of the hour label.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.gartevia.weatherforecast3.ui.home.tabnow.NowFragment;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataHour;
import com.utility.NetworkUtils;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class WeatherHourlyAdapter extends BaseRecyclerAdapter<DataHour, WeatherHourlyAdapter.ViewHolder> {
    /**
     * Static, so it is shared by every instance; it is 0 until setTimeOffset is called and is
     * passed to DateFormatter.formatWithOffset with each hour's time.
     */
    private static int mTimeOffset;

    public WeatherHourlyAdapter(Context context, ArrayList<DataHour> dataHours) {
        super(context, dataHours);
    }

    public void setTimeOffset(int timezoneOffset) {
        this.mTimeOffset = timezoneOffset;
        // Rebinds every visible row so its hour label uses the new offset.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, getView(parent, viewType));
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_hourly_tab_now;
    }

    static class ViewHolder extends BaseItemViewHolder<DataHour> {
        @BindView(R.id.tvHourItem)
        AutofitTextView tvHour;
        @BindView(R.id.ivIconHourly)
        ImageView ivIconHourly;
        @BindView(R.id.tv_hourly_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.iv_hourly_rain_probability)
        ImageView ivRainProbability;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(DataHour dataHour) {
            if (dataHour == null) {
                return;
            }
            // These params are edited in place and reapplied with setLayoutParams once the width
            // is chosen, which makes the new width take effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvHour.getLayoutParams();
            int id = WeatherUtils.getWeatherIconRes(dataHour.getIcon(), dataHour.getSummary());
            ivIconHourly.setImageResource(id);

            if (!AppSettings.getInstance().isFormatTime12h()) {
                params.width = NetworkUtils.dpToPx(mContext, NowFragment.MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_24H);
                // getTime is in seconds, so it is scaled to milliseconds in long arithmetic before
                // formatting.
                tvHour.setText(DateFormatter.formatWithOffset(dataHour.getTime() * 1000L, mTimeOffset, "HH:mm"));
            } else {
                params.width = NetworkUtils.dpToPx(mContext, NowFragment.MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H);
                // The 12h text is lowercased and its dots are stripped, so a time formatted as
                // 03:00 P.M. is shown as 03:00 pm.
                tvHour.setText(DateFormatter.formatWithOffset(dataHour.getTime() * 1000L, mTimeOffset, "hh:mm a").toLowerCase().replaceAll("\\.", ""));
            }
            tvHour.setLayoutParams(params);

            // text size bound of 15 dp
            tvHour.setMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);

            int rainIconRes = WeatherUtils.getPrecipTypeIconRes(dataHour.getPrecipType());
            ivRainProbability.setImageResource(rainIconRes);
            // Math.round on a double gives a long, so 0.07 becomes 7 and the label reads 7%.
            String rainTxt = Math.round(dataHour.getPrecipProbability() * 100.0) + "%";
            tvRainProbability.setText(rainTxt);

        }
    }
}
