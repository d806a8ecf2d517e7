/*
 * Runs the navigation drawer. It holds the selected address and a cached address list, writes
 * setting toggles (dark background, daily and ongoing notifications, lock screen, weather news,
 * share location, language) to AppSettings and the schedulers, and pushes the resulting state to
 * the NavigationDrawerView. It registers on the default EventBus in attachContext and unregisters
 * in onDestroy. While registered, EventRecord events reload the address list and choose the
 * selection, and MessageEventSettings events refresh the view. Auto-start checks wait until
 * HOME_SCREEN_READY sets homeScreenReady, and the language dialog is built on the main thread from
 * a country code resolved on an io thread.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.alerts.OngoingNotificationJob;
import com.gartevia.weatherforecast3.common.AutoStartHelper;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.LockScreenPermission;
import com.gartevia.weatherforecast3.common.NotificationPermission;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.network.UrlFetcher;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.models.eventbus.Event;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.services.CheckScreenStateService;
import com.gartevia.weatherforecast3.services.LocationService;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.OutsideHost;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.utility.Logger;
import com.utility.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationPresenter extends BasePresenter<NavigationDrawerView> implements NavigationDrawerPresenter {
    /**
     * Address shown on the home screen, possibly null; replaced by openIntent,
     * openIntentForResult, selectAddress, selectAddressById, the EventRecord handler,
     * backToHomeScreen and updateDisplayAddress.
     */
    protected Address selectedAddress;
    /**
     * True shows every address in the drawer, false only the first three. Set by
     * expandAddressList and cleared by collapseAddressList.
     */
    private boolean addressListExpanded = false;
    /**
     * Set by HOME_SCREEN_READY and never cleared here; every checkAutoStartManager call except the
     * first one in that case waits for it.
     */
    private boolean homeScreenReady = false;
    /**
     * Set by selectAddressById so that the next posted updateDisplayAddress shows that selection
     * instead of the first address; cleared once shown.
     */
    private boolean displayPending;
    /**
     * Null until an event or setDataOnView loads it from the repository.
     */
    protected List<Address> addresses;

    /**
     * Switches the selection only when ADDRESS_ID names a different id, and then shows it with the
     * drawer closed; a matching id leaves the view untouched. The view must be attached when the
     * extra is present.
     */
    @Override
    public void openIntent(Intent data) {
        if (data != null && data.hasExtra("ADDRESS_ID")) {
            long id = data.getLongExtra("ADDRESS_ID", selectedAddress != null ? selectedAddress.getId() : 0);
            if (selectedAddress == null || id != selectedAddress.getId()) {// Different address
                selectedAddress = WeatherSdk.getInstance().getRepository().getAddressById(id);
                getView().setDisplayAddress(selectedAddress, false);
            }
        }
    }

    /**
     * Event registration happens here even when no view is attached, so this must run before
     * events are expected and be paired with onDestroy.
     */
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        if (getView() != null) {
            getView().setEnableViewSettingNotification(NotificationPermission.areNotificationsEnabled(this.context));
            // The label is the app_version string followed by the fixed suffix " 1.9".
            getView().setVersion(ResourceUtils.getStringRes(this.context, R.string.app_version) + " 1.9");
            getView().showWeatherWebsiteItem(AppConfig.getInstance().isShowWeatherWebsite());
        }

        EventBus.getDefault().register(this);
    }

    /**
     * The flag is saved before DARK_BACKGROUND_ENABLE is posted and the widgets are refreshed, so
     * listeners and widgets read the new value; the drawer list is redrawn for the new background.
     */
    @Override
    public void setDarkBackgroundEnabled(final boolean newValue) {
        AppSettings.getInstance().setDarkBackgroundEnable(newValue);
        EventBus.getDefault().post(AppEvent.DARK_BACKGROUND_ENABLE);
        WeatherUtils.updateAllWidgets(context);
        if (getView() != null) {
            getView().notifyAddressList();
        }
    }

    /**
     * Turning sharing on casts the context to Activity to ask for auto-start; turning it off only
     * saves the flag.
     */
    @Override
    public void setShareLocationDataEnabled(boolean newValue) {
        AppSettings.getInstance().setShareLocationData(newValue);
        if (newValue) {
            AutoStartHelper.requestAutoStart((Activity) context);
        }
    }

    /**
     * Falls back from the selection to the first stored address, then to 0. Example: no selection
     * and stored ids [7, 9] give 7.
     */
    @Override
    public long getCurrentAddressId() {
        if (selectedAddress != null) {
            return selectedAddress.getId();
        }
        List<Address> addressList = WeatherSdk.getInstance().getRepository().getAddressList();
        if (!WeatherUtils.isEmpty(addressList)) {
            return addressList.get(0).getId();
        }
        return 0;
    }

    /**
     * Enabling sets the flag and shows the permission dialog only if news was off. Disabling
     * applies at once when the host MainActivity already shows news, hiding it; otherwise a dialog
     * asks first, and its dismissal resyncs the switch.
     */
    @Override
    public void setDailyWeatherNewsEnabled(boolean newValue) {
        if (newValue) {
            if (!WeatherNewsManager.isWeatherNewsEnabled(context)) {
                WeatherNewsManager.setWeatherNewsEnabled(context, true);
                DialogHelper.showWeatherNewsPermissionDialog(context, false);
            }

        } else if (WeatherNewsManager.isWeatherNewsEnabled(context)) {
            if (context instanceof MainActivity
                    && ((MainActivity) context).getPresenter().hasWeatherNews()) {
                WeatherNewsManager.setWeatherNewsEnabled(context, false);
                ((MainActivity) context).getPresenter().showWeatherNews(false);
            } else {
                DialogHelper.showTurnOffWeatherNewsDialog(context,
                        NavigationPresenter.this::onWeatherNewsDismissed);
            }
        }
    }

    /**
     * Reads the stored flag back so the switch matches whatever the dialog decided.
     */
    private void onWeatherNewsDismissed(DialogInterface dialog) {
        if (getView() != null) {
            getView().setCheckedWeatherNews(WeatherNewsManager.isWeatherNewsEnabled(context));
        }
    }

    /**
     * Opens the drawer by default. ON_CLICK_ADDRESS set to true keeps it closed. Unlike
     * openIntent, the view is updated even when the address is unchanged, and the view must be
     * attached.
     */
    @Override
    public void openIntentForResult(Intent data, int requestCode) {

        boolean openNavigation = true;
        if (data != null) {
            if (data.hasExtra("ADDRESS_ID")) {
                long id = data.getLongExtra("ADDRESS_ID", selectedAddress != null ? selectedAddress.getId() : 0);
                if (selectedAddress == null || id != selectedAddress.getId()) {// Different address
                    selectedAddress = WeatherSdk.getInstance().getRepository().getAddressById(id);
                }
            }
            // An absent extra reads as false, which leaves the drawer open.
            openNavigation = !data.getBooleanExtra("ON_CLICK_ADDRESS", false);
        }
        if (requestCode == MainActivity.REQUEST_MANAGER_LOCATION) {// The drawer stays closed for this request code
            openNavigation = false;
        }
        getView().setDisplayAddress(selectedAddress, openNavigation);
    }

    @Override
    public void selectAddress(Address address) {
        this.selectedAddress = address;
    }

    /**
     * Returns early on an unchanged value, so jobs are never scheduled or cancelled twice.
     */
    @Override
    public void setDailyNotificationEnabled(final boolean isEnable) {
        if (isEnable == AppSettings.getInstance().isDailyNotification()) {
            return; // nothing to do!
        }
        AppSettings.getInstance().setDailyNotification(isEnable);
        if (isEnable) {
            NotificationScheduler.scheduleDailyNotifications();
        } else {
            NotificationScheduler.cancelDailyNotificationJobs();
        }
        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }

    /**
     * Called when the permission screen returns: a grant finishes the enable path, a denial turns
     * the switch back off.
     */
    @Override
    public void onLockScreenPermissionResult() {
        if (LockScreenPermission.getInstance().isGranted(context)) {
            enableLockScreen();
        } else {
            if (getView() != null) {
                getView().setCheckedLockScreen(false);
            }
        }
    }

    /**
     * The view is not touched here; setDataOnView posts updateDisplayAddress, which shows this
     * selection.
     */
    @Override
    public void selectAddressById(long addressId) {
        selectedAddress = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
        displayPending = true;
    }

    /**
     * concat subscribes to the stored-code source only after the SIM source completes. The filter
     * drops empty strings, including the "" emitted on errors, and first("US") takes the first
     * code left or "US" when none is. Example: a SIM code "de" is used, and because first stops
     * after one item the download never starts. The work runs on io and the dialog on the main
     * thread.
     */
    @Override
    @SuppressLint("CheckResult")
    public void showLanguageSettings() {
        Observable.concat(observeSimCountryCode(),
                fetchStoredCountryCode())
                .filter(countryCode -> !TextUtils.isEmpty(countryCode))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadLanguageList, this::onCountryCodeError);
    }

    /**
     * Turning off asks for confirmation: disableLockScreen runs on confirm, and
     * onLockScreenCancelled rechecks the switch. Turning on needs the lock screen permission;
     * without it a request is sent and onLockScreenPermissionResult finishes the job.
     */
    @Override
    public void setLockScreenEnabled(final boolean isEnable) {
        final boolean wasEnabled = AppSettings.getInstance().isLockScreenEnable();
        if (wasEnabled == isEnable)
            return; // nothing to do!
        if (wasEnabled) {
            DialogHelper.showLockScreenDialog(context, this::disableLockScreen
                    , this::onLockScreenCancelled);
        } else {
            if (LockScreenPermission.getInstance().isGranted(context)) {
                enableLockScreen();
            } else {
                LockScreenPermission.getInstance().request(context);
            }
        }
    }

    /**
     * Without a view nothing happens and the flag keeps its value; addresses may still be null
     * here.
     */
    @Override
    public void expandAddressList() {
        if (getView() != null) {
            addressListExpanded = true;
            getView().setAddressList(addresses);
        }
    }

    /**
     * Falls back to id 1 when the cached list is empty or its first entry is null. With an empty
     * list the selection stays as it was; otherwise it becomes the first entry.
     */
    @Override
    public void backToHomeScreen() {
        long addressId = 1;
        if (!WeatherUtils.isEmpty(addresses)) {
            selectedAddress = addresses.get(0);
            if (selectedAddress != null) {
                addressId = selectedAddress.getId();
            }
        }
        if (getView() != null) {
            getView().backToHomeScreen(addressId);
        }
    }

    /**
     * When turning on, the job is scheduled before the flag is saved, then the notification is
     * started; turning off only stops the notification.
     */
    @Override
    public void setOngoingNotificationEnabled(boolean isEnable) {
        if (isEnable == AppSettings.getInstance().isOnGoingNotification()) {
            return;
        }
        if (isEnable && !AppSettings.getInstance().isOnGoingNotification()) {
            //Turn on On-going notification
            OngoingNotificationJob.scheduleJob();
        }

        AppSettings.getInstance().setOnGoingNotification(isEnable);

        if (isEnable) {
            NotificationScheduler.startOngoingNotification(context);
        } else {
            NotificationScheduler.stopOngoingNotification(context);
        }

        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }

    /**
     * Runs after the restart dialog's delay: it dismisses the dialog, restarts the ongoing
     * notification if enabled and refreshes widgets before relaunching MainActivity.
     */
    private void restartApp(MaterialDialog dialog) {
        dialog.dismiss();
        if (AppSettings.getInstance().isOnGoingNotification()) {
            NotificationScheduler.startOngoingNotification(context);
        }
        WeatherUtils.updateAllWidgets(context);//Update widget

        // Restart app
        openMainActivity(context);
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the current task, so the main screen starts fresh
     * under the new setting. The launch uses the presenter's context field.
     */
    private void openMainActivity(Context context) {
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.context.startActivity(intent);
    }

    /**
     * The user cannot close this dialog; a Handler on the calling thread's looper runs restartApp
     * after 3000 ms.
     */
    private void showRestartRequiredDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        new Handler().postDelayed(() -> restartApp(dialog), 3000);
    }

    /**
     * Uses the country code cached from the IP lookup; when it is empty, downloads one. Only
     * non-empty results are cached, so an empty download is retried next time. The cached value is
     * emitted as stored and a downloaded value is lowercased. A download exception or a null
     * result emits nothing, and any other failure emits "".
     */
    private Observable<String> fetchStoredCountryCode() {
        return Observable.create(e -> {
            try {
                String cachedCode = AppSettings.getInstance().getCountryCodeByIp();
                if (TextUtils.isEmpty(cachedCode)) {
                    try {
                        UrlFetcher urlFetcher = new UrlFetcher();
                        String downloadedCode = urlFetcher.download(OutsideHost.url("http://gsp1.apple.com/pep/gcc"));
                        if (downloadedCode != null && !downloadedCode.isEmpty())
                            AppSettings.getInstance().setCountryCodeByIp(downloadedCode);
                        if (downloadedCode != null)
                            e.onNext(downloadedCode.toLowerCase(Locale.US));
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }
                } else {
                    e.onNext(cachedCode);
                }
            } catch (Exception e1) {
                e.onNext("");
            }
            // Completing on every path lets the concat end, so first("US") can fall back when
            // nothing non-empty arrived.
            e.onComplete();
        });
    }

    /**
     * Confirmed disable: saves the flag, tells other screens with fromNavigation set, and stops
     * CheckScreenStateService.
     */
    private void disableLockScreen(MaterialDialog dialog, DialogAction which) {
        AppSettings.getInstance().setLockScreenEnable(false);
        postLockScreenSettingsEvent();
        context.stopService(new Intent(context, CheckScreenStateService.class));

        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }

    /**
     * Cancelling keeps the lock screen on, so the switch is set back to checked.
     */
    private void onLockScreenCancelled(MaterialDialog dialog, DialogAction which) {
        if (getView() != null) {
            getView().setCheckedLockScreen(true);
        }
    }

    /**
     * Shared by the direct enable and the permission result. The flag is saved before the state
     * check starts and before the event is posted.
     */
    private void enableLockScreen() {
        AppSettings.getInstance().setLockScreenEnable(true);
        if (getView() != null) {
            getView().setCheckedLockScreen(true);
        }
        Toast.makeText(context, R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        BaseApplication.startCheckLockScreenState(context);
        postLockScreenSettingsEvent();
        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }

    /**
     * fromNavigation lets this presenter's own LOCK_SCREEN_ENABLE handler ignore the event it
     * posted.
     */
    private void postLockScreenSettingsEvent() {
        MessageEventSettings eventSetting = new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE);
        eventSetting.setFromNavigation(true);
        EventBus.getDefault().post(eventSetting);
    }

    /**
     * Names each language in its own locale. English and the region's default language stay out of
     * the sort, so the rows run Auto, English, the default language if present and not English,
     * then the rest alphabetically. Example: keys [en, de, fr, it] with default fr give Auto,
     * English, Français, Deutsch, Italiano.
     */
    private void loadLanguageList(String region) {
        int selection = 0;
        String[] langList = ResourceUtils.getStringArrayRes(context, R.array.key_language_support);
        List<String> supportedLanguageList = new ArrayList<>();
        Locale locale;
        // Starts as the Auto label, so when the stored language matches no key the Auto row ends
        // up selected.
        String currentLocale = context.getString(R.string.lbl_auto);
        boolean hasDefaultLanguage = false;
        String defLang = WeatherUtils.getDefaultLanguage(context, region);
        for (String aLangKey : langList) {
            // A key such as "pt-BR" becomes language pt with country BR; a key without "-" is
            // language only.
            if (aLangKey.split("-").length > 1) {
                locale = new Locale(aLangKey.split("-")[0], aLangKey.split("-")[1]);
            } else {
                locale = new Locale(aLangKey);
            }

            // Stored uncapitalized; the later match ignores case, so capitalize does not break it.
            if (aLangKey.equalsIgnoreCase(LocaleHelper.getLanguage(context)))
                currentLocale = locale.getDisplayName(locale);
            if (!aLangKey.equalsIgnoreCase("en")) {
                if (aLangKey.equalsIgnoreCase(defLang)) {
                    hasDefaultLanguage = true;
                } else {
                    supportedLanguageList.add(WeatherUtils.capitalize(locale.getDisplayName(locale)));
                }
            }
        }

        Collections.sort(supportedLanguageList);
        // The default row is built from defLang through forLanguageTag, not from the matching key.
        if (!"en".equalsIgnoreCase(defLang) && hasDefaultLanguage) {// Default language goes before the sorted ones
            locale = Locale.forLanguageTag(defLang);
            supportedLanguageList.add(0, WeatherUtils.capitalize(locale.getDisplayName(locale)));
        }
        locale = new Locale("en");
        supportedLanguageList.add(0, WeatherUtils.capitalize(locale.getDisplayName(locale)));
        supportedLanguageList.add(0, WeatherUtils.capitalize(context.getString(R.string.lbl_auto)));

        // First case-insensitive match wins; without one, selection stays 0.
        for (int i = 0; i < supportedLanguageList.size(); i++) {
            if (supportedLanguageList.get(i).equalsIgnoreCase(currentLocale)) {
                selection = i;
                break;
            }
        }

        LocaleHelper.getLanguage(context);
        int finalSelection = selection;
        // The lambda captures the selection and both lists so the click handler can map a row back
        // to a key.
        DialogHelper.showLanguageDialog(context, supportedLanguageList, selection,
                (dialog, view, which, text) -> onLanguageItemSelected(finalSelection, supportedLanguageList, langList, dialog, view, which, text));
    }

    /**
     * Row 0 stores "auto". Other rows are mapped back to a key by comparing display names while
     * ignoring case, because capitalize changed the first letter. The already selected row, or a
     * row with no match, changes nothing. Every path returns false.
     */
    private boolean onLanguageItemSelected(int selection
            , List<String> supportedLanguageList
            , String[] langList
            , MaterialDialog dialog, View itemView, int which, CharSequence text) {
        String updateLang;
        if (which != selection) {
            if (which == 0) {
                updateLang = "auto";
                LocaleHelper.setLanguage(context, updateLang);
                showRestartRequiredDialog();
                return false;
            }
            String item = supportedLanguageList.get(which);
            for (String current : langList) {
                Locale curLocale;
                if (current.split("-").length > 1) {
                    curLocale = new Locale(current.split("-")[0], current.split("-")[1]);
                } else {
                    curLocale = new Locale(current);
                }

                if (item.equalsIgnoreCase(curLocale.getDisplayName(curLocale))) {
                    updateLang = current;
                    LocaleHelper.setLanguage(context, updateLang);
                    showRestartRequiredDialog();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Get the current country code using the Telephony.
     */
    private Observable<String> observeSimCountryCode() {
        // Nothing runs until subscription, which subscribeOn moves to the io scheduler.
        return Observable.create(e -> emitSimCountryCode(e));
    }

    /**
     * The SIM code comes first; only two-letter codes are accepted and lowercased, e.g. "GB"
     * becomes "gb". When the SIM code is unusable on a CDMA phone nothing is emitted; on other
     * phone types the network code is tried the same way. An exception emits "", which the filter
     * drops. Completing on every path lets concat move to the next source.
     */
    private void emitSimCountryCode(ObservableEmitter<String> emitter) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String countryCode = manager.getSimCountryIso();
                if (countryCode != null && countryCode.length() == 2) {
                    emitter.onNext(countryCode.toLowerCase(Locale.US));
                } else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    // The network country code is not used on CDMA phones
                } else {
                    countryCode = manager.getNetworkCountryIso();
                    if (countryCode != null && countryCode.length() == 2) {
                        emitter.onNext(countryCode.toLowerCase(Locale.US));
                    }
                }
            }
        } catch (Exception ex) {
            emitter.onNext("");
        }
        emitter.onComplete();
    }

    /**
     * Any error in the chain still opens the dialog, with region "US".
     */
    private void onCountryCodeError(Throwable throwable) {
        loadLanguageList("US");
    }

    /**
     * Starts LocationService only below Android O and does nothing on O and later; exceptions are
     * printed and swallowed.
     */
    private void startLocationService() {
        if (context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, LocationService.class);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters before the base teardown, matching the register in attachContext.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only FIREBASE_FETCH_SUCCESS is handled: the website item is shown or hidden from the value
     * AppConfig now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Event firebaseEvent) {
        if (firebaseEvent == Event.FIREBASE_FETCH_SUCCESS) {
            if (getView() != null) {
                getView().showWeatherWebsiteItem(AppConfig.getInstance().isShowWeatherWebsite());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord event) {
        if (getView() == null || event == null) return;
        // These events carry the address id in the timestamp field.
        final long addressId = event.timestamp;
        switch (event.event) {
            case ADDRESS_LIST_CHANGED:
            case DELETE_ADDRESS:
            case CURRENT_LOCATION_DATA_CHANGED:
            case DISABLE_CURRENT_LOCATION:
            case ACTIVE_CURRENT_LOCATION:
                // List-changing events refresh the share-location row, reload the list and refetch
                // weather for the changed address, then redraw the list and choose the selection.
                showShareLocationData();
                addresses = WeatherSdk.getInstance().getRepository().getAddressList();
                refreshAddressWeather(event);

                // The more button shows only for four or more addresses; the collapsed list shows
                // the first three.
                int visibility = View.GONE;
                if (addresses != null && addresses.size() > 3) {
                    visibility = View.VISIBLE;
                }
                if (addressListExpanded) {
                    getView().setAddressList(addresses);
                } else {
                    if (!WeatherUtils.isEmpty(addresses)
                            && addresses.size() > 3) {
                        getView().setAddressList(addresses.subList(0, 3));
                    } else {
                        getView().setAddressList(addresses);
                    }
                }
                getView().setVisibleMoreAddress(visibility);

                // Show the activated current location
                if (event.event == AppEvent.ACTIVE_CURRENT_LOCATION) {
                    selectedAddress = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
                    getView().setDisplayAddress(selectedAddress, false);
                    break;
                }

                // The selection is kept unless it is the address just deleted or a
                // current-location address that was disabled. Example: selection id 5 and
                // DELETE_ADDRESS for id 3 keep 5, while DELETE_ADDRESS for id 5 falls through to
                // the first address.
                if (selectedAddress != null
                        && (event.event != AppEvent.DELETE_ADDRESS
                        || Long.compare(selectedAddress.getId(), event.timestamp) != 0)
                        && (event.event != AppEvent.DISABLE_CURRENT_LOCATION
                        || !selectedAddress.getIsCurrentAddress())) {
                    // Only reloaded when the event concerns this address, so the view gets its
                    // changed data.
                    if (selectedAddress != null
                            && Long.compare(selectedAddress.getId(), addressId) == 0) {
                        selectedAddress = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
                    }
                    getView().setDisplayAddress(selectedAddress, false);
                    break;
                }

                // Otherwise select the first address, opening the drawer only when something was
                // selected before. An empty list selects none, and the home shows no data.
                boolean openNavigation = selectedAddress != null;
                // Set the selected address to the first in the list
                selectedAddress = WeatherUtils.isEmpty(addresses) ? null : addresses.get(0);
                getView().setDisplayAddress(selectedAddress, openNavigation);
                break;
            case DATA_CHANGED:
            case WEATHER_DATA_CHANGED:
                // Ids missing from the repository are ignored. Otherwise the selection is
                // refreshed if it is the changed address, that row is replaced, and widgets are
                // updated only when any are active.
                Address updatedAddress = WeatherSdk.getInstance().getRepository().getAddressById(addressId);
                if (updatedAddress == null) {
                    break; // Nothing to do
                }
                if (selectedAddress != null && selectedAddress.getId() == addressId) {
                    // Selected address should be replaced by updatedAddress if updatedAddress was changed
                    selectedAddress = updatedAddress;
                    getView().setDisplayAddress(selectedAddress, false);
                }
                // Update the specific address in view
                updateAddressItem(addressId, updatedAddress);

                // Update weather widget
                if (WeatherUtils.hasActiveWidgets(context))
                    WeatherUtils.updateAllWidgets(context);
                break;
            case HIDE_RATE:
                if (getView() != null) {
                    getView().hideRate();
                }
                break;
            case HOME_SCREEN_READY:
                // The flag is set first so that the checks which follow pass. The data load
                // selects the first address, and LocationService is started 2000 ms later if it is
                // not running.
                homeScreenReady = true;
                if (getView() != null) {
                    getView().checkAutoStartManager();
                }
                setDataOnView(true);

                if (context != null && !NetworkUtils.isServiceRunning(context, LocationService.class)) {
                    new Handler().postDelayed(this::startLocationService, 2000);
                }
                // falls through
            case CHECK_AUTO_START_MANAGER:
                // The fall-through from HOME_SCREEN_READY runs this check a second time.
                if (getView() != null && homeScreenReady) {
                    getView().checkAutoStartManager();
                }
                break;
        }
    }

    /**
     * The share-location row follows isShareLocationCountry for the current address's country
     * code; with no current address or view the row is left as it is.
     */
    private void showShareLocationData() {
        if (WeatherSdk.getInstance().getRepository() != null) {
            Address address = WeatherSdk.getInstance().getRepository().getCurrentAddress();
            if (address != null && getView() != null) {
                String countryCode = address.getCountry_code();
                final boolean isFeatureAvailable = WeatherUtils.isShareLocationCountry(countryCode);
                getView().showShareLocationDataItem(isFeatureAvailable);
            }
        }
    }

    /**
     * Creates a new WeatherPresenter for each changed address; the callback only logs errors and
     * responses.
     */
    private void refreshAddressWeather(EventRecord event) {
        // A deleted address has nothing to refetch. Otherwise the refetch uses the address's
        // coordinates and id.
        if (event != null && event.event != AppEvent.DELETE_ADDRESS) {// Reload weather data of the changed address
            Address address = WeatherSdk.getInstance().getRepository().getAddressById(event.timestamp);
            if (address != null) {
                WeatherPresenter presenter = new WeatherPresenter(context, AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                    @Override
                    public void onWeatherFailed(String error, long source) {
                        Logger.error(error);
                    }

                    @Override
                    public void onWeatherReceived(String response, long source) {
                        Logger.debug(response);
                    }
                });
                presenter.fetchCurrentWeather(address.getLatitude(), address.getLongitude(), address.getId());
            }
        }
    }

    /**
     * Replaces the matching cached entry in place and redraws only that row; nothing happens when
     * the id is absent or the list is not loaded yet.
     */
    private void updateAddressItem(long addressId, Address updatedAddress) {
        Address address;
        // A list that is not loaded counts as size 0, so the loop is skipped.
        final int size = addresses == null ? 0 : addresses.size();
        for (int i = 0; i < size; i++) {
            address = addresses.get(i);
            if (address != null && Long.compare(addressId, address.getId()) == 0) {
                addresses.set(i, updatedAddress);
                getView().notifyItemChanged(updatedAddress);
                break;
            }
        }
    }

    /**
     * A temperature unit change redraws the address list and the data, while other unit and format
     * changes redraw only the data. LOCK_SCREEN_ENABLE from other screens resyncs the lock screen
     * and daily notification switches; copies this presenter posted are skipped because its
     * switches are already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(final MessageEventSettings eventSettings) {
        if (eventSettings == null || getView() == null)
            return;

        switch (eventSettings.event) {
            case TEMPERATURE_UNIT_CHANGED:
                //notify all
                getView().notifyAddressList();
                getView().onUpdateData();
                break;
            case WIND_SPEED_UNIT_CHANGED:
            case TIME_FORMAT_CHANGED:
            case DATE_FORMAT_CHANGED:
            case PRESSURE_FORMAT_CHANGED:
            case PRECIPITATION_FORMAT_CHANGED:
                // Notify update UI
                getView().onUpdateData();
                break;
            case DAILY_WEATHER_NEWS_ENABLE:
                getView().setCheckedWeatherNews(WeatherNewsManager.isWeatherNewsEnabled(context));
                break;

            case LOCK_SCREEN_ENABLE:
                if (!eventSettings.isFromNavigation()) {
                    getView().setCheckedLockScreen(AppSettings.getInstance().isLockScreenEnable());
                    getView().setCheckedDailyNotification(AppSettings.getInstance().isDailyNotification());
                    if (homeScreenReady) {
                        getView().checkAutoStartManager();
                    }
                }
        }

    }

    /**
     * Every switch is read back from storage, since other screens may have changed the settings
     * while this one was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setCheckedDailyNotification(AppSettings.getInstance().isDailyNotification());
            getView().setCheckedOnGoingNotification(AppSettings.getInstance().isOnGoingNotification());
            getView().setCheckedLockScreen(AppSettings.getInstance().isLockScreenEnable());
            getView().setCheckedDarkBackground(AppSettings.getInstance().isDarkBackgroundEnable());
            getView().setCheckedWeatherNews(WeatherNewsManager.isWeatherNewsEnabled(context));
            getView().setCheckedShareLocationData(AppSettings.getInstance().isShareLocationData());
            showShareLocationData();
        }
    }

    /**
     * Lists of three or fewer, including null, are passed through whole.
     */
    @Override
    public void collapseAddressList() {
        if (getView() != null) {
            addressListExpanded = false;
            if (!WeatherUtils.isEmpty(addresses) && addresses.size() > 3) {
                getView().setAddressList(addresses.subList(0, 3));
            } else {
                getView().setAddressList(addresses);
            }
        }
    }

    /**
     * A pending selection from selectAddressById wins over selectFirstAddress and is shown as is.
     * Otherwise, with selectFirstAddress, the first address becomes the selection and the Now tab is
     * asked to scroll to the top. The list is non-empty here because this is only posted from the
     * non-empty branch.
     */
    private void updateDisplayAddress(boolean selectFirstAddress) {
        if (displayPending && getView() != null) {
            getView().setDisplayAddress(selectedAddress, false);
            displayPending = false;
        } else {
            if (getView() != null && selectFirstAddress) {
                Address address = addresses.get(0);
                selectedAddress = address;
                getView().setDisplayAddress(selectedAddress, false);
                EventBus.getDefault().post(new MessageEventSettings(EventSettings.SCROLL_TAB_NOW_TO_TOP));
            }
        }
    }

    @Override
    public void setDataOnView(boolean selectFirstAddress) {
        if (getView() == null) {
            return;
        }
        // Always reloads from the repository, replacing any cached list.
        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        int visibility = View.GONE;
        if (!WeatherUtils.isEmpty(addresses)) {
            // A long list that is not expanded goes through collapseAddressList to cut it to
            // three.
            if (addressListExpanded || addresses.size() <= 3) {
                getView().setAddressList(addresses);
            } else {
                collapseAddressList();
            }

            if (addresses.size() > 3) {
                visibility = View.VISIBLE;
            }
            // Posted so that updateDisplayAddress runs after the current message, once the list
            // has been set. Example: five addresses not expanded show three rows with the more
            // button visible, and then the selection updates.
            new Handler().post(() -> updateDisplayAddress(selectFirstAddress));
        } else {
            // An empty list asks the repository to build one; the more button stays hidden and the
            // selection is left unchanged.
            WeatherSdk.getInstance().getRepository().initAddressList();
        }
        getView().setVisibleMoreAddress(visibility);
    }
}
