/*
 * Places a ready banner or native ad view into a container the caller gives, or hides the
 * container when ads are off or either view is null. Both methods first detach the ad from any
 * other parent, so one ad view can move between screens. Both catch and log every exception, so
 * callers in UI code never get one. The native method also sizes the ad and centres it
 * horizontally in linear, frame or relative parents.
 */
package com.gartevia.weatherforecast3.adformats;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.utility.Logger;

public class AdViewHelper {
    public static void showBannerView(@Nullable ViewGroup parentView, ATBannerView bannerView) {
        try {
            if (!AppConfig.adsEnabled || bannerView == null || parentView == null) {
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
                return;
            } else {
                // A View may have only one parent, so adding it while it is attached elsewhere
                // would throw. Clearing the old parent also removes that parent's other children.
                if (bannerView.getParent() != null) {
                    // The banner is already in this container, so the method returns without
                    // changing the container's visibility or children.
                    if (bannerView.getParent() == parentView) {
                        return;
                    } else {
                        ((ViewGroup)bannerView.getParent()).removeAllViews();
                    }
                }

                parentView.setVisibility(View.VISIBLE);
                parentView.removeAllViews();
                parentView.addView(bannerView);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void showNativeAdView(@Nullable ViewGroup parentView, ATNativeAdView nativeAdView, int adWidth, int adHeight){
        try {
            if (!AppConfig.adsEnabled || nativeAdView == null || parentView == null) {
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
                return;
            } else {
                if (nativeAdView.getParent() != null) {
                    // Unlike the banner path, this path makes the container visible again, so a
                    // container hidden earlier comes back showing the same ad.
                    if (nativeAdView.getParent() == parentView) {
                        parentView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        ((ViewGroup) nativeAdView.getParent()).removeAllViews();
                    }
                }
                parentView.setVisibility(View.VISIBLE);
                parentView.removeAllViews();

                FrameLayout.LayoutParams contentLayout = new FrameLayout.LayoutParams(adWidth, adHeight);
                parentView.addView(nativeAdView, contentLayout);

                // addView converts params the parent does not accept into the parent's own type.
                // So the params read back here match the parent class, and the checks below set
                // the right gravity field.
                ViewGroup.LayoutParams layoutParams = nativeAdView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // Setting the edited params back requests a new layout, which is what makes the
                // centring take effect.
                nativeAdView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
