/*
 * Static helpers built on Android system services and java.text: they cover connectivity and
 * location checks, a scan of running services, dp-to-pixel conversion, date and time text, accent
 * stripping, soft keyboard control and toasts. The only shared state is the application context
 * kept by initialize, and only isNetworkAvailable reads it, as a fallback when it is passed null.
 * Every other helper uses the context or activity it is given. The date helpers build a new
 * SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package com.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Toast;
import android.view.inputmethod.InputMethodManager;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by the app: network and location state, running services, dp sizes, date
 * text, keyboard and toasts.
 */
public class NetworkUtils {
    /**
     * Set by initialize and read only by isNetworkAvailable. It stays null until initialize runs,
     * so a null argument before then passes null on.
     */
    private static Context appContext;

    /**
     * Keeps the application context for the helpers that are called without one.
     */
    public static void initialize(Context context) {
        // Storing the application context rather than the caller's keeps this static field from
        // holding on to an activity.
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A non-null argument always wins over the stored context.
        return ConnectionChecker.isNetworkAvailable(context != null ? context : appContext);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on. A missing LocationManager counts
        // as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when at least one location provider is enabled.
     */
    public static boolean isLocationProviderAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Unlike isLocationEnabled, any provider that getProviders(true) reports as enabled
        // counts, not only GPS and network.
        return manager != null && !manager.getProviders(true).isEmpty();
    }

    /**
     * Silences the deprecation warning for getRunningServices.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Asks for every running service and matches by fully qualified class name, so a service
        // with the same simple name in another package does not match. The first match returns at
        // once.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by screen density and rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, which becomes 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The time in the default time zone, e.g. "HH:mm" gives "14:05".
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Same as formatDate, using the default time zone and locale.
     */
    public static String formatTime(long time, String pattern) {
        return formatDate(time, pattern);
    }

    /**
     * The time in the given time zone id, e.g. "Europe/Paris".
     */
    public static String formatTime(long time, String timezone, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelt id
        // prints UTC time instead of failing.
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        return format.format(new Date(time));
    }

    /**
     * Drops accents, e.g. "São Paulo" gives "Sao Paulo".
     */
    public static String normalizeText(String text) {
        // NFD splits each accented letter into its base letter plus combining marks, and the regex
        // removes the marks. Letters with no decomposition, such as ø, stay as they are.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the field's window token, so the field must be attached to a window. With no
            // manager, nothing happens.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus comes first because showSoftInput works on the focused view. SHOW_IMPLICIT lets
        // the system decline to show the keyboard.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        // messageId is a string resource id, which Toast.makeText resolves.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        // The same as showToast, but with the long duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
