/*
 * Exposes one public, non-final static email string shared across the app.
 */
package com.gartevia.weatherforecast3.common;

public class ContactInfo {
    public static String email = "app@company.example";
}
