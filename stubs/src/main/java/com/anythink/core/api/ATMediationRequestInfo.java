/*
 * Stand-in for com.anythink.core.api.ATMediationRequestInfo of the AnyThink (TopOn) ads SDK, which
 * is not served to this build. Only its type is used (the app passes null to ATSplashAd).
 */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
}
