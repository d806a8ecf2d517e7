/*
 * Lists saved addresses in the navigation panel. Each row shows a name, a current-location marker,
 * the current weather icon, a background image and a temperature. The adapter keeps the list in
 * the base class's mDatas and creates one ViewHolder per row, each with the shared click listener.
 * It replaces entries by id when fresh data arrives. ViewHolder.bind reads the dark-background
 * preference and the address's cached weather to fill the row's views.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class NavAddressAdapter extends BaseRecyclerAdapter<Address, NavAddressAdapter.ViewHolder> {

    /**
     * The listener is stored in the base adapter before any holder exists, because
     * onCreateViewHolder passes mItemClickListener to each new holder.
     */
    public NavAddressAdapter(Context context, List<Address> list, OnItemClickListener listener) {
        super(context, list);
        setOnItemClickListener(listener);
    }

    @Override
    protected int getItemResourceLayout(int i) {
        return R.layout.item_address_nav;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, viewType);
        return new ViewHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void addOrUpdate(Address address) {
        if (address == null) return;
        int count = mDatas.size();
        for (int i = 0; i < count; i++) {
            Address addr = mDatas.get(i);
            if (addr != null && Long.compare(addr.getId(), address.getId()) == 0) {
                mDatas.set(i, address);
                notifyDataSetChanged();
                break;
            }
        }
    }

    static class ViewHolder extends BaseItemViewHolder<Address> {

        @BindView(R.id.iv_current_location)
        ImageView ivCurrentLocation;

        @BindView(R.id.iv_background)
        ImageView ivBackground;

        @BindView(R.id.tv_address_name)
        TextView tvAddressName;

        @BindView(R.id.iv_icon_weather)
        ImageView ivIconWeather;

        @BindView(R.id.tv_temperature_nav)
        TextView tvTemperature;

        @BindView(R.id.iv_dark_background)
        ImageView ivDarkBackground;

        public ViewHolder(Context context, View itemView, OnItemClickListener onItemClickListener) {
            super(context, itemView, onItemClickListener, null);
        }

        @Override
        public void bind(Address address) {
            // The overlay is set before the null check, so it follows the preference even when the
            // address is null.
            if (AppSettings.getInstance().isDarkBackgroundEnable()) {
                ivDarkBackground.setVisibility(View.VISIBLE);
            } else {
                ivDarkBackground.setVisibility(View.GONE);
            }
            if (address == null) return;
            String addressName = address.getAddressName();
            // A current-location row shows the marker. If it has no stored name, it falls back to
            // the localized current-location label.
            if (address.getIsCurrentAddress()) {
                ivCurrentLocation.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(addressName)) {
                    addressName = mContext.getString(R.string.txt_current_location);
                }
            } else {
                ivCurrentLocation.setVisibility(View.GONE);
            }
            tvAddressName.setText(addressName);
            WeatherEntity weather = address.getWeatherEntity();
            // When both the weather and its current block are present, the icon, background and
            // temperature all come from current data and the method returns early. Otherwise it
            // falls through to the placeholders below.
            if (weather != null) {
                Currently currently = weather.getCurrently();
                if (currently != null) {
                    //set image weather
                    ivIconWeather.setImageResource(WeatherUtils.getWeatherIconRes(weather.getCurrently().getIcon(), weather.getCurrently().getSummary()));
                    //set background weather
                    String bgUrl = WeatherUtils.getWeatherBackground(weather.getCurrently().getIcon());
                    WeatherUtils.loadImage(mContext, bgUrl, R.drawable.default_bg_widget, ivBackground);
                    //Set temperature
                    String temp = WeatherUtils.formatTemperature(currently.getTemperature())
                            + mContext.getString(R.string.unit_temperature)
                            + WeatherUtils.getTemperatureUnit();
                    // The text is built in this order: the formatted temperature, then the
                    // unit_temperature string, then the unit from
                    // WeatherUtils.getTemperatureUnit().
                    tvTemperature.setText(temp);
                    // Returning here keeps the placeholder code below from overwriting the real
                    // values.
                    return;
                }
            }
            // Without current weather, empty icon and summary strings go to the same helpers and
            // the temperature shows the default hint. This way a recycled row does not keep
            // another address's values.
            ivIconWeather.setImageResource(WeatherUtils.getWeatherIconRes("", ""));
            String bgUrl = WeatherUtils.getWeatherBackground("");
            WeatherUtils.loadImage(mContext, bgUrl, R.drawable.default_bg_widget, ivBackground);
            tvTemperature.setText(R.string.default_hint);
        }
    }
}
