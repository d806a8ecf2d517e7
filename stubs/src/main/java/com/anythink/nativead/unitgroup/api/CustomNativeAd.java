/*
 * Stand-in for com.anythink.nativead.unitgroup.api.CustomNativeAd of the AnyThink (TopOn) ads SDK,
 * which is not served to this build. A stand-in ad has no content: no texts, images or views.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public abstract class CustomNativeAd {

    public String getTitle() {
        return null;
    }

    public String getDescriptionText() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
