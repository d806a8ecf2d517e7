/*
 * Stand-in for com.anythink.splashad.api.IATSplashEyeAd of the AnyThink (TopOn) ads SDK, which is
 * not served to this build. Only its type is used; the stand-in passes null, as the SDK does when a
 * splash ad has no follow-up view.
 */
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
