/*
 * Shows a full-screen splash image while a splash ad is fetched and displayed, then finishes the
 * activity. onViewCreate builds the ATSplashAd from the first placement id in a resource array. If
 * an ad is already cached it is shown at once; otherwise it is loaded and a timeout runnable is
 * posted on mHandler. A loaded ad cancels that runnable before showing. The timeout, the no-ad
 * error and the dismiss callback all end in jumpToMainActivity, where hasHandleJump allows only
 * one finish().
 */
package com.gartevia.weatherforecast3.ui.splash;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.blankj.utilcode.util.BarUtils;
import com.gartevia.weatherforecast3.adformats.AdsTimer;
import com.gartevia.weatherforecast3.ui.base.BaseActivity;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

public class SplashActivity extends BaseActivity implements ATSplashAdListener {
  /**
   * In milliseconds. It is passed to the SDK as its fetch timeout and also used as the delay of
   * the local fallback runnable.
   */
  private static final int LOAD_SPLASH_AD_TIMEOUT = 5000;

  private final Handler mHandler = new Handler();

  private ViewGroup adContainer, splashView;
  private ATSplashAd mSplashAd;
  /**
   * Set on the first jump, so a later path, such as the timeout followed by onAdDismiss, cannot
   * call finish() again.
   */
  private boolean hasHandleJump = false;
  private ImageView ivSplash;
  private FrameLayout splashAdContainer;

  /**
   * Posted only when no ad is ready at startup. It fires after 5000 ms unless removeCallbacks
   * cancels it first.
   */
  private final Runnable runnableTimeoutLoadAd = () -> jumpToMainActivity();

  private void removeCallbacks() {
    if (mHandler != null) {
      mHandler.removeCallbacks(runnableTimeoutLoadAd);
    }
  }

  private void setSplashMargin() {
    if (ivSplash != null) {
      RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ivSplash.getLayoutParams();
      // Negative margins stretch the image under the status bar, and under the navigation bar when
      // BarUtils.isSupportNavBar() holds.
      rlp.topMargin = -BarUtils.getStatusBarHeight();
      if (BarUtils.isSupportNavBar()) {
        rlp.bottomMargin = -BarUtils.getNavBarHeight();
      }
      ivSplash.setLayoutParams(rlp);
    }
  }

  /**
   * Cancels the pending timeout first; the flag makes any repeat call do nothing beyond logging.
   */
  public void jumpToMainActivity() {
    Logger.log("jumpToMainActivity");
    removeCallbacks();
    if (!hasHandleJump) {
      hasHandleJump = true;
      finish();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public void onViewCreate() {
    adContainer = findViewById(R.id.fr_ads_container);
    splashView = findViewById(R.id.rl_splash);
    ivSplash = findViewById(R.id.iv_splash);
    splashAdContainer = findViewById(R.id.splash_ad_container);
    setSplashMargin();

    String placementId;
    String[] itemAds = getResources().getStringArray(R.array.splash_ids);
    // Only the first id in the array is used. An empty array would throw
    // ArrayIndexOutOfBoundsException here.
    placementId = itemAds[0];

    mSplashAd = new ATSplashAd(this, placementId, null, this, LOAD_SPLASH_AD_TIMEOUT);

    // A cached ad is shown immediately, and in that case no timeout is posted.
    if (mSplashAd.isAdReady()) {
      adContainer.setVisibility(View.VISIBLE);
      mSplashAd.show(this, adContainer);
    } else {
      mSplashAd.loadAd();
      // Leave the splash screen if no ad arrives in time
      mHandler.postDelayed(runnableTimeoutLoadAd, LOAD_SPLASH_AD_TIMEOUT);
    }
  }

  @Override
  public void setActionForView() {

  }

  @Override
  public void onBackPressed() {
    // Back is disabled while the splash screen is shown
  }

  @Override
  public void onAdLoaded(boolean isTimeout) {
    Logger.log("onAdLoaded: " + isTimeout);
    if (adContainer != null) {
      adContainer.setVisibility(View.VISIBLE);
    }
    // Cancelling the timeout before show keeps the 5 s fallback from closing the screen while the
    // ad is displayed.
    if (mSplashAd != null && mSplashAd.isAdReady()) {
      removeCallbacks();
      mSplashAd.show(this, splashAdContainer);
    }
  }

  @Override
  public void onAdLoadTimeout() {

  }

  @Override
  public void onNoAdError(AdError adError) {
    Logger.log("onNoAdError");
    jumpToMainActivity();
  }

  @Override
  public void onAdShow(ATAdInfo atAdInfo) {
    Logger.log("onAdShow");
    if (splashView != null) {
      splashView.setVisibility(View.GONE);
    }
    AdsTimer.recordShowTime(this);
  }

  @Override
  public void onAdClick(ATAdInfo atAdInfo) {

  }

  @Override
  public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
    Logger.log("onAdDismiss");
    jumpToMainActivity();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.log("onDestroy");
    // Drops any pending timeout so the handler does not run against a destroyed activity, then
    // releases the SDK ad.
    removeCallbacks();
    if (mSplashAd != null) {
      mSplashAd.onDestory();
    }
  }
}
