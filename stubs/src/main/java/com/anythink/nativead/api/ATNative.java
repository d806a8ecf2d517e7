/*
 * Stand-in for com.anythink.nativead.api.ATNative of the AnyThink (TopOn) ads SDK, which is not
 * served to this build. A request always succeeds and is reported on the main thread, as the SDK
 * does; after that getNativeAd hands out an ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private boolean loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    /**
     * Null until a request has finished.
     */
    public NativeAd getNativeAd() {
        // Once loaded, this hands out a new ad on every call, while the SDK returns each loaded ad
        // only once.
        return loaded ? new NativeAd(placementId) : null;
    }
}
