/*
 * Stand-in for com.anythink.interstitial.api.ATInterstitial of the AnyThink (TopOn) ads SDK, which
 * is not served to this build. A load always succeeds; a shown ad reports shown and then closed.
 * Callbacks arrive on the main thread, as with the SDK. A shown ad is used up until the next load.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        // This never fails, while the SDK can call onInterstitialAdLoadFail.
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        // The activity is ignored and no video callback fires, and close follows show at once.
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
