/*
 * Checks DateFormatter and WeatherUtils.getTimezoneOffset. Times are printed on the clock of a
 * place's zone or fixed offset. Dates follow the pattern chosen in AppSettings or, for
 * SYSTEM_DATE_FORMAT, the system date-format setting. The shared instant sits near midnight UTC,
 * so zones on either side of UTC fall on different days.
 */
package com.gartevia.weatherforecast3.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.sharing.DateFormats;
import com.utility.NetworkUtils;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DateFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** 2024-03-10 23:30 UTC: already the 11th in Tokyo, still the 10th in New York. */
    private final long time = new DateTime(2024, 3, 10, 23, 30, DateTimeZone.UTC).getMillis();

    @Test
    public void timesShowThePlaceClockIn24Or12Hours() {
        int offset = WeatherUtils.getTimezoneOffset("Asia/Kolkata");
        // Kolkata is UTC+5:30, and 5.5 × 3 600 000 ms = 19 800 000.
        assertEquals(19800000, offset);
        // A null zone falls back to the device's current offset.
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()), WeatherUtils.getTimezoneOffset(null));
        // 23:30 UTC plus 5:30 is 05:00 the next day. The pattern hh with a gives the 12-hour form
        // with AM.
        assertEquals("05:00", DateFormatter.formatWithOffset(time, offset, "HH:mm"));
        assertEquals("05:00 AM", DateFormatter.formatWithOffset(time, offset, "hh:mm a"));
        // Tokyo is UTC+9, so 23:30 UTC is 08:30 the next morning.
        assertEquals("08:30 AM", DateFormatter.formatInTimeZone(time, "Asia/Tokyo", "hh:mm a"));
        // A null zone yields empty text instead of a time.
        assertEquals("", DateFormatter.formatInTimeZone(time, null, "HH:mm"));
    }

    @Test
    public void theDateFollowsTheChosenOrTheSystemPatternInThePlaceZone() {
        AppSettings.getInstance().setDateFormat("yyyy-MM-dd");
        assertEquals("2024-03-11", DateFormatter.formatLocalizedDate(context, time, "Asia/Tokyo"));
        assertEquals("2024-03-10", DateFormatter.formatLocalizedDate(context, time, "America/New_York"));
        // A fixed +9 h offset lands on the same day as Tokyo. The −5 h offset further down lands
        // on the previous day, as New York does.
        assertEquals("2024-03-11", DateFormatter.formatDateTimeWithOffset(context, time, 9 * 3600000));

        AppSettings.getInstance().setDateFormat("SYSTEM_DATE_FORMAT");
        // With SYSTEM_DATE_FORMAT the pattern is read from Settings.System.DATE_FORMAT, which is
        // written here so the expected text is fixed.
        Settings.System.putString(context.getContentResolver(), Settings.System.DATE_FORMAT, "dd/MM/yyyy");
        assertEquals("11/03/2024", DateFormatter.formatLocalizedDate(context, time, "Asia/Tokyo"));
        assertEquals("10/03/2024", DateFormatter.formatDateTimeWithOffset(context, time, -5 * 3600000));
        String today = DateFormatter.formatDateWithWeekday(context, "UTC");
        // Today's date is not fixed, so only its shape is checked: a three-letter weekday, a
        // comma, then the system pattern.
        assertTrue(today, today.matches("\\p{L}{3}, \\d\\d/\\d\\d/\\d{4}"));
        assertEquals("", DateFormatter.formatLocalizedDate(context, time, null));
    }

    @Test
    public void everyOfferedPatternPrintsAlikeInJodaAndJavaText() {
        // The settings detect the system's pattern with java.text; the screens print it with Joda.
        long day = new DateTime(2024, 3, 5, 12, 0).getMillis();
        for (String pattern : DateFormats.formats) {
            AppSettings.getInstance().setDateFormat(pattern);
            // The pattern also serves as the failure message, naming the pattern whose outputs
            // differ.
            assertEquals(pattern, NetworkUtils.formatDate(day, pattern),
                    DateFormatter.formatLocalizedDate(context, day, TimeZone.getDefault().getID()));
        }
    }
}
