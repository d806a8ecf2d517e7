/*
 * Shows a two-column grid of radar types inside this subview and keeps the chosen type in
 * AppSettings. Construction inflates the layout and restores the saved type, falling back to the
 * first offered type. It then builds the adapter with that selection. A tap goes through
 * onRadarTypeSelected, which needs network access, saves the type, updates the adapter's highlight
 * and asks the RadarMapView to rebuild the radar layer.
 */
package com.gartevia.weatherforecast3.ui.radar.dropmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.helpers.state.RadarConfig;
import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.radar.RadarType;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.subview.BaseSubView;
import com.gartevia.weatherforecast3.ui.radar.RadarMapView;
import com.gartevia.weatherforecast3.ui.radar.adapter.AdapterDropMenu;
import com.obralix.cn.weather.forecast.R;
import com.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarDropMenuView extends BaseSubView implements RadarTypeListener {
    private Context context;
    private RadarMapView listener;

    /**
     * Holds RadarUtils.defaultLayer only until restoreSelection replaces it with the saved
     * setting.
     */
    private String selectedType = RadarUtils.defaultLayer;
    private List<RadarType> radarTypes = new ArrayList<>();
    private AdapterDropMenu adapter;
    private List<String> typeNames;

    private View menuView;

    public RadarDropMenuView(Context context, List<String> typeNames, RadarMapView listener) {
        super(context);
        this.typeNames = typeNames;
        this.listener = listener;
        this.context = context;

        onCreate();
    }

    // Falls back to the first available radar type when the saved one is empty or not offered
    private void restoreSelection() {
        radarTypes.clear();
        radarTypes.addAll(RadarConfig.getRadarTypes(context, typeNames));
        selectedType = AppSettings.getInstance().getRadarType();

        // With no offered types there is nothing to fall back to, so the saved value is kept as it
        // is, even when empty.
        if (WeatherUtils.isEmpty(radarTypes)) {
            return;
        }

        // typeNames holds layer keys, so the saved type is converted before the membership check.
        // For example, a saved empty string, or a type whose key is not in typeNames, is replaced
        // by radarTypes.get(0).type and written back to settings.
        String layerKey = RadarUtils.toLayerKey(selectedType);

        if (selectedType.isEmpty() || !typeNames.contains(layerKey)) {
            selectedType = radarTypes.get(0).type;
            AppSettings.getInstance().setRadarType(selectedType);
        }
    }

    //region ===================== RadarTypeListener ===================

    @Override
    public void onRadarTypeSelected(RadarType type) {
        // Without a network the tap ends after a toast, and the selection, the setting and the map
        // all stay unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showToast(context, context.getString(R.string.network_not_found));
            return;
        }

        selectedType = type.type;
        AppSettings.getInstance().setRadarType(selectedType);
        adapter.setRadarType(selectedType);

        listener.buildMapRadar(type);
    }

    //endregion

    protected void setupRecyclerView() {
        // Built after restoreSelection, so the adapter starts with the filled list and the
        // restored type.
        adapter = new AdapterDropMenu(context, radarTypes, this, selectedType);
        RecyclerView rvMenu = menuView.findViewById(R.id.rv_drop_menu);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        rvMenu.setLayoutManager(mLayoutManager);
        rvMenu.setItemAnimator(new DefaultItemAnimator());
        rvMenu.setAdapter(adapter);
    }

    @Override
    public void onCreate() {
        // Inflated with no parent and then added, so inflate does not apply the layout's root
        // layout parameters.
        menuView = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);
        addView(menuView);

        restoreSelection();
        setupRecyclerView();
    }
}
