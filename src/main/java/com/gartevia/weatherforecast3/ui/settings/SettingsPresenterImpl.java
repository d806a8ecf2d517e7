/*
 * Backs the first-run settings screen: the view reports toggles to onCheckedChanged and wind-unit
 * picks through the dialog, while the detect methods and the country defaults pre-fill the same
 * in-memory settings and windSpeedUnit. showIntro must run first, because it sets the context and
 * loads the stored wind unit; attachContext registers with EventBus and onDestroy unregisters.
 * Country defaults arrive through either an ADDRESS_LIST_CHANGED event or the IP-location callback
 * started in onResume, and addressListChanged keeps the callback from applying them again.
 * onDoneClicked copies everything into AppSettings and schedules or cancels notification work.
 */
package com.gartevia.weatherforecast3.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.common.CountryCodes;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.NotificationPermission;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.sharing.DateFormats;
import com.gartevia.weatherforecast3.network.UrlFetcher;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.models.Settings;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.OutsideHost;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.obralix.weathersdk.presenter.ApiKeyPresenter;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;
import com.utility.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the first-run choices in settings and windSpeedUnit and writes nothing to AppSettings
 * until onDoneClicked, so leaving the screen earlier keeps none of them.
 */
public class SettingsPresenterImpl extends AbstractActivityPresenter<SettingsView> implements SettingsPresenter {
  /**
   * Name of a WindSpeed constant such as "Kmh"; showIntro, the wind dialog and
   * applyCountryDefaults set it, and onDoneClicked saves it.
   */
  private String windSpeedUnit;
  /**
   * Toggle values start with the Settings defaults and change only through detectTimeFormat,
   * applyCountryDefaults and onCheckedChanged.
   */
  private Settings settings = new Settings();
  /**
   * Set once an address-list event has applied country defaults, so later forecast callbacks from
   * onResume do not apply them again.
   */
  private boolean addressListChanged;

  /**
   * Finds the known date pattern that matches the system date format and stores it.
   */
  private void detectDateFormat() {
    // An empty system DATE_FORMAT falls back to the locale's medium format. Today's date is
    // rendered with every known pattern, and the first one that matches the system text is stored.
    // When day and month are equal, a day-first and a month-first pattern give the same text, so
    // array order decides. With no match, the stored format stays as it was. Errors are only
    // logged.
    try {
      String strDefaultDateTimeFormat =
          android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
      java.text.DateFormat sdf;
      if (TextUtils.isEmpty(strDefaultDateTimeFormat)) {
        sdf = DateFormat.getMediumDateFormat(context);
      } else {
        // A system pattern is used as it stands; SimpleDateFormat built without a locale formats
        // in the default locale.
        sdf = new SimpleDateFormat(strDefaultDateTimeFormat);
      }

      String now = sdf.format(System.currentTimeMillis()).trim();
      Logger.log("currentTime: " + now);
      for (int i = 0; i < DateFormats.formats.length; i++) {
        String curDate = NetworkUtils.formatDate(System.currentTimeMillis(), DateFormats.formats[i]);
        if (curDate.trim().equals(now)) {
          // The date format is written to AppSettings straight away rather than held for
          // onDoneClicked.
          AppSettings.getInstance().setDateFormat(DateFormats.formats[i]);
          Logger.log("Date pattern: " + DateFormats.formats[i]);
          break;
        }
      }
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  /**
   * A system time string containing a space (e.g. an AM/PM marker) means 12-hour format.
   */
  private void detectTimeFormat() {
    try {
      // Formats the current time with the system's own time format for this context.
      java.text.DateFormat defaultFormatTime = DateFormat.getTimeFormat(context);
      String strDefaultTime = defaultFormatTime.format(System.currentTimeMillis()).trim();
      // This only ever switches to 12-hour. A system time without a space leaves the default of
      // settings.isTimeFormat12 untouched.
      if (strDefaultTime.contains(" ")) {
        settings.isTimeFormat12 = true;
        if (getView() != null) {
          getView().setCheckedTimeFormat(true);
        }
      }
      Logger.log("defaultTimeFormat: " + strDefaultTime);
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  /**
   * Indexes 0 to 4 follow the dialog order Mph, Kmh, Ms, Knot, Fts. Any other index leaves
   * windSpeedUnit and the view unchanged.
   */
  private boolean onWindSpeedSelected(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
    // It stays null for an index outside 0 to 4, and the isEmpty check below then skips the view
    // update.
    String unit = null;
    if (i == 0) {
      windSpeedUnit = WindSpeed.Mph.toString();
      unit = WeatherUtils.getWindSpeedString(context, WindSpeed.Mph);
    } else if (i == 1) {
      windSpeedUnit = WindSpeed.Kmh.toString();
      unit = WeatherUtils.getWindSpeedString(context, WindSpeed.Kmh);
    } else if (i == 2) {
      windSpeedUnit = WindSpeed.Ms.toString();
      unit = WeatherUtils.getWindSpeedString(context, WindSpeed.Ms);
    } else if (i == 3) {
      windSpeedUnit = WindSpeed.Knot.toString();
      unit = WeatherUtils.getWindSpeedString(context, WindSpeed.Knot);
    } else if (i == 4) {
      windSpeedUnit = WindSpeed.Fts.toString();
      unit = WeatherUtils.getWindSpeedString(context, WindSpeed.Fts);
    }
    if (getView() != null && !TextUtils.isEmpty(unit)) {
      getView().setWindSpeed(unit);
    }
    // Returns true for every index, which lets the dialog keep the choice.
    return true;
  }

  /**
   * Applies temperature and wind speed defaults based on the current address's country.
   */
  private void applyCountryDefaults() {
    // Without a current address nothing changes. These defaults only turn Fahrenheit on or set mph
    // and never undo that, so they overwrite a choice the user made before the call.
    Address address = WeatherSdk.getInstance().getRepository().getCurrentAddress();
    if (address == null) return;
    // The share-location description is shown only for countries WeatherUtils flags, and only
    // while a view is attached.
    if (WeatherUtils.isShareLocationCountry(address.getCountry_code()) && getView() != null) {
      getView().showShareLocationDataDescription(true);
    }
    Logger.logWarning("address.getCountry_code(): " + address.getCountry_code());
    boolean isSupportedCountryDefault = false;
    // A case-sensitive match against the primary list; a null country code matches nothing.
    for (String primary : CountryCodes.primaryCountryCodes) {
      if (primary.equals(address.getCountry_code())) {
        isSupportedCountryDefault = true;
        break;
      }
    }
    if (isSupportedCountryDefault) {
      settings.isTemperatureF = true;
      if (getView() != null) {
        getView().setCheckedToggleTemperature(true);
      }
    }
    // A code in both lists gets both Fahrenheit and mph.
    for (String secondary : CountryCodes.secondaryCountryCodes) {
      if (secondary.equals(address.getCountry_code())) {
        windSpeedUnit = WindSpeed.Mph.toString();
        if (getView() != null) {
          // windSpeedUnit holds the enum constant name, so valueOf turns it back into the
          // constant.
          getView().setWindSpeed(WeatherUtils.getWindSpeedString(context, WindSpeed.valueOf(windSpeedUnit)));
        }
        break;
      }
    }
  }

  @Override
  public void attachContext(Context context) {
    super.attachContext(context);
    // Paired with the unregister call in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onWindFormatClicked() {
    // The current unit goes to the dialog helper along with the selection callback.
    DialogHelper.showWindSpeedUnitDialog(context,
        windSpeedUnit,
        (materialDialog, view, i, charSequence) -> onWindSpeedSelected(materialDialog, view, i, charSequence));
  }

  @SuppressLint("CheckResult")
  @Override
  public void loadSettings() {
    // Runs on the io scheduler. The country code is stored only when non-empty, and any failure
    // emits an empty string rather than an error, so the subscriber needs no error handler.
    Observable.<String>create(e -> {
      String result;
      try {
        result = new UrlFetcher().download(OutsideHost.url("http://gsp1.apple.com/pep/gcc"));
        if (result != null && !result.isEmpty()) {
          // The country code is written to AppSettings from the io thread, not held for
          // onDoneClicked.
          AppSettings.getInstance().setCountryCodeByIp(result);
          Logger.log("CountryCodeByIP: " + result);
        }
        e.onNext(result.toLowerCase());
      } catch (Exception ex) {
        e.onNext("");
      }
      e.onComplete();
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> Logger.log(o));
  }

  @Override
  public void showIntro(Context context) {
    // A null context leaves everything uninitialised. The context is replaced before the detect
    // methods read it.
    if (context == null) return;
    // Replaces any context attached earlier, so the detect calls and valueOf below all use this
    // one.
    this.context = context;
    detectDateFormat();
    detectTimeFormat();
    // The stored value must be a WindSpeed constant name, or valueOf below throws
    // IllegalArgumentException.
    windSpeedUnit = AppSettings.getInstance().getWindSpeedUnit();
    if (getView() != null) {
      getView().setWindSpeed(WeatherUtils.getWindSpeedString(this.context, WindSpeed.valueOf(windSpeedUnit)));
      // The notification toggle is enabled only while the system allows notifications.
      getView().setEnableToggleNotify(NotificationPermission.areNotificationsEnabled(this.context));
    }
  }

  @Override
  public void onDoneClicked() {
    // The first-setting and current-location flags are always set to true, whatever the user
    // chose.
    AppSettings.getInstance().setFirstSetting(true);
    AppSettings.getInstance().setMember(true);
    AppSettings.getInstance().setFormatTime12h(settings.isTimeFormat12);
    AppSettings.getInstance().setLockScreenEnable(settings.isLockScreen);
    AppSettings.getInstance().setOnGoingNotification(settings.isOngoingNotification);
    AppSettings.getInstance().setFahrenheitTemperature(settings.isTemperatureF);
    AppSettings.getInstance().setSettingCurrentLocation(true);
    // Saves the unit as held, whether it came from storage, the dialog or the country defaults.
    AppSettings.getInstance().setWindSpeedUnit(windSpeedUnit);
    // All choices are saved before the notification checks, so they persist even when only the
    // toast follows.
    AppSettings.getInstance().setDailyNotification(settings.isDailyNotification);
    // Preferences are saved either way, but jobs are scheduled or cancelled only while
    // notifications are enabled. Otherwise only a toast is shown.
    if (NotificationPermission.areNotificationsEnabled(context)) {
      if (settings.isDailyNotification) {
        NotificationScheduler.scheduleDailyNotifications();
      } else {
        NotificationScheduler.cancelDailyNotificationJobs();
      }
      if (settings.isOngoingNotification) {
        NotificationScheduler.startOngoingNotification(context);
      } else {
        NotificationScheduler.stopOngoingNotification(context);
      }
    } else {
      Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView != null) {
      // Ids not listed here are ignored.
      switch (buttonView.getId()) {
        case R.id.tg_format_time_setting:
          settings.isTimeFormat12 = isChecked;
          break;
        case R.id.tgLock_settings:
          settings.isLockScreen = isChecked;
          break;
        case R.id.tgNotifi_settings:
          settings.isDailyNotification = isChecked;
          break;
        case R.id.tg_notifi_on_going_settings:
          settings.isOngoingNotification = isChecked;
          break;
        case R.id.tgTemperature_setting:
          settings.isTemperatureF = isChecked;
          break;
      }
    }
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, pairing the register call in attachContext.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventRecord eventRecord) {
    // Null records and other events are ignored.
    if (eventRecord != null && eventRecord.event == AppEvent.ADDRESS_LIST_CHANGED) {
      // Set before applying, so a forecast callback arriving later skips the defaults.
      addressListChanged = true;
      applyCountryDefaults();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The key is loaded only with a network connection. On success, country defaults are applied
    // unless an address-list event already did so.
    if (NetworkUtils.isNetworkAvailable(context)) {
      // A failed lookup is ignored, so no country defaults come from this path.
      new ApiKeyPresenter(context, new IpLocationCallback() {
        @Override
        public void onIpLocationFailed(String message) {

        }

        @Override
        public void onIpLocationReceived(String tempId, long tempDate) {
          // Applies defaults only when no address-list event has already done so.
          if (!addressListChanged) {
            applyCountryDefaults();
          }
        }
      }).loadKey();
    }
  }
}
