package com.gartevia.weatherforecast3.adformats;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.utility.Logger;

/**
 * Loads a full-screen ad from a list of placement ids, moving to the next id after each load
 * failure, and shows the ad when asked. A listener is told to show the gift button when an ad
 * finishes loading and to hide it when an ad is shown. The listener's onAdsClosed fires at once
 * when showAd cannot show anything, or when an ad that showAd started begins showing. Nothing is
 * ready until reloadAd has been called and a load has succeeded.
 */
public class InterstitialAd {
    private final Activity activity;
    private final AdsTimer.AdsListener callback;
    private final String[] unitIds;
    /**
     * showAd sets this flag so that only a show it started reports onAdsClosed; showIfReady leaves
     * the flag unset.
     */
    private volatile boolean showPending = false;
    /**
     * Counts failures across ids since the last reset, and limits each round to one attempt per
     * id.
     */
    private int failCount = 0;
    private int unitIndex = 0;
    private ATInterstitial interstitialAd;
    private boolean giftSuppressed = false;

    public InterstitialAd(Activity activity, String[] unitIds, AdsTimer.AdsListener callback) {
        this.activity = activity;
        this.unitIds = unitIds;
        this.callback = callback;
    }

    private void loadAd() {
        if (!AppConfig.adsEnabled) return;

        if (unitIndex >= unitIds.length) {
            unitIndex = 0;
        }
        String unitId = unitIds[unitIndex];
        // Each load replaces the previous ATInterstitial object, so isReady only looks at the
        // newest one.
        interstitialAd = new ATInterstitial(activity, unitId);
        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                Logger.d("onInterstitialAdLoaded - UnitId: " + unitId);
                if (callback != null && !giftSuppressed) {
                    callback.showGiftButton(true);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Logger.d("onInterstitialAdLoadFail - UnitId: " + unitId
                        + "\nErrorCode: " + adError.getCode()
                        + "\nErrorMessage: " + adError.getDesc()
                        + "\nPlatformMSG: " + adError.getPlatformMSG());
                onLoadFailed();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // The listener gets onAdsClosed when the ad starts showing, not when it closes;
                // the close callback below does nothing.
                if (showPending) {
                    showPending = false;
                    if (callback != null) callback.onAdsClosed();
                }
                if (callback != null) {
                    callback.showGiftButton(false);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });

        interstitialAd.load();
    }

    /**
     * With two ids, the first failure moves to id 1 and loads again. The second failure finds
     * failCount at 1, which is not below 1, so both counters reset with no new load, and nothing
     * is ready until reloadAd is called.
     */
    private void onLoadFailed() {
        if (failCount < unitIds.length - 1) {
            failCount++;
            unitIndex++;
            reloadAd();
        } else {
            failCount = 0;
            unitIndex = 0;
        }
    }

    public void showAd() {
        // Both checks must pass: an ad must be loaded, and AdsTimer.shouldShowAds(activity) must
        // allow a show at this moment.
        if (isReady() && AdsTimer.shouldShowAds(activity)) {
            showPending = true;
            interstitialAd.show(activity);
        } else {
            // Ad not ready or not to be shown now: notify the listener right away
            if (callback != null) {
                callback.onAdsClosed();
            }
        }
    }

    public void reloadAd() {
        loadAd();
    }

    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Shows the ad without marking a pending show, so no onAdsClosed follows from this call.
     */
    public void showIfReady() {
        if (isReady()) {
            interstitialAd.show(activity);
        }
    }
}
