/*
 * Lazily created singleton whose two queries return fixed answers: no product sale and an empty
 * weather site URL. getInstance builds the instance on the first call and returns it afterwards.
 */
package com.gartevia.weatherforecast3.config;

/**
 * Store offers and links. Nothing is fetched from outside, so no sale runs and no weather site is
 * set; AppConfig.isShowWeatherWebsite keeps the site's row hidden.
 */
public class ConfigManager {
    private static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public boolean isProductSale() {
        return false;
    }

    public String getWeatherSiteUrl() {
        return "";
    }
}
