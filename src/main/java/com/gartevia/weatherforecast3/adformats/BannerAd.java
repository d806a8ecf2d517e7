package com.gartevia.weatherforecast3.adformats;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.SizeUtils;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.utility.Logger;

/**
 * Loads a banner by trying the given placement ids in turn, and shows it in a container through
 * AdViewHelper. Only one banner view is kept at a time. loadBanner reuses that view if it exists,
 * or else creates one and requests an ad. On each failure the callback destroys the view and moves
 * to the next id, until every id has failed once.
 */
public class BannerAd {
    private final Context context;
    private final String[] unitIds;
    /**
     * Counts failures since the last success or reset, and limits how many ids one round may try.
     */
    private int retryIndex = 0;
    private int unitIndex = 0;
    private ATBannerView bannerView;

    public BannerAd(@NonNull Context context, @NonNull String[] unitIds) {
        this.context = context;
        this.unitIds = unitIds;
    }

    /**
     * With three ids, starting at id 0, failures move the banner to ids 1 and 2. The third failure
     * finds retryIndex at 2, which is not below 2, so the banner is dropped and both counters
     * return to 0 with no further request.
     */
    private void loadNextBanner(ViewGroup parentView) {
        if (retryIndex < unitIds.length - 1) {
            retryIndex++;
            unitIndex++;
            destroyBanner();
            loadBanner(parentView);
        } else {
            destroyBanner();
            retryIndex = 0;
            unitIndex = 0;
        }
    }

    /**
     * Removing all views of the parent also clears any siblings the banner had in that container.
     */
    public void destroyBanner(){
        if(bannerView != null){
            if(bannerView.getParent() != null){
                ((ViewGroup) bannerView.getParent()).removeAllViews();
            }
            bannerView.destroy();
            bannerView = null;
        }
    }

    public void loadBanner(ViewGroup parentView) {
        if (!AppConfig.adsEnabled) {
            return;
        }
        // A live banner is only attached again to the container; no new ad is requested.
        if(bannerView!= null){
            AdViewHelper.showBannerView(parentView, bannerView);
            return;
        }
        bannerView = new ATBannerView(context);

        // Guards the array access by returning to the first id when the index is out of range.
        if (unitIndex > unitIds.length - 1) {
            unitIndex = 0;
        }
        String unitId = unitIds[unitIndex];
        bannerView.setPlacementId(unitId);

        // The banner is the full screen width in pixels and 60 dp high.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int adHeight = SizeUtils.dp2px(60.0F);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, adHeight);
        bannerView.setLayoutParams(lp);

        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // Only the failure count resets here. unitIndex is kept, so the next new banner
                // starts from the id that last succeeded.
                retryIndex = 0;
                Logger.d("onBannerLoaded : " + "");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Logger.d("onBannerFailed - UnitId: " + unitId + "\nErrorCode: " + adError.getCode()
                        + "\nErrorMessage: " + adError.getDesc()
                        + "\nFullErrorInfo: " + adError.getFullErrorInfo());
                loadNextBanner(parentView);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        // The view is attached before loading, so it is already in place when the ad arrives.
        AdViewHelper.showBannerView(parentView, bannerView);
        bannerView.loadAd();
    }

}
