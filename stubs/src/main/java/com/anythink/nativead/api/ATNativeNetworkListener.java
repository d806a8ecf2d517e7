/*
 * Stand-in for com.anythink.nativead.api.ATNativeNetworkListener of the AnyThink (TopOn) ads SDK,
 * which is not served to this build.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
