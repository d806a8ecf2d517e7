/*
 * Wires a PrivacyPolicyFragment to its layout: it assigns the text view, agree box, and start
 * button to the fragment's fields. It also forwards checked-state changes to onAgreeStateChanged
 * and button clicks to onStartUsingApp. unbind clears those fields and both listeners, and it can
 * run only once.
 */
package com.gartevia.weatherforecast3.ui.privacy;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  /**
   * Kept so unbind can remove the checked-change listener after the fragment's cbAgree field is
   * cleared.
   */
  private View viewCbAgree;

  private View viewBtnStartUsingApp;

  @UiThread
  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    // Each lookup throws, with this description in the message, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.cb_agree, "field 'cbAgree' and method 'onAgreeStateChanged'");
    target.cbAgree = Utils.castView(view, R.id.cb_agree, "field 'cbAgree'", AppCompatCheckBox.class);
    viewCbAgree = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        target.onAgreeStateChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_using_app, "field 'btnStartUsingApp' and method 'onStartUsingApp'");
    target.btnStartUsingApp = Utils.castView(view, R.id.btn_start_using_app, "field 'btnStartUsingApp'", AppCompatButton.class);
    viewBtnStartUsingApp = view;
    // The debouncing listener suppresses rapid repeat taps, so agreement is stored once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartUsingApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // A second call throws because target was nulled during the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacyPolicy = null;
    target.cbAgree = null;
    target.btnStartUsingApp = null;

    ((CompoundButton) viewCbAgree).setOnCheckedChangeListener(null);
    viewCbAgree = null;
    // Clearing both listeners stops the views from retaining anonymous classes that capture the
    // fragment.
    viewBtnStartUsingApp.setOnClickListener(null);
    viewBtnStartUsingApp = null;
  }
}
