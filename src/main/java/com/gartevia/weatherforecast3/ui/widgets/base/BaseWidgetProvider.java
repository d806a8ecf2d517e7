/*
 * Shared base for home-screen weather widget providers: subclasses supply the layout, row count,
 * key and per-widget rendering, while this class handles broadcasts, click wiring and size
 * bookkeeping. onUpdate and onReceive each create a WeatherManager on demand, use its repository
 * for address lookups and navigation, and release it before returning, so the manager lives for at
 * most one callback. Taps on widget views are PendingIntents from createWidgetIntent that
 * broadcast back to the concrete provider with an action extra, and onReceive dispatches that
 * action to navigation, refresh, paging or app launching. Heights reported by
 * onAppWidgetOptionsChanged are stored per row count and later read by the has*Layout checks. Most
 * lifecycle callbacks also call updateWidgetService, which keeps WidgetService running only while
 * widgets exist.
 */
package com.gartevia.weatherforecast3.ui.widgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gartevia.weatherforecast3.common.AutoStartHelper;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.ScreenUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.common.WidgetBackgrounds;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.WidgetDataService;
import com.gartevia.weatherforecast3.services.WidgetService;
import com.gartevia.weatherforecast3.ui.customviews.RoundedCornerDrawable;
import com.gartevia.weatherforecast3.ui.settings.SettingsActivity;
import com.gartevia.weatherforecast3.ui.widgets.WidgetAddressNavigator;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.gartevia.weatherforecast3.ui.widgets.items.WidgetDailyService;
import com.gartevia.weatherforecast3.ui.widgets.items.WidgetHourlyService;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherManager;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.PreferenceHelper;
import com.utility.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Either "C" or "F"; set from AppSettings by loadPreferences, which onUpdate calls before any
     * widget is rendered.
     */
    protected String temperatureUnit = "C";
    /**
     * Either "12h" or "24h"; the empty-widget builders choose the "hh:mm a" or "HH:mm" pattern
     * from it, so they show the 12-hour default if loadPreferences has not yet run on this
     * instance.
     */
    protected String timeFormat = "12h";
    /**
     * Created lazily from the repository of whichever WeatherManager is live at that moment, then
     * kept across callbacks even after that manager is released.
     */
    protected WidgetAddressNavigator navigator;
    /**
     * Number of saved addresses, refreshed at the start of each rendering pass in onUpdate for
     * subclasses to read.
     */
    protected int addressCount = 0;
    /**
     * Non-null only while onUpdate or onReceive is running; both create it on demand, then release
     * it and set it back to null before returning.
     */
    protected WeatherManager weatherManager;

    //<editor-fold desc="Abstract methods">
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * Layout that showRefreshState inflates for its partial update, so it has to contain both
     * refresh icon views.
     */
    public abstract int getLayoutResource(Context context);

    /**
     * Handed to the address navigator when a next or previous tap arrives.
     */
    public abstract Class getProviderClass();

    /**
     * Key checked by WidgetUtils.isWidgetUnlocked and sent as the ACTION_UNLOCK_WIDGET extra; a
     * key containing "Transparent" makes onUpdate use the transparent empty layout for locked
     * widgets.
     */
    public abstract String getWidgetKey();

    /**
     * Expected to be 1 to 4; any other value leaves the height preferences unwritten and makes all
     * three has*Layout checks return false.
     */
    public abstract int getRowCount();
    //</editor-fold>

    //<editor-fold desc="Override methods">
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance of this provider is placed; the CHECK_AUTO_START_MANAGER
        // event is posted on the EventBus only on devices where AutoStartHelper reports an
        // auto-start manager.
        updateWidgetService(context);
        if (AutoStartHelper.hasAutoStartManager(context)) {
            EventBus.getDefault().post(new EventRecord(AppEvent.CHECK_AUTO_START_MANAGER));
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Stays 0 when any argument is null, so nothing is stored and the log below reports 0.
        int maxHeight = 0;
        if (context != null && appWidgetManager != null && newOptions != null) {
            super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
            Context mContext = LocaleHelper.wrapContext(context);
            // Maximum height of the widget as reported by the launcher, in dp.
            maxHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            // The height is stored under a key for this row count, and the large-resolution flag
            // is set when it reaches that row's threshold; e.g. a 2-row widget resized to 230
            // stores 230 and, since 230 >= 224, sets the flag true. These thresholds match the
            // ones hasMediumLayout uses.
            if (getRowCount() == 1) {
                PreferenceHelper.putInt(mContext, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
                if (maxHeight >= 100) {
                    WidgetUtils.setLargeResolution(mContext, true);
                } else {
                    WidgetUtils.setLargeResolution(mContext, false);
                }
            } else if (getRowCount() == 2) {
                PreferenceHelper.putInt(mContext, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
                if (maxHeight >= 224) {
                    WidgetUtils.setLargeResolution(mContext, true);
                } else {
                    WidgetUtils.setLargeResolution(mContext, false);
                }
            } else if (getRowCount() == 3) {
                PreferenceHelper.putInt(mContext, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
                if (maxHeight >= 345) {
                    WidgetUtils.setLargeResolution(mContext, true);
                } else {
                    WidgetUtils.setLargeResolution(mContext, false);
                }
            } else if (getRowCount() == 4) {
                PreferenceHelper.putInt(mContext, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
                if (maxHeight >= 468) {
                    WidgetUtils.setLargeResolution(mContext, true);
                } else {
                    WidgetUtils.setLargeResolution(mContext, false);
                }

            }
            // Every widget is redrawn, not just this one, because setLargeResolution takes no
            // widget id.
            WeatherUtils.updateAllWidgets(mContext);
        }
        Logger.info("\n---------------\n" +
                "Row: " + getRowCount() + "\n" +
                "maxHeight: " + maxHeight + "\n" +
                "---------------");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs after the last instance is removed, so the service check then stops WidgetService
        // if no widgets remain.
        updateWidgetService(context);
        if (AutoStartHelper.hasAutoStartManager(context)) {
            EventBus.getDefault().post(new EventRecord(AppEvent.CHECK_AUTO_START_MANAGER));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removing instances can leave none, so the service check runs again.
        updateWidgetService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first dispatches standard widget broadcasts to onUpdate, onDeleted and
        // the other callbacks; the custom handling below only acts on intents built by
        // createWidgetIntent, which carry the action extra.
        super.onReceive(context, intent);
        updateWidgetService(context);
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String widgetAction = "";
        // -1 marks a missing widget id; an id extra that is present is used as given.
        int appWidgetId = -1;

        if (bundle.containsKey("com.obralix.cn.weather.forecastWIDGET_ACTION")) {
            widgetAction = String.valueOf(bundle.getString("com.obralix.cn.weather.forecastWIDGET_ACTION", ""));
        }

        if (bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        // Broadcasts without the action extra stop here, before any WeatherManager is created.
        if (widgetAction.isEmpty()) {
            return;
        }
        Logger.info("[" + appWidgetId + "]: " + widgetAction);
        //<editor-fold desc="Create instance variables">
        if (weatherManager == null) {
            weatherManager = new WeatherManager();
            weatherManager.init(context, "com.obralix.cn.weather.forecast");
        }
        if (navigator == null) {
            navigator = new WidgetAddressNavigator(weatherManager.getRepository());
        }
        //</editor-fold>

        if (widgetAction.equals("WIDGET_NEXT")) {
            navigator.showNextAddress(context, appWidgetId, getProviderClass());
        }

        if (widgetAction.equals("WIDGET_PREVIOUS")) {
            navigator.showPreviousAddress(context, appWidgetId, getProviderClass());
        }

        if (widgetAction.equals("WIDGET_REFRESH")) {
            // The stored update time for the address is cleared first; when the address no longer
            // exists in the repository nothing else happens.
            long addressId = WidgetUtils.getWidgetAddressId(context, appWidgetId);
            WidgetUtils.clearUpdateTime(addressId);
            Address address = weatherManager.getRepository()
                    .getAddressById(addressId);
            Logger.info("address_id: " + addressId);
            if (address != null) {
                // markRefreshing has to come before showRefreshState, which reads
                // WidgetUtils.isRefreshing to show the animation icon instead of the static one.
                WidgetUtils.markRefreshing(appWidgetId, String.valueOf(addressId));
                enqueueWeatherUpdate(context, address);
                showRefreshState(context, appWidgetId);
            }
        }

        if (widgetAction.equals("WIDGET_HOURLY_NEXT")) {
            // The widget id is queued as a string page request, then the list data for this widget
            // is notified as changed so its remote adapters reload.
            WidgetUtils.hourlyNextPageRequests.add(String.valueOf(appWidgetId));
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
        }

        if (widgetAction.equals("WIDGET_DAILY_NEXT")) {
            WidgetUtils.dailyNextPageRequests.add(String.valueOf(appWidgetId));
            WeatherUtils.notifyWidgetDataChanged(context, appWidgetId);
        }

        if (widgetAction.equals("WIDGET_OPEN_CALENDAR")) {
            // Date taps open the calendar only when that setting is on, otherwise the settings
            // screen for the widget's address; time taps below follow the same rule with the alarm
            // app.
            if (WidgetSettings.isOpenCalendarOnDateClick(context)) {
                WeatherUtils.openCalendarApp(context);
            } else
                openAddressSettings(context, appWidgetId);
        }

        if (widgetAction.equals("WIDGET_OPEN_ALARM")) {
            if (WidgetSettings.isOpenAlarmOnTimeClick(context)) {
                WeatherUtils.openAlarmApp(context);
            } else
                openAddressSettings(context, appWidgetId);
        }

        if (widgetAction.equals("com.obralix.cn.weather.forecastWIDGET_POWER_SAVE_MODE_WARNING")) {
            NetworkUtils.showToast(LocaleHelper.wrapContext(context), R.string.msg_power_save_mode_is_active);
        }

        // Releases the per-broadcast manager and nulls the field so the next callback creates a
        // fresh one.
        if (weatherManager != null) {
            weatherManager.release(context);
            weatherManager = null;
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // While the screen is off the whole pass is skipped, including the service check and the
        // base onUpdate call, so widgets keep their old views until a later update.
        if (!ScreenUtils.isScreenOn(context)) {
            Logger.info("Return when screen is OFF");
            return;
        }
        // The wrapped context is used for every step below, so rendering, preferences and the
        // manager all go through it.
        Context mContext = LocaleHelper.wrapContext(context);
        if (weatherManager == null) {
            weatherManager = new WeatherManager();
            weatherManager.init(mContext, "com.obralix.cn.weather.forecast");
        }
        // A locked database aborts the pass before the repository is read, releasing the manager
        // so the next update starts over.
        if (weatherManager.isDatabaseLocked()) {
            Logger.info("isSQLiteDatabaseLocked");
            weatherManager.release(mContext);
            weatherManager = null;
            return;
        }

        // Address count and preferences are loaded before the loop because updateWidget and the
        // empty builders read these fields.
        addressCount = weatherManager.getRepository().getAddressList().size();
        //<editor-fold desc="Load user preferences">
        loadPreferences(mContext);
        //</editor-fold>

        if (navigator == null) {
            navigator = new WidgetAddressNavigator(weatherManager.getRepository());
        }
        for (int appWidgetId : appWidgetIds) {
            Logger.debug("appWidgetId: " + appWidgetId);
            // Locked widgets get the empty layout with the unlock prompt instead of their content.
            if (!WidgetUtils.isWidgetUnlocked(mContext, getWidgetKey())) {
                RemoteViews remoteViews = getWidgetKey().contains("Transparent") ? buildTransparentEmptyViews(mContext, appWidgetId) : buildEmptyViews(mContext, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                // A failure while rendering one widget is printed and skipped, so the remaining
                // ids in appWidgetIds still update.
                try {
                    updateWidget(mContext, appWidgetManager, appWidgetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updateWidgetService(mContext);
        super.onUpdate(mContext, appWidgetManager, appWidgetIds);
        if (weatherManager != null) {
            weatherManager.release(mContext);
            weatherManager = null;
        }

    }

    //</editor-fold>

    //<editor-fold desc="Common methods">
    public static void updateWidgetService(Context context) {
        if (context == null) {
            return;
        }
        // Static so callbacks and other classes can call it without an instance. The two checks
        // never both apply: with widgets present and no running service it starts one, with no
        // widgets and a running service it stops it, and otherwise it does nothing.
        if (WeatherUtils.hasActiveWidgets(context) && !NetworkUtils.isServiceRunning(context, WidgetService.class)) {
            WidgetService.start(context);
        }
        if (!WeatherUtils.hasActiveWidgets(context) && NetworkUtils.isServiceRunning(context, WidgetService.class)) {
            WidgetService.stop(context);
        }
    }

    private GradientDrawable createGradient(Context context, @ColorInt int color1,
                                            @ColorInt int color2) {
        // The only caller passes the same colour twice, so the result is a solid fill.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color1, color2});
    }

    /**
     * The arguments are passed to WeatherUtils in reverse order: icon first, then summary.
     */
    protected int getResourceId(String summary, String icon) {
        return WeatherUtils.getWeatherIconRes(icon, summary);
    }

    /**
     * Binds remote list-adapter for this widget
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void bindRemoteAdapters(Context context, @NonNull RemoteViews remoteViews, int appWidgetId) {
        //Set up the intent that starts the HourlyWidgetService
        //Set the intent for the hourly listview in widget
        Intent hourlyIntent = new Intent(context, WidgetHourlyService.class);
        //Add the appwidget id to the intent extras
        hourlyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so the widget id is also encoded in the data URI;
        // otherwise every widget would match one adapter intent and could be served the same list.
        hourlyIntent.setData(Uri.parse(hourlyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.widget_hourly_list, hourlyIntent);
        remoteViews.setEmptyView(R.id.widget_hourly_list, R.layout.view_widget_empty);

        //Set up the intent that starts the DailyWidgetService
        //Set the intent for the daily listview in widget
        Intent dailyIntent = new Intent(context, WidgetDailyService.class);
        //Add the appwidget id to the intent extras
        dailyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dailyIntent.setData(Uri.parse(dailyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.widget_daily_list, dailyIntent);
        remoteViews.setEmptyView(R.id.widget_daily_list, R.layout.view_widget_empty);
    }

    protected void loadPreferences(Context context) {
        //<editor-fold desc="Load user preferences">
        AppSettings config = new AppSettings(context);
        // A fresh AppSettings is read on each call, so the field defaults only matter before the
        // first call.
        if (config.isFormatTime12h()) {
            timeFormat = "12h";
        } else {
            timeFormat = "24h";
        }
        if (config.isFahrenheitTemperature()) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
        //</editor-fold>
    }

    protected int getBackgroundResource(Context context, String image) {
        int resource = WidgetBackgrounds.getWidgetBackgroundRes(image);
        AppSettings config = new AppSettings(context);
        // The dark-background setting overrides the image lookup entirely; otherwise the resource
        // WidgetBackgrounds maps from the image name is returned.
        resource = config.isDarkBackgroundEnable() ? R.drawable.dark_widget_bg : resource;
        return resource;
    }

    protected boolean hasLargeLayout(Context context) {
        // 1 is the default when no height has been stored, which fails every threshold, so a
        // widget never resized reads as not large.
        Integer height = 1;
        if (getRowCount() == 1) {
            // Thresholds here are higher than in hasMediumLayout; e.g. a stored 2-row height of
            // 250 passes the medium check (>= 224) but not this one (>= 270).
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", height) >= 125;
        } else if (getRowCount() == 2) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", height) >= 270;
        } else if (getRowCount() == 3) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", height) >= 415;
        } else if (getRowCount() == 4) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", height) >= 560;
        }
        return false;
    }

    protected boolean hasMediumLayout(Context context) {
        Integer height = 1;
        if (getRowCount() == 1) {
            // Same thresholds as onAppWidgetOptionsChanged uses for the large-resolution flag.
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", height) >= 100;
        } else if (getRowCount() == 2) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", height) >= 224;
        } else if (getRowCount() == 3) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", height) >= 345;
        } else if (getRowCount() == 4) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", height) >= 468;
        }
        return false;
    }

    protected boolean hasExtendedLayout(Context context) {
        String model = Build.MODEL;

        Integer height = 1;
        if (getRowCount() == 1) {
            // For one and two rows, a device whose Build.MODEL starts with the given prefix
            // qualifies regardless of height; three and four rows go by height alone. These are
            // the lowest thresholds of the three checks, e.g. a 1-row height of 95 passes here (>=
            // 89) but not hasMediumLayout (>= 100).
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", height) >= 89 || model.startsWith("SM-G950F");
        } else if (getRowCount() == 2) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", height) >= 198 || model.startsWith("SM-G950F");
        } else if (getRowCount() == 3) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", height) >= 308;
        } else if (getRowCount() == 4) {
            return PreferenceHelper.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", height) >= 417;
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="Widget's View building">
    protected void bindActions(Context context, RemoteViews remoteViews, int appWidgetId, Address address) {
        // Each action gets its own PendingIntent because createWidgetIntent folds the action and
        // the widget id into the intent action.
        PendingIntent nextWidget = createWidgetIntent(context, appWidgetId, "WIDGET_NEXT");
        PendingIntent previousWidget = createWidgetIntent(context, appWidgetId, "WIDGET_PREVIOUS");
        PendingIntent refreshWidget = createWidgetIntent(context, appWidgetId, "WIDGET_REFRESH");

        //Fake pending intent
        PendingIntent fakeRefreshWidgetIntent = createWidgetIntent(context, 11, "fake");

        // onReceive's toast handler does not read the widget id, so the shared id 11 is enough
        // here.
        PendingIntent powerSaveModeWarning = createWidgetIntent(context, 11, "com.obralix.cn.weather.forecastWIDGET_POWER_SAVE_MODE_WARNING");

        //<editor-fold desc="Click events">
        remoteViews.setOnClickPendingIntent(R.id.iv_next_widget, nextWidget);
        remoteViews.setOnClickPendingIntent(R.id.iv_previous_widget, previousWidget);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh_widget, refreshWidget);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, fakeRefreshWidgetIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_widget_warning, powerSaveModeWarning);

        //Clicks on list items broadcast the hourly/daily next actions
        PendingIntent hourlyPendingIntent = createWidgetIntent(context, appWidgetId, "WIDGET_HOURLY_NEXT");
        PendingIntent dailyPendingIntent = createWidgetIntent(context, appWidgetId, "WIDGET_DAILY_NEXT");
        // Rows of a collection view cannot carry their own PendingIntents, so a template per list
        // is set here for the rows' fill-in intents to merge into.
        remoteViews.setPendingIntentTemplate(R.id.widget_hourly_list, hourlyPendingIntent);
        remoteViews.setPendingIntentTemplate(R.id.widget_daily_list, dailyPendingIntent);

        bindDateHourClicks(context, remoteViews, appWidgetId);

        //Widget's layout
        Intent shortcutIntent = new Intent(context, SettingsActivity.class);
        shortcutIntent.setAction(String.valueOf(appWidgetId));
        // address must be non-null here; its id is sent as the ADDRESS_ID extra.
        shortcutIntent.putExtra("ADDRESS_ID", address.getId());
        int notifyCode = PendingIntent.FLAG_UPDATE_CURRENT;
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Setting the widget id as the action keeps each widget's activity PendingIntent distinct,
        // since differing extras alone do not distinguish PendingIntents.
        shortcutIntent.setFlags(flag);
        PendingIntent shortcutPendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, shortcutIntent, notifyCode);
        remoteViews.setOnClickPendingIntent(R.id.rl_widget, shortcutPendingIntent);

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        settingsIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        settingsIntent.setFlags(flag);
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, notifyCode);
        remoteViews.setOnClickPendingIntent(R.id.iv_widget_setting, openAppPendingIntent);

        //</editor-fold>

        if (WidgetSettings.isShowSettingOnWidget(context)) {
            remoteViews.setViewVisibility(R.id.iv_widget_setting, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_widget_setting, View.GONE);
        }

        // A single setting controls all four date and time views together.
        int dateTimeVisibility = WidgetSettings.isShowDateTime(context) ? View.VISIBLE : View.GONE;
        remoteViews.setViewVisibility(R.id.tv_widget_date, dateTimeVisibility);
        remoteViews.setViewVisibility(R.id.tv_widget_hour, dateTimeVisibility);
        remoteViews.setViewVisibility(R.id.tv_widget_hour_type, dateTimeVisibility);
        remoteViews.setViewVisibility(R.id.tv_time_type, dateTimeVisibility);

        // The warning icon, whose tap shows a toast, is visible only while power save mode is on.
        if (WeatherUtils.isPowerSaveModeOn(context)) {
            remoteViews.setViewVisibility(R.id.iv_widget_warning, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_widget_warning, View.GONE);
        }
    }

    //region Bind Date - Hour clicks
    private void bindDateHourClicks(Context context, RemoteViews remoteViews, int appWidgetId) {

        PendingIntent openCalendarPendingIntent = createWidgetIntent(context, appWidgetId, "WIDGET_OPEN_CALENDAR");
        PendingIntent openAlarmPendingIntent = createWidgetIntent(context, appWidgetId, "WIDGET_OPEN_ALARM");

        // Only the date and hour texts get clicks; the two type labels share their visibility but
        // not a click.
        remoteViews.setOnClickPendingIntent(R.id.tv_widget_date, openCalendarPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.tv_widget_hour, openAlarmPendingIntent);
    }

    private void openAddressSettings(Context context, int appWidgetId) {
        try {
            long addressId = WidgetUtils.getWidgetAddressId(context, appWidgetId);
            Intent shortcutIntent = new Intent(context, SettingsActivity.class);
            shortcutIntent.setAction(String.valueOf(appWidgetId));
            shortcutIntent.putExtra("ADDRESS_ID", addressId);
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            shortcutIntent.setFlags(flag);
            // Started from a receiver context, which is why NEW_TASK is among the flags; any
            // failure here is printed and ignored.
            context.startActivity(shortcutIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

    protected void showRefreshState(Context context, int appWidgetId) {
        // Only the two refresh icons are set on this fresh view, and they are merged into the
        // widget's current views.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutResource(context));
        // onReceive calls this right after markRefreshing, so that path shows the animation icon
        // and hides the static one.
        if (WidgetUtils.isRefreshing(appWidgetId)) {
            remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, remoteViews);

    }

    protected PendingIntent createWidgetIntent(Context context, int appWidgetId, String action) {
        // Targets getClass(), the concrete subclass, so the broadcast returns to the same
        // provider's onReceive.
        Intent intent = new Intent(context, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("com.obralix.cn.weather.forecastWIDGET_ACTION", action);
        // The request code is always 0, so this action string keeps PendingIntents apart:
        // "WIDGET_NEXT" for widget 42 becomes "WIDGET_NEXT42". FLAG_UPDATE_CURRENT then replaces
        // the extras of an existing matching one.
        intent.setAction(action + appWidgetId);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the UTC offset in milliseconds, replaced by the time zone's
     * offset including DST savings while daylight saving time is in effect.
     */
    protected int getUtcOffset(Address address, WeatherEntity forecast) {
        try {
            // The forecast offset is in hours and may be fractional; e.g. 5.5 gives 5.5 ×
            // 3,600,000 = 19,800,000 ms.
            int utcOffsetInMillis = (int) (forecast.getOffset() * 60 * 60 * 1000f);
            // The current address uses the device zone, other addresses the forecast's named zone;
            // during DST the result becomes raw offset plus DST savings, e.g. 3,600,000 +
            // 3,600,000 = 7,200,000 ms, while outside DST the forecast value is kept.
            if (address.getIsCurrentAddress()) {
                int utcOffsetDefault = TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                    int offsetWithDaylight = utcOffsetDefault +
                            TimeZone.getDefault().getDSTSavings();
                    if (utcOffsetInMillis != offsetWithDaylight) {
                        utcOffsetInMillis = offsetWithDaylight;
                    }
                }
            } else {
                // TimeZone.getTimeZone returns GMT for an unrecognised ID, which has no DST, so
                // the forecast offset is kept in that case.
                TimeZone timeZone = TimeZone.getTimeZone(forecast.getTimezone());
                int utcOffsetDefault = timeZone.getRawOffset();
                if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                    int offsetWithDaylight = utcOffsetDefault +
                            timeZone.getDSTSavings();
                    if (utcOffsetInMillis != offsetWithDaylight) {
                        utcOffsetInMillis = offsetWithDaylight;
                    }
                }
            }
            return utcOffsetInMillis;
        } catch (Exception ex) {
            Logger.error(ex);
        }
        // Any exception, such as a null forecast or a null zone id, yields an offset of 0.
        return 0;
    }

    protected String formatDate(Context context, @Nullable String timeZone, Currently currently) {
        // A null zone falls back to the device's zone id before DateFormatter formats the date
        // with its weekday.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault().getID();
        }
        return DateFormatter.formatDateWithWeekday(context, timeZone);
    }

    protected String formatWindSpeed(Context context, double windSpeed) {
        return WeatherUtils.formatWindSpeed(context, windSpeed);
    }

    protected void refreshIfOutdated(Context context, Address address, WeatherEntity forecast) {
        if (context == null || address == null || forecast == null) {
            return;
        }
        // Both the WidgetUtils refresh flag for this address and an available network are required
        // before the forecast age is checked.
        if (WidgetUtils.needsRefresh(address.getId()) && NetworkUtils.isNetworkAvailable(context)) {
            long diff = Math.abs(System.currentTimeMillis() - forecast.getUpdated());
            // The threshold is 3600 * 1000 / 2 = 1,800,000 ms, half an hour; a forecast updated 40
            // minutes ago (2,400,000 ms) is re-fetched. abs() makes an update time that far in the
            // future count the same.
            boolean needsToUpdate = diff >= 3600 * 1000 / 2;
            if (needsToUpdate) {
                enqueueWeatherUpdate(context, address);
            }
        }
    }

    protected void enqueueWeatherUpdate(Context context, Address address) {
        try {
            Intent updateWidget = new Intent(context, WidgetDataService.class);
            updateWidget.putExtra("WIDGET_REFRESH", "WIDGET_REFRESH");
            updateWidget.putExtra("ADDRESS_ID", address.getId());
            // The work goes to WidgetDataService with the address id; enqueue errors are logged
            // rather than thrown to the caller.
            WidgetDataService.enqueueWork(context, updateWidget);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    //region Empty widget (Location not found)
    public RemoteViews buildEmptyViews(Context context, int appWidgetId) {
        // Serves both the no-location case and the locked case: the not-found label is set first
        // and replaced by the unlock prompt when the widget is locked.
        boolean hasUnlocked = WidgetUtils.isWidgetUnlocked(context, getWidgetKey());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);

        //<editor-fold desc="Text and Visibilities">
        remoteViews.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_location_not_found));
        if (!hasUnlocked) {
            remoteViews.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_watch_video_to_unlock));
        }

        // The date is formatted in the device's zone; no Currently data is passed.
        remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));

        //Background dynamic
        remoteViews.setImageViewResource(R.id.iv_background_widget_empty, getBackgroundResource(context, ""));

        //Time
        if (timeFormat.equals("12h"))
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        else
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));

        // Date and time taps are wired only for unlocked widgets; locked ones get only the
        // whole-widget tap below.
        if (hasUnlocked) {
            bindDateHourClicks(context, remoteViews, appWidgetId);
        }

        Intent shortcutIntent = new Intent(context, SettingsActivity.class);
        shortcutIntent.setAction(String.valueOf(appWidgetId));
        shortcutIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        if (!hasUnlocked) {
            // Locked widgets also pass their key as the ACTION_UNLOCK_WIDGET extra.
            shortcutIntent.putExtra("ACTION_UNLOCK_WIDGET", getWidgetKey());
        }
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        shortcutIntent.setFlags(flag);
        PendingIntent shortcutPendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_widget, shortcutPendingIntent);
        //</editor-fold>
        return remoteViews;
    }

    public RemoteViews buildTransparentEmptyViews(Context context, int appWidgetId) {
        boolean hasUnlocked = WidgetUtils.isWidgetUnlocked(context, getWidgetKey());
        // Same steps as buildEmptyViews on the transparent layout, except the background is drawn
        // by applyBackground at the user's transparent opacity instead of an image resource.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_transparent_empty);

        //<editor-fold desc="Text and Visibilities">
        remoteViews.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_location_not_found));
        if (!hasUnlocked) {
            remoteViews.setTextViewText(R.id.tv_location_not_found, context.getString(R.string.lbl_watch_video_to_unlock));
        }

        remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));

        //Time
        if (timeFormat.equals("12h"))
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        else
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));

        if (hasUnlocked) {
            bindDateHourClicks(context, remoteViews, appWidgetId);
        }

        // Opacity comes from WidgetSettings and is applied to a dark rounded background bitmap.
        applyBackground(context, remoteViews, appWidgetId, WidgetSettings.getTransparentOpacity(context));

        Intent shortcutIntent = new Intent(context, SettingsActivity.class);
        shortcutIntent.setAction(String.valueOf(appWidgetId));
        shortcutIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        if (!hasUnlocked) {
            shortcutIntent.putExtra("ACTION_UNLOCK_WIDGET", getWidgetKey());
        }
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        shortcutIntent.setFlags(flag);
        PendingIntent shortcutPendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_widget, shortcutPendingIntent);
        //</editor-fold>
        return remoteViews;
    }

    //endregion

    protected void applyBackground(Context context, RemoteViews remoteViews, int appWidgetId, float opacity) {
        try {
            //set background corner-radius
            Drawable backgroundDrawable = createGradient(context,
                    ContextCompat.getColor(context, R.color.dark),
                    ContextCompat.getColor(context, R.color.dark));
            // Opacity is a 0 to 1 fraction mapped onto 0 to 255 alpha; e.g. 0.5 gives round(127.5)
            // = 128.
            backgroundDrawable.setAlpha(Math.round(opacity * 255));
            // The gradient is rendered to a bitmap, then a rounded-corner drawable wrapping that
            // bitmap draws back onto the same bitmap through the canvas with radius 50.
            Bitmap img = RoundedCornerDrawable.toBitmap(backgroundDrawable);
            Canvas canvas = new Canvas(img);
            RoundedCornerDrawable roundedCornerDrawable = new RoundedCornerDrawable(img);
            roundedCornerDrawable.setCornerRadius(50);
            roundedCornerDrawable.draw(canvas);
            // RemoteViews cannot carry a Drawable, so the finished bitmap is sent instead; the
            // layout needs an iv_background_widget view.
            remoteViews.setImageViewBitmap(R.id.iv_background_widget, img);
        } catch (Resources.NotFoundException ex) {
            Logger.error(ex);
        }
    }
    //</editor-fold>

}
