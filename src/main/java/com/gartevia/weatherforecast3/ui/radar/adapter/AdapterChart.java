/*
 * Fills the rows of a temperature scale list from RadarModel items. Each row shows a minimum and a
 * maximum temperature, either in Celsius as stored or converted to Fahrenheit, depending on the
 * app setting. The row's background color is chosen by its position in the list, not by its
 * values. onCreateViewHolder builds each holder from the item_chart layout, and the list passed to
 * the constructor goes to the base adapter.
 */
package com.gartevia.weatherforecast3.ui.radar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.models.radar.RadarModel;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;

import java.util.List;

public class AdapterChart extends BaseRecyclerAdapter<RadarModel,AdapterChart.ChartViewHolder> {
    /**
     * Kept for the color resource lookups in the holder's bind.
     */
    private Context mContext;

    public AdapterChart(Context context, List<RadarModel> listRadars) {
        super(context,listRadars);
        mContext = context;
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_chart;
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartViewHolder(mContext,getView(parent, viewType));
    }

    class ChartViewHolder extends BaseItemViewHolder<RadarModel>{
        TextView leftTemperatureView;
        TextView rightTemperatureView;
        LinearLayout temperatureBackground;

        /**
         * The views are looked up directly by id, not through binding annotations.
         */
        ChartViewHolder(Context context,View itemView) {
            super(context,itemView, null, null);
            leftTemperatureView = itemView.findViewById(R.id.tv_temperature_chart_left);
            rightTemperatureView = itemView.findViewById(R.id.tv_temperature_chart_right);
            temperatureBackground = itemView.findViewById(R.id.ll_temperature_chart);
        }

        @Override
        public void bind(RadarModel radarModel) {
            // The adapter position picks the color band below.
            int position = getAdapterPosition();
            // The setting is read on every bind, so rows that are rebound after a change show the
            // new unit. Celsius values are printed by plain string concatenation, while Fahrenheit
            // values are converted, rounded to a whole number and then formatted by WeatherUtils.
            final boolean isFahTemp = AppSettings.getInstance().isFahrenheitTemperature();
            if(!isFahTemp){
                leftTemperatureView.setText(radarModel.minTemperature + "");
                rightTemperatureView.setText(radarModel.maxTemperature + "");
            }else {
                long leftTem = Math.round(WeatherUtils.celsiusToFahrenheit(radarModel.minTemperature));
                long rightTem = Math.round(WeatherUtils.celsiusToFahrenheit(radarModel.maxTemperature));
                leftTemperatureView.setText(WeatherUtils.formatTemperature(leftTem));
                rightTemperatureView.setText(WeatherUtils.formatTemperature(rightTem));
            }

            // Most bands are three positions wide. For example, position 7 falls in the < 9 band
            // and gets temp_color7, position 19 gets color15 from the two-wide band of 18 and 19,
            // and positions 26 to 30 share color18. A position above 30 sets no color here.
            // getAdapterPosition returns -1 for a holder without a position, and -1 lands in the
            // first band.
            if(position < 3){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.temp_color3));
            }else if(position < 6){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.temp_color5));
            }else if(position < 9){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.temp_color7));
            }else if(position < 12){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.temp_color9));
            }else if(position < 15){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color11));
            }else if(position < 18){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color13));
            }else if(position < 20){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color15));
            }else if(position < 23){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color16));
            }else if(position < 26){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color17));
            }else if(position <= 30){
                temperatureBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color18));
            }
        }
    }
}
