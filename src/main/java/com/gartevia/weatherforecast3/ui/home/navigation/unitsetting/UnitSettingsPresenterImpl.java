/*
 * Holds the unit choices made in the settings dialog and saves them when done is pressed.
 * attachContext loads all six current values from AppSettings into private fields and, when a view
 * is attached, pushes formatted text to it. Toggles and picker dialogs then change only those
 * fields and the view. onDoneClicked compares each field with the stored setting and writes and
 * broadcasts the ones that differ, so closing the dialog without done saves nothing. attachContext
 * must run before any click handler, since until then the fields are null or false.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.sharing.DateFormats;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.obralix.cn.weather.forecast.R;
import com.utility.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class UnitSettingsPresenterImpl extends BasePresenter<UnitSettingsView> implements UnitSettingsPresenter {
    /**
     * Pending choices, one per setting: booleans for the two toggles and stored unit names as
     * strings. They are compared with AppSettings only in onDoneClicked.
     */
    private boolean fahrenheit;
    private boolean timeFormat;
    private String dateFormat;
    private String windSpeedFormat;
    private String pressureFormat;
    private String precipitationFormat;

    @Override
    public void onTemperatureChecked(boolean checked) {
        // Only the pending value changes; checked means Fahrenheit.
        fahrenheit = checked;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        timeFormat = AppSettings.getInstance().isFormatTime12h();
        fahrenheit = AppSettings.getInstance().isFahrenheitTemperature();
        // An unset date format is read as an empty string, which the display below treats the same
        // as the system format.
        dateFormat = AppSettings.getInstance().getDateFormatOrDefault("");
        windSpeedFormat = AppSettings.getInstance().getWindSpeedUnit();
        pressureFormat = AppSettings.getInstance().getPressureUnit();
        precipitationFormat = AppSettings.getInstance().getPrecipitationUnit();

        if (getView() != null) {
            getView().setTimeFormat(timeFormat);
            getView().setTemperature(fahrenheit);
            // A real pattern is shown as today's date formatted with it; for example, a pattern
            // such as dd/MM/yyyy shows today in that form. An empty value or SYSTEM_DATE_FORMAT
            // shows the system label instead.
            getView().setDateFormat(!TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(dateFormat)
                    ? NetworkUtils.formatDate(System.currentTimeMillis(), dateFormat)
                    : this.context.getString(R.string.lbl_system));
            // valueOf needs the stored string to match an enum constant name exactly; any other
            // string throws IllegalArgumentException.
            getView().setWindSpeed(WeatherUtils.getWindSpeedString(this.context, WindSpeed.valueOf(windSpeedFormat)));
            getView().setPressure(WeatherUtils.formatPressure(this.context, Pressure.valueOf(pressureFormat)));
            getView().setPrecipitation(WeatherUtils.formatPrecipitation(this.context, Precipitation.valueOf(precipitationFormat)));
        }
    }

    @Override
    public void onDateFormatClicked() {
        // The picker receives the pending format, not the saved one, and the chosen row comes back
        // through onDateFormatSelected.
        DialogHelper.showDateFormatDialog(context, dateFormat, (dialog, itemView, position, text) -> onDateFormatSelected(dialog, itemView, position, text));
    }

    private boolean onDateFormatSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        String dateStr;
        // Row 0 is the system entry, so the other rows are offset by one into DateFormats.formats;
        // for example, row 3 picks formats[2].
        if (position == 0) {
            dateFormat = "SYSTEM_DATE_FORMAT";
            dateStr = context.getString(R.string.lbl_system);
        } else {
            dateFormat = DateFormats.formats[position - 1];
            // The label previews the pattern applied to the current time rather than showing the
            // pattern text.
            dateStr = NetworkUtils.formatDate(System.currentTimeMillis(), dateFormat);
        }
        if (getView() != null) {
            getView().setDateFormat(dateStr);
        }
        return true;
    }

    @Override
    public void onPrecipitationClicked() {
        // Each picker gets the pending unit name and sends the chosen row to its matching
        // selection method below.
        DialogHelper.showPrecipitationUnitDialog(context, precipitationFormat, (dialog, itemView, position, text) -> onPrecipitationSelected(dialog, itemView, position, text));
    }

    @Override
    public void onWindSpeedClicked() {
        DialogHelper.showWindSpeedUnitDialog(context, windSpeedFormat, (dialog, itemView, position, text) -> onWindSpeedSelected(dialog, itemView, position, text));
    }

    @Override
    public void onPressureClicked() {
        DialogHelper.showPressureUnitDialog(context, pressureFormat, (dialog, itemView, position, text) -> onPressureSelected(dialog, itemView, position, text));
    }

    private boolean onPrecipitationSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Only rows 0 (mm) and 1 (in) are mapped. For any other position tempStr stays null, so
        // neither the pending format nor the label changes.
        String tempStr = null;
        if (position == 0) {
            precipitationFormat = Precipitation.mm.toString();
            tempStr = WeatherUtils.formatPrecipitation(context, Precipitation.mm);
        } else if (position == 1) {
            precipitationFormat = Precipitation.in.toString();
            tempStr = WeatherUtils.formatPrecipitation(context, Precipitation.in);
        }

        if (getView() != null && !TextUtils.isEmpty(tempStr)) {
            getView().setPrecipitation(tempStr);
        }

        return true;
    }

    private boolean onWindSpeedSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        String tempStr = null;
        if (position == 0) {
            // Rows 0 to 4 map to Mph, Kmh, Ms, Knot and Fts. The field stores the enum name, so
            // onDoneClicked can compare it with AppSettings and attachContext can read it back
            // with valueOf.
            windSpeedFormat = WindSpeed.Mph.toString();
            tempStr = WeatherUtils.getWindSpeedString(context, WindSpeed.Mph);
        } else if (position == 1) {
            windSpeedFormat = WindSpeed.Kmh.toString();
            tempStr = WeatherUtils.getWindSpeedString(context, WindSpeed.Kmh);
        } else if (position == 2) {
            windSpeedFormat = WindSpeed.Ms.toString();
            tempStr = WeatherUtils.getWindSpeedString(context, WindSpeed.Ms);
        } else if (position == 3) {
            windSpeedFormat = WindSpeed.Knot.toString();
            tempStr = WeatherUtils.getWindSpeedString(context, WindSpeed.Knot);
        } else if (position == 4) {
            windSpeedFormat = WindSpeed.Fts.toString();
            tempStr = WeatherUtils.getWindSpeedString(context, WindSpeed.Fts);
        }

        if (getView() != null && !TextUtils.isEmpty(tempStr)) {
            getView().setWindSpeed(tempStr);
        }

        return true;
    }

    private boolean onPressureSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        String tempStr = null;
        if (position == 0) {
            // Rows 0 to 3 map to mmHg, inHg, hPa and mBar; any other row leaves the pending value
            // and the label unchanged.
            pressureFormat = Pressure.mmHg.toString();
            tempStr = WeatherUtils.formatPressure(context, Pressure.mmHg);
        } else if (position == 1) {
            pressureFormat = Pressure.inHg.toString();
            tempStr = WeatherUtils.formatPressure(context, Pressure.inHg);
        } else if (position == 2) {
            pressureFormat = Pressure.hPa.toString();
            tempStr = WeatherUtils.formatPressure(context, Pressure.hPa);
        } else if (position == 3) {
            pressureFormat = Pressure.mBar.toString();
            tempStr = WeatherUtils.formatPressure(context, Pressure.mBar);
        }

        if (getView() != null && !TextUtils.isEmpty(tempStr)) {
            getView().setPressure(tempStr);
        }

        return true;
    }

    @Override
    public void onTimeFormatChecked(boolean checked) {
        // As with temperature, only the pending value changes; checked means 12-hour time.
        timeFormat = checked;
    }

    /**
     * For each of the six settings, compares the pending value with AppSettings; if they differ,
     * it stores the new value and posts a MessageEventSettings for that setting. One tap can
     * therefore post from zero to six events. Home screen widgets are refreshed at the end in
     * every case.
     */
    @Override
    public void onDoneClicked() {
        // check temperature unit was changed or not --> notify changing eventbus
        if (fahrenheit != AppSettings.getInstance().isFahrenheitTemperature()) {
            // The value is stored before the notification restart and the event, so anything
            // reading AppSettings afterwards already sees the new unit.
            AppSettings.getInstance().setFahrenheitTemperature(fahrenheit);
            // restart ongoing
            if (AppSettings.getInstance().isOnGoingNotification()) {
                // The ongoing notification is restarted only when it is enabled. If both
                // temperature and time format changed, it is restarted twice.
                NotificationScheduler.startOngoingNotification(context);
            }
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TEMPERATURE_UNIT_CHANGED));
        }

        // check time format 12h - 24h was changed or not --> notify changing eventbus
        if (timeFormat != AppSettings.getInstance().isFormatTime12h()) {
            AppSettings.getInstance().setFormatTime12h(timeFormat);
            // restart ongoing
            if (AppSettings.getInstance().isOnGoingNotification()) {
                NotificationScheduler.startOngoingNotification(context);
            }
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TIME_FORMAT_CHANGED));
        }

        // check date format was changed or not --> notify changing eventbus

        if (!TextUtils.equals(dateFormat, AppSettings.getInstance().getDateFormat())) {
            // TextUtils.equals accepts null on either side, so a null pending or stored value is
            // compared without throwing.
            AppSettings.getInstance().setDateFormat(dateFormat);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.DATE_FORMAT_CHANGED));
        }

        // check wind speed format was changed or not --> notify changing eventbus
        if (!TextUtils.equals(windSpeedFormat, AppSettings.getInstance().getWindSpeedUnit())) {
            AppSettings.getInstance().setWindSpeedUnit(windSpeedFormat);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.WIND_SPEED_UNIT_CHANGED));
        }

        // check pressure format was changed or not --> notify changing eventbus
        if (!TextUtils.equals(pressureFormat, AppSettings.getInstance().getPressureUnit())) {
            AppSettings.getInstance().setPressureUnit(pressureFormat);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.PRESSURE_FORMAT_CHANGED));
        }

        // check precipitation format was changed or not --> notify changing eventbus
        if (!TextUtils.equals(precipitationFormat, AppSettings.getInstance().getPrecipitationUnit())) {
            AppSettings.getInstance().setPrecipitationUnit(precipitationFormat);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.PRECIPITATION_FORMAT_CHANGED));
        }

        // update homescreen widget
        WeatherUtils.updateAllWidgets(context);
    }
}
