/*
 * Builds and shows the app's MaterialDialogs, passing every built dialog through styleDialog to
 * set fixed text sizes. The weather-news permission dialog and the turn-off dialog share the
 * static currentDialog, so while one of them is showing the other is not opened, and
 * dismissCurrentDialog both closes and clears it. A preference counter records how often the
 * overlay permission request was cancelled. After two cancels, the permission flow can switch the
 * feature off instead of asking again. The unit, date-format and language pickers fill a
 * RadioSelectAdapter, and the built dialog is handed back to that adapter.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.sharing.DateFormats;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.dialog.RadioSelectAdapter;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.obralix.cn.weather.forecast.R;
import com.utility.NetworkUtils;
import com.utility.OverlayPermissionHelper;
import com.utility.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    /**
     * Holds the weather-news permission or turn-off dialog; no other dialog here is stored. It is
     * cleared only by dismissCurrentDialog, and only while the dialog is still showing.
     */
    private static MaterialDialog currentDialog;

    public static void showWeatherNewsPermissionDialog(final Context context, final boolean autoSkipIfDeny) {
        // A dialog already showing in currentDialog blocks a second one, so repeated calls while
        // it is open do nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        try {
            // Asks only when the news feature is on and overlay drawing is not yet allowed;
            // otherwise nothing is shown.
            if (WeatherNewsManager.isWeatherNewsEnabled(context) && !OverlayPermissionHelper.canDrawOverlays(context)) {
                boolean isCancelOverlayLimitReached = isOverlayCancelLimitReached(context);

                // With two or more earlier cancels and autoSkipIfDeny set, the feature is turned
                // off without any dialog. With autoSkipIfDeny false, the dialog is shown again
                // however often it was cancelled.
                if (isCancelOverlayLimitReached && autoSkipIfDeny) {
                    WeatherNewsManager.setWeatherNewsEnabled(context, false);
                    return;
                }

                currentDialog = styleDialog(new MaterialDialog.Builder(context)
                        .title(R.string.lbl_today_weather_news)
                        .content(R.string.lbl_description_today_weather_news_permission)
                        .negativeText(R.string.button_cancel)
                        .onNegative((dialog, which) -> {
                            // The cancel is counted before dismissing, so the next call sees the
                            // new total; the second cancel makes the count 2, which reaches the
                            // limit.
                            incrementOverlayCancelCount(context);
                            dismissCurrentDialog();
                            BaseApplication.getInstance().logEvent("InApplication",
                                    "dialog_weather_news_denied",
                                    "Cancel request weather news permission on dialog");
                        })
                        .positiveText(R.string.lbl_grant)
                        .onPositive((dialog, which) -> {
                            // Dismissing clears currentDialog; whether the permission is actually
                            // granted is not checked here.
                            OverlayPermissionHelper.requestOverlayPermission(context);
                            dismissCurrentDialog();
                            BaseApplication.getInstance().logEvent("InApplication",
                                    "dialog_weather_news_grant",
                                    "Grant request weather news permission on dialog");
                        })
                        .build());
                currentDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a styled dialog with only an OK button and no callback, not yet shown; a touch
     * outside cancels it.
     */
    public static MaterialDialog buildOkDialog(Context context) {
        return styleDialog(new MaterialDialog.Builder(context).canceledOnTouchOutside(true).positiveText(context.getString(R.string.lbl_ok)).build());
    }

    /**
     * True while whichever dialog currentDialog holds is showing, which can be the turn-off
     * confirmation as well as the permission request.
     */
    public static boolean isWeatherNewsDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    public static void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            // A dialog that is held but no longer showing stays in the field. The guards elsewhere
            // only check isShowing, so such a dialog does not block new ones.
            currentDialog = null;
        }
    }

    /**
     * Neither back nor an outside tap closes it, so the user has to press one of the two buttons,
     * each of which runs its given callback.
     */
    public static MaterialDialog buildNetworkNotFoundDialog(Context context, MaterialDialog.SingleButtonCallback onSettingClick, MaterialDialog.SingleButtonCallback onCancelClick) {
        return styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.network_not_found)
                .content(R.string.msg_network_setttings)
                .positiveText(R.string.settings)
                .onPositive(onSettingClick)
                .negativeText(R.string.button_cancel)
                .onNegative(onCancelClick)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build());
    }

    /**
     * The callbacks come in the opposite order to buildNetworkNotFoundDialog: cancel first, then
     * settings.
     */
    public static MaterialDialog buildGpsSettingsDialog(Context context, MaterialDialog.SingleButtonCallback onCancelClick, MaterialDialog.SingleButtonCallback onSettingClick) {
        return styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.title_gps_settings)
                .content(R.string.msg_gps_settings)
                .positiveText(R.string.settings)
                .onPositive(onSettingClick)
                .negativeText(R.string.button_cancel)
                .onNegative(onCancelClick)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build());
    }

    /**
     * Sizes are in dip, so they do not follow the system font scale. getContentView() is the only
     * view here that is checked for null.
     */
    @NonNull
    public static MaterialDialog styleDialog(MaterialDialog dialog) {
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (dialog.getContentView() != null)
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Returns the same instance, so the call can wrap build() and be chained into show().
        return dialog;
    }

    private static void incrementOverlayCancelCount(Context context) {
        String prefKey = "COUNT_CANCEL_OVERLAY_PERMISSION";
        // Reads the stored count with 0 as the default, so the first cancel stores 1. The key must
        // match the one read in isOverlayCancelLimitReached.
        PreferenceHelper.putInt(context, prefKey, PreferenceHelper.getInt(context, prefKey, 0) + 1);
    }

    private static boolean isOverlayCancelLimitReached(Context context) {
        // Counts 0 and 1 return false; 2 or more return true. Nothing in this class resets the
        // counter.
        return PreferenceHelper.getInt(context, "COUNT_CANCEL_OVERLAY_PERMISSION", 0) >= 2;
    }

    public static void showDateFormatDialog(final Context context, String selectedDateFormat, final MaterialDialog.ListCallbackSingleChoice listener) {
        if (context == null || listener == null) return;
        List<String> list = new ArrayList<>();
        // As in DateFormatter, the system DATE_FORMAT setting is preferred, with the medium date
        // format as fallback when it is empty. Here SimpleDateFormat gets no locale, so it uses
        // the default one.
        String systemDateFormatPattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat systemDateFormat;
        if (TextUtils.isEmpty(systemDateFormatPattern))
            systemDateFormat = DateFormat.getMediumDateFormat(context.getApplicationContext());
        else
            systemDateFormat = new SimpleDateFormat(systemDateFormatPattern);
        // Row 0 is always the system sample, so format i of DateFormats.formats sits at row i + 1.
        String systemDateSample = systemDateFormat.format(System.currentTimeMillis()).trim() + " (" + context.getString(R.string.lbl_system) + ")";
        list.add(systemDateSample);
        for (String date : DateFormats.formats) {
            list.add(NetworkUtils.formatDate(System.currentTimeMillis(), date) + " (" + date + ")");
        }

        // Row 0 (the system entry) stays selected when selectedDateFormat is null, empty or not in
        // DateFormats.formats. A match at index 2 selects row 3, and with duplicate matches the
        // last one wins.
        int selectedPos = 0;

        for (int i = 0; i < DateFormats.formats.length; i++) {
            String date = DateFormats.formats[i];
            if (date.equals(selectedDateFormat)) {
                selectedPos = i + 1;
            }
        }

        // The dialog is built around this adapter, so the adapter can only receive the dialog
        // after build, through setDialog.
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, list, selectedPos, listener);
        MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context).title(R.string.lbl_choose_date_format)
                .negativeText(R.string.button_cancel)
                .adapter(adapter, new LinearLayoutManager(context))
                .build());
        adapter.setDialog(dialog);
        dialog.show();
    }


    public static void showPrecipitationUnitDialog(final Context context, String selectPrecipitationUnit, final MaterialDialog.ListCallbackSingleChoice listener) {
        if (context != null && listener != null) {
            List<String> list = Precipitation.getList(context);
            int selectedPos = 0;
            // The index found in Precipitation.values() is used as the row in the list from
            // getList, so both must share one order. No match leaves row 0 selected.
            for (int i = 0; i < Precipitation.values().length; i++) {
                if (TextUtils.equals(selectPrecipitationUnit, Precipitation.values()[i].toString())) {
                    selectedPos = i;
                }
            }
            RadioSelectAdapter adapter = new RadioSelectAdapter(context, list, selectedPos, listener);
            MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context).title(R.string.lbl_choose_precipitation_unit)
                    .adapter(adapter, new LinearLayoutManager(context))
                    .negativeText(R.string.button_cancel).build());
            adapter.setDialog(dialog);
            dialog.show();
        }
    }

    public static void showPressureUnitDialog(final Context context, String selectPressureUnit, final MaterialDialog.ListCallbackSingleChoice listener) {
        if (context != null && listener != null) {
            List<String> list = Pressure.getList(context);
            int selectedPos = 0;
            // Same selection rule as the precipitation picker, keyed on Pressure.values() and the
            // Pressure.getList order.
            for (int i = 0; i < Pressure.values().length; i++) {
                if (TextUtils.equals(selectPressureUnit, Pressure.values()[i].toString())) {
                    selectedPos = i;
                }
            }
            RadioSelectAdapter adapter = new RadioSelectAdapter(context, list, selectedPos, listener);
            MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context).title(R.string.lbl_choose_pressure_unit)
                    .adapter(adapter, new LinearLayoutManager(context))
                    .negativeText(R.string.button_cancel).build());
            adapter.setDialog(dialog);
            dialog.show();
        }
    }

    public static void showWindSpeedUnitDialog(final Context context, String selectWindSpeedUnit, final MaterialDialog.ListCallbackSingleChoice listener) {
        if (context != null && listener != null) {
            List<String> list = WindSpeed.getList(context);
            int selectedPos = 0;
            // Same selection rule as the precipitation picker, keyed on WindSpeed.values() and the
            // WindSpeed.getList order.
            for (int i = 0; i < WindSpeed.values().length; i++) {
                if (TextUtils.equals(selectWindSpeedUnit, WindSpeed.values()[i].toString())) {
                    selectedPos = i;
                }
            }
            RadioSelectAdapter adapter = new RadioSelectAdapter(context, list, selectedPos, listener);
            MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context).title(R.string.lbl_choose_wind_speed_unit)
                    .adapter(adapter, new LinearLayoutManager(context))
                    .negativeText(R.string.button_cancel).build());
            adapter.setDialog(dialog);
            dialog.show();
        }
    }

    public static void showTurnOffWeatherNewsDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        // Shares currentDialog with the permission dialog, so nothing is shown while that one is
        // open.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_daily_weather_news)
                .content(R.string.lbl_confirm_turn_off_weather_news)
                .negativeText(R.string.txt_turn_off)
                .onNegative((dialog, which) -> {
                    // Here turn off is the negative button and keep is the positive one. Turning
                    // off disables the feature before currentDialog is cleared.
                    WeatherNewsManager.setWeatherNewsEnabled(context, false);
                    dismissCurrentDialog();
                })
                .positiveText(R.string.txt_keep)
                .onPositive((dialog, which) -> dismissCurrentDialog())
                .dismissListener(onDismiss)
                .build());
        currentDialog.show();
    }

    /**
     * This dialog is not stored in currentDialog, and only the delete button has a callback.
     */
    public static void showDeleteAddressDialog(Context context, MaterialDialog.SingleButtonCallback onPositiveClicked) {
        styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.dialog_delete_address)
                .content(R.string.dialog_msg_delete_address)
                .positiveText(R.string.dialog_button_delete)
                .negativeText(R.string.dialog_button_cancel)
                .onPositive(onPositiveClicked)
                .build())
                .show();
    }

    public static void showExitAppDialog(Context context, NativeAdLoader nativeAdLoader, MaterialDialog.SingleButtonCallback onPositiveClicked) {
        // Inflates the exit layout. A native ad goes into its container only when a loader is
        // passed; otherwise the container stays empty.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app, null);
        FrameLayout frAds = contentView.findViewById(R.id.fr_container_ads_exit);
        CheckBox chkNeverShowAgain = contentView.findViewById(R.id.cb_never_show_again);

        if (nativeAdLoader != null)
            nativeAdLoader.showNativeAd(frAds);

        // The checkbox state is written to AppSettings on every toggle, independently of which
        // button is pressed afterwards.
        chkNeverShowAgain.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.getInstance().setShowDialogExitAppAgain(isChecked));
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.msg_exit_app).
                customView(contentView, false).positiveText(R.string.btn_yes).onPositive(onPositiveClicked).negativeText(R.string.btn_no).build();
        // Only styling and showing are guarded; if either fails, the error is printed and the exit
        // dialog does not appear.
        try {
            styleDialog(dialog).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back and an outside tap are both disabled, so the dialog stays until the user presses one of
     * the buttons.
     */
    public static void showLowAccuracyGpsDialog(Context context, MaterialDialog.SingleButtonCallback onPressSetting, MaterialDialog.SingleButtonCallback onPressCancel) {
        styleDialog(new MaterialDialog.Builder(context)
                .content(R.string.lbl_alert_gps_low_accuracy_mode)
                .positiveText(R.string.settings)
                .onPositive(onPressSetting)
                .negativeText(R.string.button_cancel)
                .onNegative(onPressCancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build()).show();
    }
    /**
     * Turn off is the positive button and keep the negative, the opposite arrangement to
     * showTurnOffWeatherNewsDialog.
     */
    public static void showLockScreenDialog(Context context, MaterialDialog.SingleButtonCallback onPressTurnOff, MaterialDialog.SingleButtonCallback onPressKeep) {
        styleDialog(new MaterialDialog.Builder(context)
                .content(R.string.txt_off_lock_screen)
                .positiveText(R.string.txt_turn_off)
                .onPositive(onPressTurnOff)
                .negativeText(R.string.txt_keep)
                .onNegative(onPressKeep)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build()).show();
    }


    public static void showLanguageDialog(Context context, List<String> languages, int selectLanguagePos, MaterialDialog.ListCallbackSingleChoice listener) {
        // Items are also passed to the builder, but the RecyclerView's adapter is replaced after
        // build by this RadioSelectAdapter, which draws the list.
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, languages, selectLanguagePos, listener);
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.lbl_select_language)
                .items(languages)
                .positiveText(R.string.Done)
                .onPositive((dialog1, which) -> {
                    // Done reports the adapter's last checked row with a null view and null text,
                    // so the listener can rely only on the position.
                    listener.onSelection(dialog1, null, adapter.getLastCheckedPosition(), null);
                })
                .build();
        // The layout manager and adapter are set on the built dialog, after build().
        dialog.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        dialog.getRecyclerView().setAdapter(adapter);
        styleDialog(dialog).show();
    }

    public static void showDeleteLastLocationDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        // A single OK button closes it, and onDismiss runs however it is closed.
        styleDialog(new MaterialDialog.Builder(context)
                .content(R.string.title_warning_delete_last_location)
                .negativeText(R.string.button_ok)
                .dismissListener(onDismiss)
                .build()).show();
    }
}
