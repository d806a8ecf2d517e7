/*
 * Stand-in for com.anythink.nativead.api.ATNativeDislikeListener of the AnyThink (TopOn) ads SDK,
 * which is not served to this build.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
