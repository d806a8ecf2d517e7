/*
 * Reads and writes a few app flags and the last known location through PreferenceHelper.
 */
package com.obralix.weathersdk.helper;

import android.content.Context;
import android.location.Location;

import com.utility.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherPrefs {

    public static boolean isPrivacyPolicyAgreed(Context context){
        // Defaults to false until setPrivacyPolicyAgreed stores a value.
        return PreferenceHelper.getBoolean(context, "agree_privacy_policy", false);
    }

    public static Location getLastLocation(Context context){
        // The location is stored as a JSON object with latitude and longitude; an absent value or
        // malformed JSON returns null, and the rebuilt Location has an empty provider name and no
        // other fields.
        String jsonLocation = PreferenceHelper.getString(context, "KEY_LAST_LOCATION", "");
        if (!jsonLocation.isEmpty()) {
            try {
                JSONObject location = new JSONObject(jsonLocation);
                double latitude = location.getDouble("latitude");
                double longitude = location.getDouble("longitude");
                Location loc = new Location("");
                loc.setLatitude(latitude);
                loc.setLongitude(longitude);
                return loc;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean shouldClearLocalStorage(Context context){
        // Defaults to true until setClearLocalStorage stores a value.
        return PreferenceHelper.getBoolean(context, "clear_local_storage", true);
    }

    public static void setPrivacyPolicyAgreed(Context context, boolean agreed){
        PreferenceHelper.putBoolean(context, "agree_privacy_policy", agreed);
    }

    public static void setClearLocalStorage(Context context, boolean clear){
        PreferenceHelper.putBoolean(context, "clear_local_storage", clear);
    }
}
