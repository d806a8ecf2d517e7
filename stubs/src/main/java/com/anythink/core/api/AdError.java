/*
 * Stand-in for com.anythink.core.api.AdError of the AnyThink (TopOn) ads SDK, which is not served
 * to this build. Only the members the app calls.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;
    private final String platformMSG;

    public AdError(String code, String desc, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ],platformMSG[ " + platformMSG + " ]";
    }

    /**
     * As in the SDK, this returns the error text instead of printing it.
     */
    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
