/*
 * Checks the free configuration: not pro, no sale, only the 4x1 widget unlocked, and ads and
 * splash on. It then drives InterstitialAd and NativeAdLoader on the main looper. Each idle call
 * runs the load and show callbacks posted there, and the fields below record what reaches the
 * listeners.
 */
package com.gartevia.weatherforecast3.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.gartevia.weatherforecast3.AdsConfig;
import com.gartevia.weatherforecast3.AppFlags;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.adformats.AdsTimer;
import com.gartevia.weatherforecast3.adformats.InterstitialAd;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.ads.AdListener;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FreeInstallTest {
    /**
     * The last value passed to showGiftButton, which follows whether an interstitial is ready.
     */
    private boolean giftShown;
    /**
     * Counts onAdsClosed calls. They come both after a shown ad and when a show is held back.
     */
    private int closed;
    private int nativeFailed;

    @Test
    public void noProNoUnlockedWidgetsAndAdsRunThroughTheStandIn() {
        assertFalse(AppConfig.isProVersion || ConfigManager.getInstance().isProductSale());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AppConfig.ALL_WIDGETS_UNLOCKED || WidgetUtils.isWidgetUnlocked(activity, "Normal[4x3]"));
        assertTrue(WidgetUtils.isWidgetUnlocked(activity, "Normal[4x1]"));
        assertTrue(AppConfig.adsEnabled && AppFlags.adsEnabled && AdsConfig.nativeAdEnabled && AppFlags.splashEnabled);

        InterstitialAd ad = new InterstitialAd(activity, new String[]{"interstitial_1"}, new AdsTimer.AdsListener() {
            @Override
            public void showGiftButton(boolean isShow) {
                giftShown = isShow;
            }

            @Override
            public void onAdsClosed() {
                closed++;
            }
        });
        ad.reloadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the load completes, the ad is ready and the gift button is shown.
        assertTrue(giftShown && ad.isReady());
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // One close after the show. The shown ad is used up, so it is no longer ready and the gift
        // button is hidden.
        assertEquals(1, closed);
        assertFalse(giftShown || ad.isReady());

        // Within the interval after a show, a loaded ad is held back and the flow goes on.
        ad.reloadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Marks a show as having just happened, so the timer refuses the showAd that follows.
        AdsTimer.recordShowTime(activity);
        ad.showAd();
        // onAdsClosed fires without any idle, so the caller's flow continues at once, and the
        // unused ad stays ready.
        assertEquals(2, closed);
        assertTrue(ad.isReady());

        // A native ad asked for again while its first request is pending loads into the new place.
        NativeAdLoader nativeAd = new NativeAdLoader(activity, new String[]{"native_1"});
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode) {
                nativeFailed++;
            }
        });
        FrameLayout preload = new FrameLayout(activity), dialog = new FrameLayout(activity);
        nativeAd.showNativeAd(preload);
        // The second call comes before the looper has run the first request.
        nativeAd.showNativeAd(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, nativeFailed);
        // No failure is reported, and the loaded ad view ends up in the second container.
        assertEquals(1, dialog.getChildCount());
    }
}
