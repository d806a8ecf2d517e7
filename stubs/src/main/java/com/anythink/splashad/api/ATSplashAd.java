/*
 * Stand-in for com.anythink.splashad.api.ATSplashAd of the AnyThink (TopOn) ads SDK, which is not
 * served to this build. A load always succeeds in time; a shown ad reports shown and then dismissed.
 * Callbacks arrive on the main thread, as with the SDK. A shown ad is used up until the next load.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int fetchAdTimeout) {
        // requestInfo and fetchAdTimeout are ignored, so onAdLoadTimeout and onNoAdError never
        // fire.
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        // Nothing is added to container, while the SDK renders the splash ad into it.
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDismiss(info, null);
            }
        });
    }

    /**
     * Spelled as in the SDK.
     */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
