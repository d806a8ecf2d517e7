/*
 * Stateless static helpers used across the SDK. They read the device language, check whether GPS
 * is enabled, pick an address component name, URL-encode a query, read a per-country city asset
 * and strip accents from text. Failures are caught inside most of them and replaced by a fallback
 * value.
 */
package com.obralix.weathersdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.text.TextUtils;

import com.obralix.weathersdk.models.search.AddressComponent;
import com.utility.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;

public class AppUtils {

    /**
     * Returns the language of the primary configured locale, for example "en". getLocales is used
     * from API 24 and the older config.locale field below that. A null context or any exception
     * yields "".
     */
    public static String getLanguageCode(Context context) {
        try {
            if (context != null) {
                Configuration config = context.getResources().getConfiguration();
                Locale currentLocale = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    currentLocale = config.getLocales().get(0);
                } else {
                    currentLocale = config.locale;
                }
                if (currentLocale != null)
                    return currentLocale.getLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location is not considered.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Takes the long_name of the last component in the list, or "" when the list is null or empty.
     */
    public static String getLastComponentName(AddressComponent addressComponent) {
        return addressComponent.address_components != null && !addressComponent.address_components.isEmpty() ?
                addressComponent.address_components.get(addressComponent.address_components.size() - 1).long_name : "";
    }

    /**
     * Encodes as UTF-8 form data, so "New York" becomes "New+York". Null is returned as null, and
     * an encoding failure returns the input unchanged.
     */
    public static String urlEncode(String _query) {
        if (_query != null) {
            try {
                _query = URLEncoder.encode(_query, "utf-8");
            } catch (Exception ignored) {
            }
        }
        return _query;
    }

    public static String readCityFile(Context context, String country) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(String.format("cities/%s.txt", country)), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String s;

            while ((s = in.readLine()) != null) {
                // Lines are joined without separators, so record boundaries must be marked inside
                // the text; the importers split on "[dev]".
                builder.append(s);
            }

            return builder.toString().trim();
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return "";
    }

    /**
     * NFD splits letters such as "é" into a base letter and a combining mark, and the marks are
     * removed. "đ" and "Đ" do not decompose, so they are replaced first. Example: "Đà Nẵng"
     * becomes "Da Nang". If nothing ASCII remains, as with "北京", the original text is returned.
     */
    public static String removeAccents(String text) {
        String result;
        try {
            result = java.text.Normalizer
                    .normalize(text, java.text.Normalizer.Form.NFD)
                    .replaceAll("đ", "d")
                    .replaceAll("Đ", "D")
                    .replaceAll("[\\p{InCombiningDiacriticalMarks}]","")
                    // drop any remaining non-ASCII characters
                    .replaceAll("[^\\p{ASCII}]", "")
                    .replaceAll("\\p{M}", "");
        } catch (Exception e) {
            Logger.error(e);
            return text;
        }

        return TextUtils.isEmpty(result) ? text : result;
    }

}
