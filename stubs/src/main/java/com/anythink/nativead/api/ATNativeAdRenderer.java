/*
 * Stand-in for com.anythink.nativead.api.ATNativeAdRenderer of the AnyThink (TopOn) ads SDK, which
 * is not served to this build.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
