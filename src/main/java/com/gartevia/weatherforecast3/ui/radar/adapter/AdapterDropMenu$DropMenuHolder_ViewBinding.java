/*
 * Connects the three views of one drop menu row to the annotated fields of an
 * AdapterDropMenu.DropMenuHolder and later clears them. Each lookup throws if its id is missing
 * from the row or if the view has a different type. unbind nulls the holder reference first, so a
 * second call throws IllegalStateException instead of clearing again.
 */
package com.gartevia.weatherforecast3.ui.radar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class AdapterDropMenu$DropMenuHolder_ViewBinding implements Unbinder {
    private AdapterDropMenu.DropMenuHolder target;

    @UiThread
    public AdapterDropMenu$DropMenuHolder_ViewBinding(AdapterDropMenu.DropMenuHolder target, View source) {
        this.target = target;

        target.tvTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_map_radar, "field 'tvTypeMapRadar'", TextView.class);
        target.ivTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.iv_type_map_radar, "field 'ivTypeMapRadar'", ImageView.class);
        // viewGroupRadar accepts any ViewGroup, so the view with this id can be any layout type.
        target.viewGroupRadar = Utils.findRequiredViewAsType(source, R.id.view_type_radar_item, "field 'viewGroupRadar'",
                ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterDropMenu.DropMenuHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTypeMapRadar = null;
        target.ivTypeMapRadar = null;
        target.viewGroupRadar = null;
    }
}
