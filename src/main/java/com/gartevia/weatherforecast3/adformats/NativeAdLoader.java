package com.gartevia.weatherforecast3.adformats;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.blankj.utilcode.util.SizeUtils;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.ads.AdListener;
import com.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads native ads over a list of placement ids, renders them into a view group with
 * NativeAdRenderer, and reports load results to an AdListener. One ATNative loader is kept per id
 * and reused. showNativeAd either renders the ad it holds or starts a load; the loader's callback
 * then renders into the latest container. When the current id fails, retryLoad destroys the ad and
 * its view, steps to the next id and calls showNativeAd again, until each id has failed once; it
 * then reports error 403. destroyAd clears the shared ad and view, so the next show has to load
 * again.
 */
public class NativeAdLoader {
    /**
     * The last parent passed to showNativeAd. Load callbacks render here instead of into the
     * parent of the call that started the request.
     */
    private ViewGroup containerGroup;
    private NativeAd nativeAd;
    private ATNativeAdView nativeAdView;
    /**
     * Indexed like unitIds. A slot stays null until its id is first requested, and it survives
     * destroyAd.
     */
    private ATNative[] nativeLoaders;
    private final Context context;
    /**
     * Counts failures since the last success or reset, and limits each round to one attempt per
     * id.
     */
    private int retryCount = 0;
    private final String[] unitIds;
    private int unitIndex = 0;
    /**
     * The default size is 320 by 270 dp; setAdWidth replaces both values.
     */
    private int adWidth = SizeUtils.dp2px(320.0F);
    private int adHeight = SizeUtils.dp2px(270.0F);
    private boolean noPadding;
    private AdListener adListener;


    public NativeAdLoader(@NonNull Context context, @NonNull String[] unitIds) {
        this.context = context;
        this.unitIds = unitIds;
        nativeLoaders = new ATNative[unitIds.length];
    }

    private void loadNativeAd(final ViewGroup parentView, final int adWidth, final int adHeight) {
        if (unitIndex > unitIds.length - 1) {
            unitIndex = 0;
        }
        String unitId;
        // A loader already exists for this id. Its ad is used, or it requests a new one if it
        // holds none; the load callbacks then render or move to the next id.
        if (nativeLoaders[unitIndex] != null) {
            NativeAd nativeAd = nativeLoaders[unitIndex].getNativeAd();
            if (nativeAd == null) {
                nativeLoaders[unitIndex].makeAdRequest();
                return;
            }
            this.nativeAd = nativeAd;
            renderNativeAd(parentView, adWidth, adHeight);
        } else {
            // Slot of the loader created here; the current index may move on before the callbacks run
            final int loaderIndex = unitIndex;
            unitId = unitIds[loaderIndex];
            ATNative atNative = new ATNative(context, unitId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    retryCount = 0;
                    String currentUnitId = unitIndex < unitIds.length ? unitIds[unitIndex] : "";
                    Logger.d("onNativeAdLoaded - UnitId: " + unitId + " - currentUnitId: " + currentUnitId);
                    // Renders only if this id is still the current one, so a late result from an
                    // id already left behind is not shown. onAdLoaded fires either way. Ids are
                    // compared as strings, so a duplicate id in unitIds counts as current. It
                    // renders into containerGroup, the last parent given to showNativeAd, since a
                    // reused loader's request may serve a later call than the one that made it.
                    if (TextUtils.equals(currentUnitId, unitId)) {
                        nativeAd = nativeLoaders[loaderIndex].getNativeAd();
                        renderNativeAd(containerGroup, adWidth, adHeight);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    String currentUnitId = unitIndex < unitIds.length ? unitIds[unitIndex] : "";
                    Logger.d("onNativeAdLoadFail - UnitId: " + unitId + " - currentUnitId: " + currentUnitId
                            + "\nErrorCode: " + adError.getCode()
                            + "\nFullErrorInfo: " + adError.getFullErrorInfo());
                    if (TextUtils.equals(currentUnitId, unitId)) {
                        retryLoad(containerGroup);
                    }
                }
            });
            // Width and height are passed to the loader as local extras under these keys.
            Map<String, Object> local = new HashMap<>();
            local.put("key_width", adWidth);
            local.put("key_height", adHeight);
            atNative.setLocalExtra(local);

            // If nativeAdView is still null, AdViewHelper hides the parent. Otherwise the existing
            // view is attached before the request is made.
            AdViewHelper.showNativeAdView(parentView, nativeAdView, adWidth, adHeight);

            atNative.makeAdRequest();
            // The loader is stored after its request starts; its callbacks find this slot through
            // loaderIndex.
            nativeLoaders[loaderIndex] = atNative;
        }
    }

    /**
     * Returns at once while no ad is held, so a call made before a load completes does not touch
     * the container. A new NativeAdRenderer is built on each call, so the clickable list passed to
     * prepare comes from this render alone.
     */
    private void renderNativeAd(ViewGroup parentView, int adWidth, int adHeight) {
        if (nativeAd == null) {
            return;
        }
        // Reached when nothing has created the view yet, for example when loadNativeAd renders a
        // loader's cached ad after destroyAd. Padding here is always 10 dp, whatever noPadding is
        // set to.
        if (nativeAdView == null) {
            int padding = SizeUtils.dp2px(10.0F);
            nativeAdView = new ATNativeAdView(context);
            nativeAdView.setPadding(padding, padding, padding, padding);
        }
        NativeAdRenderer adRenderer = new NativeAdRenderer(context);

        AdViewHelper.showNativeAdView(parentView, nativeAdView, adWidth, adHeight);

        attachListeners();

        // A failed render is only logged; the view is still shown and prepared afterwards.
        try {
            nativeAd.renderAdView(nativeAdView, adRenderer);
        } catch (Exception e) {
            Logger.e(e);
        }

        nativeAdView.setVisibility(View.VISIBLE);
        // prepare registers the renderer's clickable views with the ad.
        nativeAd.prepare(nativeAdView, adRenderer.getClickableViews(), null);

        resumeAd();
    }

    private void attachListeners() {
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.d("native ad onAdImpressed:\n" + atAdInfo.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.d("native ad onAdClicked:\n" + atAdInfo.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Logger.d("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Logger.d("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Logger.d("native ad onAdVideoProgress:" + i);
                }
            });

            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.d("native ad onAdCloseButtonClick");
                    // The close button removes only the ad view. The ad object stays held until
                    // destroyAd runs.
                    ViewGroup parent = (ViewGroup) atNativeAdView.getParent();

                    if (parent != null) {
                        parent.removeView(atNativeAdView);
                    }
                }
            });
        }
    }

    /**
     * Works like BannerAd's scheme. With three ids, the third failure in a row resets both
     * counters and reports onAdFailed(403) instead of trying again.
     */
    private void retryLoad(ViewGroup parentView) {
        if (retryCount < unitIds.length - 1) {
            retryCount++;
            unitIndex++;
            // destroyAd clears nativeAd, so showNativeAd takes the load path for the new id.
            destroyAd();
            showNativeAd(parentView);
        } else {
            destroyAd();
            retryCount = 0;
            unitIndex = 0;
            if (adListener != null) {
                adListener.onAdFailed(403);
            }
        }
    }

    public void showNativeAd(ViewGroup parentView) {
        if (!AppConfig.adsEnabled) {
            return;
        }
        containerGroup = parentView;
        // This padding is used only when this method creates the view itself.
        int padding = SizeUtils.dp2px(10.0F);
        if (noPadding) {
            padding = 0;
        }

        if (nativeAd != null) {
            renderNativeAd(parentView, adWidth, adHeight);
        } else {
            loadNativeAd(parentView, adWidth, adHeight);
            // The view is created here, after loadNativeAd, and hidden so it holds its place until
            // an ad renders. renderNativeAd makes it visible again if loadNativeAd found a cached
            // ad.
            if (nativeAdView == null) {
                nativeAdView = new ATNativeAdView(context);
                nativeAdView.setPadding(padding, padding, padding, padding);
            }
            nativeAdView.setVisibility(View.GONE);
            renderNativeAd(parentView, adWidth, adHeight);
        }
    }

    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
        if (nativeAdView != null) {
            nativeAdView.destory();
            nativeAdView = null;
        }
    }

    public void pauseAd() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    public void resumeAd() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        // Keeps a 4:3 ratio: a width of 1000 px gives a height of 750 px.
        this.adHeight = (int) ((float) adWidth * 0.75f);
    }
}
