/*
 * Stand-in for com.anythink.core.api.ATSDK of the AnyThink (TopOn) ads SDK, which is not served
 * to this build. The stand-in's ads need no set-up, so init does nothing.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    /**
     * Ignores its arguments, while the SDK's init sets itself up with them.
     */
    public static void init(Context context, String appId, String appKey) {
    }
}
