/*
 * Holds a RadioSelectAdapter.RadioSelectViewHolder and fills its tvText and cbSelect fields from
 * the row's tv_text TextView and radio_button RadioButton. unbind nulls both fields and clears the
 * target, so calling it twice throws IllegalStateException.
 */
package com.gartevia.weatherforecast3.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class RadioSelectAdapter$RadioSelectViewHolder_ViewBinding implements Unbinder {
  private RadioSelectAdapter.RadioSelectViewHolder target;

  @UiThread
  public RadioSelectAdapter$RadioSelectViewHolder_ViewBinding(
      RadioSelectAdapter.RadioSelectViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // Throws if radio_button is absent or is not a RadioButton, so the row layout must contain
    // both ids.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'cbSelect'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioSelectAdapter.RadioSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.cbSelect = null;
  }
}
