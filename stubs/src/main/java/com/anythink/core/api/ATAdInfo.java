/*
 * Stand-in for com.anythink.core.api.ATAdInfo of the AnyThink (TopOn) ads SDK, which is not served
 * to this build. The app only passes it on and prints it.
 */
package com.anythink.core.api;

/**
 * Holds only a placement id, unlike the SDK's ATAdInfo.
 */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
