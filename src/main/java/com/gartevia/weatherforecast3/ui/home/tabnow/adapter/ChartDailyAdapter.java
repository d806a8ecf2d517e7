/*
 * Shows one bar per day in a RecyclerView chart, each row with a max and a min temperature label
 * and an ImageView whose height is scaled from the item's numbers. The base adapter inflates
 * item_chart_daily through getView, onCreateViewHolder wraps it in a ViewHolder, and bind fills
 * the labels and then resizes the bar.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.models.BarChartItem;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.List;

public class ChartDailyAdapter extends BaseRecyclerAdapter<BarChartItem, ChartDailyAdapter.ViewHolder> {
    public ChartDailyAdapter(Context context, List<BarChartItem> lstChart) {
        super(context, lstChart);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, getView(parent, viewType));
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_chart_daily;
    }

    static class ViewHolder extends BaseItemViewHolder<BarChartItem> {

        @BindView(R.id.tv_temp_max)
        TextView tvTempMax;
        @BindView(R.id.tv_temp_min)
        TextView tvTempMin;
        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChart;

        ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        private void updateBarHeight(View bar, BarChartItem item) {
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
                // Height = (165 dp in px / progressMax) * (progressMax - (max - tempMax)), in
                // integer arithmetic: with 330 px, progressMax 20, max 30 and tempMax 25, 330/20 =
                // 16 and 16 * 15 = 240 px. A progressMax of 0, or layout params that are not
                // LinearLayout ones, throws; the catch logs it and the bar keeps its previous
                // height.
                params.height = (NetworkUtils.dpToPx(mContext, 165) / item.getProgressMax()) * (item.getProgressMax() - (item.getMax() - item.getTempMax()));
                bar.setLayoutParams(params);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        @Override
        public void bind(BarChartItem item) {
            StringBuilder textMin = new StringBuilder();
            StringBuilder textMax = new StringBuilder();

            // Each value gets a leading space that trim later removes, so the label starts with
            // the number.
            textMin.append(" ").append(item.getTempMin());
            textMax.append(" ").append(item.getTempMax());

            // The degree mark is added only on API 21 and up; older devices show the bare number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textMin.append("ᵒ");
                textMax.append("ᵒ");
            }
            tvTempMin.setText(textMin.toString().trim());
            tvTempMax.setText(textMax.toString().trim());
            updateBarHeight(ivChart, item);
        }
    }
}
