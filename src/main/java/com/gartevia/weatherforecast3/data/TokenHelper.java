/*
 * Writes the given token into preferences through PreferenceHelper, under the key KEY_FCM_TOKEN.
 */
package com.gartevia.weatherforecast3.data;

import android.content.Context;

import com.utility.PreferenceHelper;

/**
 * Keeps the latest Firebase messaging token.
 */
public class TokenHelper {

    public static void saveToken(Context context, String token) {
        PreferenceHelper.putString(context, "KEY_FCM_TOKEN", token);
    }
}
