/*
 * Nine fixed patterns. For example, "MMM dd, yyyy" puts a short month name before the day, while
 * "dd.MM.yyyy" is all digits.
 */
package com.gartevia.weatherforecast3.sharing;

/**
 * The date patterns the user can pick besides the system format; each is valid for both Joda and
 * SimpleDateFormat.
 */
public class DateFormats {
    public static final String[] formats = {
            "dd/MM/yyyy",
            "MM/dd/yyyy",
            "yyyy/MM/dd",
            "dd-MM-yyyy",
            "MM-dd-yyyy",
            "yyyy-MM-dd",
            "dd.MM.yyyy",
            "dd MMM yyyy",
            "MMM dd, yyyy"
    };
}
