/*
 * Connects an AppWidgetPreviewAdapter.ViewHolder to the views of one item layout. The constructor
 * looks up five views by id and stores them in the holder's fields, and unbind clears those fields
 * again and can succeed only once per binding.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class AppWidgetPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppWidgetPreviewAdapter.ViewHolder viewHolder;

  @UiThread
  public AppWidgetPreviewAdapter$ViewHolder_ViewBinding(AppWidgetPreviewAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from the
    // layout or the view has another type, so the item layout must contain all five ids.
    viewHolder.cardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'cardView'", CardView.class);
    viewHolder.ivBackgroundPreview = Utils.findRequiredViewAsType(view, R.id.iv_background_preview, "field 'ivBackgroundPreview'", AppCompatImageView.class);
    viewHolder.ivWidgetPreview = Utils.findRequiredViewAsType(view, R.id.iv_widget_preview, "field 'ivWidgetPreview'", AppCompatImageView.class);
    viewHolder.tvWidgetName = Utils.findRequiredViewAsType(view, R.id.tv_widget_name, "field 'tvWidgetName'", TextView.class);
    viewHolder.frLock = Utils.findRequiredViewAsType(view, R.id.fr_lock, "field 'frLock'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppWidgetPreviewAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null holder means unbind already ran; the holder is cleared before the view fields, so a
    // second call fails here.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    viewHolder.cardView = null;
    viewHolder.ivBackgroundPreview = null;
    viewHolder.ivWidgetPreview = null;
    viewHolder.tvWidgetName = null;
    viewHolder.frLock = null;
  }
}
