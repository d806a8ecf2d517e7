/*
 * Lists the radar map types in a drop menu and marks the one currently in use. Each row shows a
 * type's title and icon. The row whose type matches the stored radar type, ignoring case, gets the
 * active icon, the active background and black text, while the other rows get the plain icon, the
 * plain background and white text. Tapping a row passes its RadarType to the RadarTypeListener.
 */
package com.gartevia.weatherforecast3.ui.radar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.models.radar.RadarType;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.gartevia.weatherforecast3.ui.radar.dropmenu.RadarTypeListener;
import com.obralix.cn.weather.forecast.R;

import java.util.List;

public class AdapterDropMenu extends BaseRecyclerAdapter<RadarType, AdapterDropMenu.DropMenuHolder> {
    private Context mContext;
    private RadarTypeListener subViewListener;
    /**
     * Type key of the highlighted row; a null value matches no row, so every row looks inactive.
     */
    private String mRadarType;

    public AdapterDropMenu(Context context, List<RadarType> listRadarTypes, RadarTypeListener subViewListener, String type) {
        super(context, listRadarTypes);
        mContext = context;
        this.subViewListener = subViewListener;
        this.mRadarType = type;
    }

    public void setRadarType(String type) {
        mRadarType = type;
        // Rebinds every row, since both the old and the new highlighted row must change how they
        // look.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_menu_drop;
    }

    @Override
    public DropMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DropMenuHolder(mContext, getView(parent, viewType));
    }

    class DropMenuHolder extends BaseItemViewHolder<RadarType> {
        /**
         * AdapterDropMenu$DropMenuHolder_ViewBinding assigns these fields from the ids named here.
         */
        @BindView(R.id.iv_type_map_radar)
        ImageView ivTypeMapRadar;
        @BindView(R.id.tv_type_map_radar)
        TextView tvTypeMapRadar;
        @BindView(R.id.view_type_radar_item)
        ViewGroup viewGroupRadar;

        DropMenuHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(RadarType typeMap) {
            tvTypeMapRadar.setText(typeMap.title);
            if (typeMap.type.equalsIgnoreCase(mRadarType)) {
                ivTypeMapRadar.setImageResource(typeMap.iconActive);
                viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
                tvTypeMapRadar.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                ivTypeMapRadar.setImageResource(typeMap.icon);
                viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar);
                tvTypeMapRadar.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows and not an earlier one.
            viewGroupRadar.setOnClickListener(view -> onTypeClicked(typeMap, view));
        }

        private void onTypeClicked(RadarType typeMap, View view) {
            // Only forwards the tap; the highlight stays on the old row until setRadarType is
            // called.
            subViewListener.onRadarTypeSelected(typeMap);
        }
    }
}
