/*
 * Stand-in for com.anythink.nativead.api.ATNativeAdView of the AnyThink (TopOn) ads SDK, which is
 * not served to this build: the container a native ad is rendered into.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    /**
     * Spelled as in the SDK.
     */
    public void destory() {
        removeAllViews();
    }
}
