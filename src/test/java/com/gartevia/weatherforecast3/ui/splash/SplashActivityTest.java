/*
 * Checks that a freshly set-up SplashActivity, once the main looper has run what it posted, has
 * AdsTimer.shouldShowAds reporting false and is finishing, so control returns to whatever started
 * it.
 */
package com.gartevia.weatherforecast3.ui.splash;

import android.os.Looper;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.adformats.AdsTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the splash shows its ad (ads stand-in) and closes, back to the screen that started it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SplashActivityTest {

    @Test
    public void theSplashAdShowsThenTheSplashCloses() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs every task the activity posted during set-up, so the ad step and the finish have
        // both happened before the checks read their results.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AdsTimer.shouldShowAds(activity));
        assertTrue(activity.isFinishing());
    }
}
