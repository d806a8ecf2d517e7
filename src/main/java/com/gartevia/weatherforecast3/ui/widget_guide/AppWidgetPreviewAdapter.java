/*
 * Shows a list of widget previews in a RecyclerView. Each row inflates item_app_widgets,
 * ButterKnife fills the holder's view fields, and bind fills those views from an
 * AppWidgetPreviewItem. A lock overlay appears for widgets that WidgetUtils does not report as
 * unlocked, and the preview and background drawables are loaded through Glide. Tapping a card
 * passes the item's widgetKey to the WidgetItemClickListener given to the constructor; with a null
 * listener, taps do nothing.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

import java.util.List;

public class AppWidgetPreviewAdapter
        extends BaseRecyclerAdapter<AppWidgetPreviewItem, AppWidgetPreviewAdapter.ViewHolder> {

    private WidgetItemClickListener widgetItemListener;

    AppWidgetPreviewAdapter(Context context, List<AppWidgetPreviewItem> list, WidgetItemClickListener widgetItemListener) {
        super(context, list);
        this.widgetItemListener = widgetItemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, getView(parent, viewType));
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        // Every view type gets the same row layout, so viewType has no effect on inflation.
        return R.layout.item_app_widgets;
    }

    /**
     * The same resource serves as placeholder and as error image, so the target shows that
     * drawable even when the request fails. Any exception while starting the load is logged and
     * swallowed, so one bad row does not stop binding.
     */
    private void loadImageWithGlide(Context context, int imgRes, ImageView target) {
        try {
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .placeholder(imgRes)
                    .error(imgRes)
                    .priority(Priority.IMMEDIATE);
            Glide.with(context).load(imgRes).apply(options).into(target);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public class ViewHolder extends BaseItemViewHolder<AppWidgetPreviewItem> {

        @BindView(R.id.card_view)           CardView            cardView;
        @BindView(R.id.iv_background_preview) AppCompatImageView ivBackgroundPreview;
        @BindView(R.id.iv_widget_preview)   AppCompatImageView  ivWidgetPreview;
        @BindView(R.id.tv_widget_name)      TextView            tvWidgetName;
        @BindView(R.id.fr_lock)             FrameLayout         frLock;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
            // This must run before bind, which uses the @BindView fields that this call assigns.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(AppWidgetPreviewItem item) {
            // Holders are recycled, so the overlay is reset to hidden first. Without the reset, a
            // holder once bound to a locked widget would keep the lock after rebinding to an
            // unlocked one.
            frLock.setVisibility(View.GONE);
            // Show the lock overlay for widgets that are not unlocked yet
            if (!WidgetUtils.isWidgetUnlocked(this.mContext, item.widgetKey)) {
                frLock.setVisibility(View.VISIBLE);
            }
            tvWidgetName.setText(item.title);
            loadImageWithGlide(mContext, item.previewRes, ivWidgetPreview);
            // The background drawable is loaded the same way as the preview.
            loadImageWithGlide(mContext, item.backgroundRes, ivBackgroundPreview);
            // A new listener replaces the previous one on each bind and captures this item, so a
            // recycled card reports its current widgetKey.
            cardView.setOnClickListener(v -> {
                if (widgetItemListener != null)
                    widgetItemListener.onWidgetItemClick(item.widgetKey);
            });
        }

    }

    public interface WidgetItemClickListener {
        void onWidgetItemClick(String widgetKey);
    }
}
