/*
 * Stand-in for com.anythink.nativead.api.NativeAd of the AnyThink (TopOn) ads SDK, which is not
 * served to this build. Rendering hands the renderer an ad without content, so the ad view shows an
 * empty placeholder; prepare reports the impression on the main thread.
 */
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final CustomNativeAd customNativeAd = new CustomNativeAd() {
    };
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        // This always passes 0 as the network firm id, while the SDK passes the id of the network
        // that filled the ad.
        View adView = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(adView, customNativeAd);
        view.removeAllViews();
        view.addView(adView);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // Click views and layout params are ignored, so no click or dislike callback ever fires.
        handler.post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(view, new ATAdInfo(placementId));
            }
        });
    }

    /**
     * Spelled as in the SDK.
     */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
        dislikeListener = null;
    }

    public void onPause() {
        // The stand-in plays no media, so there is nothing to pause.
    }

    public void onResume() {
        // The stand-in plays no media, so there is nothing to resume.
    }
}
