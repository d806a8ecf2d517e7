package com.gartevia.weatherforecast3.adformats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.obralix.cn.weather.forecast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a fixed native-ad layout from an ad the SDK supplies, and records which views should take
 * clicks. createView inflates the layout once per renderer and returns it with no parent.
 * renderAdView then clears every field. For express ads it shows only the ad's own media view;
 * otherwise it fills the title, description, button, source, icon, choice logo and main media.
 * getClickableViews returns the views collected during rendering, so that list holds only the last
 * render.
 */
public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    private final Context context;
    private View adView;

    private int networkType;
    /**
     * Rebuilt on each renderAdView call. It holds the icon image, the fallback main image and the
     * three text views, but not views supplied by the ad.
     */
    private List<View> renderedViews = new ArrayList<>();

    public NativeAdRenderer(Context context) {
        this.context = context;
    }

    public List<View> getClickableViews() {
        return renderedViews;
    }

    @Override
    public void renderAdView(View view, final CustomNativeAd ad) {
        renderedViews.clear();
        TextView mTitleView = view.findViewById(R.id.native_ad_title);
        TextView mDescView = view.findViewById(R.id.native_ad_desc);
        TextView mCTAView = view.findViewById(R.id.native_ad_install_btn);
        TextView mAdFrom = view.findViewById(R.id.native_ad_from);
        FrameLayout contentArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout adIconContainer = view.findViewById(R.id.native_ad_image);
        ATNativeImageView adLogoView = view.findViewById(R.id.native_ad_logo);

        // Clearing first keeps a reused layout from showing the text or images of an earlier ad.
        mTitleView.setText("");
        mDescView.setText("");
        mCTAView.setText("");
        mAdFrom.setText("");
        mTitleView.setText("");
        contentArea.removeAllViews();
        adIconContainer.removeAllViews();
        adLogoView.setImageDrawable(null);

        //Get MediaView
        int contentWidth = contentArea.getWidth();
        View mMediaView = ad.getAdMediaView(contentArea, contentWidth);

        // Express ads bring their own complete view, so the layout fields are hidden and only the
        // media view is added. Nothing goes into the clickable list in this case.
        if (ad.isNativeExpress()) {
            mTitleView.setVisibility(View.GONE);
            mDescView.setVisibility(View.GONE);
            mCTAView.setVisibility(View.GONE);
            adLogoView.setVisibility(View.GONE);
            adIconContainer.setVisibility(View.GONE);
            // A view that already has a parent cannot be added again, so it is detached first.
            if (mMediaView.getParent() != null) {
                ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
            }
            FrameLayout.LayoutParams contentLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            contentArea.addView(mMediaView, contentLayout);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mDescView.setVisibility(View.VISIBLE);
            mCTAView.setVisibility(View.VISIBLE);
            adLogoView.setVisibility(View.VISIBLE);
            adIconContainer.setVisibility(View.VISIBLE);

            View adIconView = ad.getAdIconView();
            ATNativeImageView adIconImg = new ATNativeImageView(context);
            // Without an SDK icon view, the icon is loaded from its URL and made clickable. An SDK
            // icon view is shown but not added to the clickable list.
            if (adIconView == null) {
                adIconContainer.addView(adIconImg);
                adIconImg.setImage(ad.getIconImageUrl());
                renderedViews.add(adIconImg);
            } else {
                adIconContainer.addView(adIconView);
            }

            //AdChoice
            if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                adLogoView.setImage(ad.getAdChoiceIconUrl());
            }

            // When there is no media view, the main image URL fills the area, and that image takes
            // clicks.
            if(mMediaView != null ) {
                if(mMediaView.getParent() != null) {
                    ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
                }
                FrameLayout.LayoutParams contentLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                contentArea.addView(mMediaView, contentLayout);
            } else {
                ATNativeImageView imageView = new ATNativeImageView(context);
                imageView.setImage(ad.getMainImageUrl());
                FrameLayout.LayoutParams contentLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(contentLayout);
                contentArea.addView(imageView, contentLayout);
                renderedViews.add(imageView);
            }

            mTitleView.setText(ad.getTitle());
            mDescView.setText(ad.getDescriptionText());
            mCTAView.setText(ad.getCallToActionText());
            // The source label is shown only when it is non-empty; otherwise it collapses.
            if (!TextUtils.isEmpty(ad.getAdFrom())) {
                mAdFrom.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
                mAdFrom.setVisibility(View.VISIBLE);
            } else {
                mAdFrom.setVisibility(View.GONE);
            }
            renderedViews.add(mTitleView);
            renderedViews.add(mDescView);
            renderedViews.add(mCTAView);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int networkType) {
        // The layout is inflated once with no root and reused for every later call; networkType is
        // only stored.
        if (adView == null) {
            adView = LayoutInflater.from(context).inflate(R.layout.top_on_native_ad_item, null);
        }
        this.networkType = networkType;
        // Detached so the SDK can add the view to its own container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

}
