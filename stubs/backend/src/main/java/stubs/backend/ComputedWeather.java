/*
 * Stand-in part: the weather of the backend stand-in (see BackendStandIn). It stands for the
 * forecast service behind the backend (forecast and time machine, in the forecast.io / Dark Sky
 * JSON shape). Nothing is looked up: every value is computed from the coordinates and the time -
 * the sun's position from the date, the temperature from the latitude, the season and the hour,
 * and slow deterministic waves for the passing cloud, wind and pressure systems.
 */
package stubs.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ComputedWeather {

    private static final double TWO_PI = 2 * Math.PI;
    /** A new moon: 2000-01-06 18:14 UTC. */
    private static final long NEW_MOON = 947182440L;
    private static final double LUNATION_DAYS = 29.530588853;

    /** One computed hour, in metric units (Celsius, m/s, mm/h, km, hPa). */
    private static final class Conditions {
        long time;
        double temperature;
        double apparentTemperature;
        double dewPoint;
        double humidity;
        double pressure;
        double windSpeed;
        double windGust;
        int windBearing;
        double cloudCover;
        int uvIndex;
        double visibility;
        double ozone;
        double precipIntensity;
        double precipProbability;
        String precipType;
        boolean daylight;
        String summary;
        String icon;
    }

    private final double lat;
    private final double lng;
    private final ZoneId zone;
    private final String units;

    /**
     * units is a forecast.io units value: "us" (the default: Fahrenheit, mph, inches, miles),
     * "si" (Celsius, m/s, mm, km), "ca" (as si with km/h), "uk2" (as si with mph and miles) or
     * "auto" (from the country of the nearest table city).
     */
    ComputedWeather(double lat, double lng, String units) {
        this.lat = lat;
        this.lng = lng;
        // Within 1000 km of a table city the zone is that city's zone. Elsewhere it is a
        // whole-hour Etc/GMT zone from the longitude, e.g. lng 105 gives hours 7 and so
        // "Etc/GMT-7". Dark Sky instead reports the IANA zone of the place itself.
        CityTable.City near = CityTable.nearest(lat, lng);
        boolean nearby = CityTable.distanceKm(lat, lng, near.lat, near.lng) < 1000;
        // Away from every table city the zone follows the longitude (Etc/GMT-7 is UTC+7).
        int hours = (int) Math.round(lng / 15);
        this.zone = nearby ? ZoneId.of(near.timezone)
                : ZoneId.of(hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" + hours : "+" + (-hours)));
        if (units == null || units.isEmpty()) {
            units = "us";
        }
        // "auto" here follows only the nearest table city within 1000 km, unlike Dark Sky, which
        // decides from the location itself. For example, Vancouver is more than 1000 km from every
        // table city, so it gets si rather than ca.
        if (units.equals("auto")) {
            String code = nearby ? near.countryCode : "";
            units = code.equals("US") ? "us" : code.equals("CA") ? "ca" : code.equals("GB") ? "uk2" : "si";
        }
        this.units = units;
    }

    /** The forecast: now, the next 48 hours from the current hour and 8 days from today. */
    Map<String, Object> forecast(long now) {
        // This answer never has a minutely block or alerts, both of which Dark Sky can include.
        ZonedDateTime hour = ZonedDateTime.ofInstant(Instant.ofEpochSecond(now), zone).truncatedTo(ChronoUnit.HOURS);
        List<Conditions> hours = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            hours.add(compute(hour.plusHours(i).toEpochSecond()));
        }
        LocalDate today = hour.toLocalDate();
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            days.add(today.plusDays(i));
        }
        return answer(now, hours, days);
    }

    /** The time machine: the conditions at the time, and the hours of that local day. */
    Map<String, Object> timeMachine(long time) {
        LocalDate day = ZonedDateTime.ofInstant(Instant.ofEpochSecond(time), zone).toLocalDate();
        return answer(time, hoursOf(day), List.of(day));
    }

    /** A time machine time: UNIX seconds, or [YYYY]-[MM]-[DD]T[HH]:[MM]:[SS] local to the place. */
    long parseTime(String time) {
        if (time.matches("-?\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return OffsetDateTime.parse(time).toEpochSecond();
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(time).atZone(zone).toEpochSecond();
        }
    }

    private Map<String, Object> answer(long time, List<Conditions> hours, List<LocalDate> days) {
        List<Object> hourlyData = new ArrayList<>();
        for (Conditions c : hours) {
            hourlyData.add(point(c));
        }
        Map<String, Object> hourly = new LinkedHashMap<>();
        hourly.put("summary", sentence(mostCommon(summaries(hours))) + " throughout the day.");
        hourly.put("icon", mostCommon(icons(hours)));
        hourly.put("data", hourlyData);

        List<Object> dailyData = new ArrayList<>();
        List<String> daySummaries = new ArrayList<>();
        List<String> dayIcons = new ArrayList<>();
        double peak = -Double.MAX_VALUE;
        long peakTime = 0;
        for (LocalDate day : days) {
            Map<String, Object> dayPoint = day(day);
            dailyData.add(dayPoint);
            daySummaries.add((String) dayPoint.get("summary"));
            dayIcons.add((String) dayPoint.get("icon"));
            if ((Double) dayPoint.get("temperatureMax") > peak) {
                peak = (Double) dayPoint.get("temperatureMax");
                peakTime = (Long) dayPoint.get("time");
            }
        }
        Map<String, Object> daily = new LinkedHashMap<>();
        String weekday = ZonedDateTime.ofInstant(Instant.ofEpochSecond(peakTime), zone).getDayOfWeek()
                .getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        String icon = mostCommon(dayIcons);
        // The summary text here is always English. Dark Sky could return it in other languages
        // through its lang option.
        daily.put("summary", days.size() == 1 ? daySummaries.get(0)
                : iconPhrase(icon) + " this week, with high temperatures peaking at "
                + Math.round(peak) + (units.equals("us") ? "°F" : "°C") + " on " + weekday + ".");
        daily.put("icon", icon);
        daily.put("data", dailyData);

        Map<String, Object> flags = new LinkedHashMap<>();
        // sources is always ["computed"] here, unlike Dark Sky, which lists the data sources it
        // used for the point.
        flags.put("sources", List.of("computed"));
        flags.put("units", units);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("latitude", lat);
        answer.put("longitude", lng);
        answer.put("timezone", zone.getId());
        answer.put("offset", zone.getRules().getOffset(Instant.ofEpochSecond(time)).getTotalSeconds() / 3600.0);
        answer.put("currently", point(compute(time)));
        answer.put("hourly", hourly);
        answer.put("daily", daily);
        answer.put("flags", flags);
        return answer;
    }

    private List<Conditions> hoursOf(LocalDate day) {
        List<Conditions> hours = new ArrayList<>();
        ZonedDateTime hour = day.atStartOfDay(zone);
        long end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        // 23 or 25 hours on the days the clocks change.
        while (hour.toEpochSecond() < end) {
            hours.add(compute(hour.toEpochSecond()));
            hour = hour.plusHours(1);
        }
        return hours;
    }

    private Conditions compute(long time) {
        Conditions c = new Conditions();
        c.time = time;
        double days = time / 86400.0;
        double dayOfYear = Instant.ofEpochSecond(time).atZone(ZoneId.of("UTC")).getDayOfYear();
        double solarHour = ((time % 86400) / 3600.0 + lng / 15 + 48) % 24;
        double phase = lat * 0.37 + lng * 0.21;

        double sinElevation = sinSunElevation(dayOfYear, solarHour);
        c.daylight = sinElevation > -0.0145;

        c.cloudCover = clamp(0.5 + 0.4 * Math.sin(TWO_PI * days / 3.7 + phase)
                + 0.2 * Math.sin(TWO_PI * days / 0.79 + phase * 1.7), 0, 1);
        double afternoon = Math.cos(TWO_PI * (solarHour - 15) / 24);
        double mean = 27 - 0.0055 * lat * lat;
        double season = 0.25 * lat * Math.sin(TWO_PI * (dayOfYear - 105) / 365.0);
        double diurnal = 5.5 * (1 - 0.5 * c.cloudCover) * afternoon;
        double swing = 3 * Math.sin(TWO_PI * days / 5.3 + phase * 0.6);
        c.temperature = mean + season + diurnal + swing;
        c.humidity = clamp(0.5 + 0.35 * c.cloudCover - 0.15 * afternoon, 0.15, 1);
        c.windSpeed = (1 + Math.abs(lat) / 90) * (2 + 4 * (0.5 + 0.5 * Math.sin(TWO_PI * days / 2.9 + phase * 1.3))
                + 2 * c.cloudCover);
        c.windGust = c.windSpeed * (1.4 + 0.3 * c.cloudCover);
        c.windBearing = (int) Math.floorMod(Math.round(250 + 100 * Math.sin(TWO_PI * days / 4.1 + phase)), 360L);
        c.pressure = 1013 - 18 * (c.cloudCover - 0.5);
        c.precipProbability = clamp((c.cloudCover - 0.55) * 2.5, 0, 1);
        c.precipIntensity = c.cloudCover > 0.65 ? (c.cloudCover - 0.65) * 12 * c.humidity : 0;
        if (c.precipIntensity > 0) {
            c.precipType = c.temperature <= 0 ? "snow" : c.temperature < 2 ? "sleet" : "rain";
        }
        boolean fog = c.humidity >= 0.97 && c.windSpeed < 2.5 && c.precipIntensity < 0.1;
        c.visibility = fog ? 0.8 : 16.09 * (1 - 0.55 * c.precipProbability);
        c.uvIndex = (int) Math.round(11 * Math.pow(Math.max(0, sinElevation), 1.3) * (1 - 0.6 * c.cloudCover));
        c.ozone = 300 + 30 * Math.sin(TWO_PI * dayOfYear / 365 + lat / 30);

        // Dew point by the Magnus formula.
        double gamma = Math.log(c.humidity) + 17.62 * c.temperature / (243.12 + c.temperature);
        c.dewPoint = 243.12 * gamma / (17.62 - gamma);
        double windKmh = c.windSpeed * 3.6;
        if (c.temperature <= 10 && windKmh > 4.8) {
            double v = Math.pow(windKmh, 0.16);
            c.apparentTemperature = 13.12 + 0.6215 * c.temperature - 11.37 * v + 0.3965 * c.temperature * v;
        } else {
            double vapour = c.humidity * 6.105 * Math.exp(17.27 * c.temperature / (237.7 + c.temperature));
            c.apparentTemperature = c.temperature + 0.33 * vapour - 0.7 * c.windSpeed - 4;
        }
        describe(c, fog);
        return c;
    }

    private void describe(Conditions c, boolean fog) {
        String sky = c.cloudCover < 0.2 ? "Clear" : c.cloudCover < 0.5 ? "Partly Cloudy"
                : c.cloudCover < 0.85 ? "Mostly Cloudy" : "Overcast";
        String skyIcon = c.cloudCover < 0.2 ? (c.daylight ? "clear-day" : "clear-night")
                : c.cloudCover < 0.85 ? (c.daylight ? "partly-cloudy-day" : "partly-cloudy-night") : "cloudy";
        if (c.precipIntensity >= 0.1) {
            double mm = c.precipIntensity;
            String strength = mm < 0.4 ? "Drizzle" : mm < 2.5 ? "Light" : mm < 7.6 ? "" : "Heavy";
            if (c.precipType.equals("snow")) {
                c.summary = strength.equals("Drizzle") ? "Flurries" : (strength + " Snow").trim();
            } else if (c.precipType.equals("sleet")) {
                c.summary = strength.equals("Drizzle") ? "Light Sleet" : (strength + " Sleet").trim();
            } else {
                c.summary = strength.equals("Drizzle") ? "Drizzle" : (strength + " Rain").trim();
            }
            c.icon = c.precipType;
        } else if (fog) {
            c.summary = "Foggy";
            c.icon = "fog";
        } else if (c.windSpeed >= 11) {
            c.summary = c.cloudCover < 0.2 ? "Windy" : "Windy and " + sky;
            c.icon = "wind";
        } else {
            c.summary = sky;
            c.icon = skyIcon;
        }
    }

    /** sin of the sun's elevation, from the declination and the hour angle. */
    private double sinSunElevation(double dayOfYear, double solarHour) {
        double declination = Math.toRadians(23.44) * Math.sin(TWO_PI * (284 + dayOfYear) / 365);
        double latitude = Math.toRadians(lat);
        double hourAngle = Math.toRadians(15 * (solarHour - 12));
        return Math.sin(latitude) * Math.sin(declination)
                + Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle);
    }

    private Map<String, Object> day(LocalDate day) {
        List<Conditions> hours = hoursOf(day);
        long midnight = day.atStartOfDay(zone).toEpochSecond();
        double dayOfYear = day.getDayOfYear();

        // Sunrise and sunset around the solar noon (the sun's centre 0.833° below the horizon);
        // in polar night both fall at noon, in polar day they are 12 hours either side.
        long noon = day.toEpochDay() * 86400L + Math.round((12 - lng / 15) * 3600);
        double declination = Math.toRadians(23.44) * Math.sin(TWO_PI * (284 + dayOfYear) / 365);
        double latitude = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(latitude) * Math.sin(declination))
                / (Math.cos(latitude) * Math.cos(declination));
        double halfDay = Math.toDegrees(Math.acos(clamp(cosH, -1, 1))) / 15 * 3600;

        Conditions min = hours.get(0), max = hours.get(0), feelMin = hours.get(0), feelMax = hours.get(0);
        Conditions gust = hours.get(0), uv = hours.get(0), wettest = hours.get(0);
        double humidity = 0, pressure = 0, wind = 0, cloud = 0, dew = 0, visibility = 0, ozone = 0, precip = 0;
        double probability = 0;
        int wetHours = 0;
        int wetHourSum = 0;
        String precipType = null;
        for (int i = 0; i < hours.size(); i++) {
            Conditions c = hours.get(i);
            if (c.temperature < min.temperature) min = c;
            if (c.temperature > max.temperature) max = c;
            if (c.apparentTemperature < feelMin.apparentTemperature) feelMin = c;
            if (c.apparentTemperature > feelMax.apparentTemperature) feelMax = c;
            if (c.windGust > gust.windGust) gust = c;
            if (c.uvIndex > uv.uvIndex) uv = c;
            if (c.precipIntensity > wettest.precipIntensity) wettest = c;
            humidity += c.humidity;
            pressure += c.pressure;
            wind += c.windSpeed;
            cloud += c.cloudCover;
            dew += c.dewPoint;
            visibility += c.visibility;
            ozone += c.ozone;
            precip += c.precipIntensity;
            probability = Math.max(probability, c.precipProbability);
            if (c.precipIntensity >= 0.1) {
                wetHours++;
                wetHourSum += i;
                if (precipType == null) precipType = c.precipType;
            }
        }
        int n = hours.size();

        String summary;
        String icon;
        if (wetHours >= 3) {
            String what = wettest.summary.toLowerCase(Locale.ROOT);
            int middle = wetHourSum / wetHours;
            String when = wetHours >= 16 ? "throughout the day" : middle < 6 ? "overnight"
                    : middle < 12 ? "in the morning" : middle < 18 ? "in the afternoon" : "in the evening";
            summary = sentence(what) + " " + when + ".";
            icon = wettest.icon;
        } else {
            List<Conditions> daytime = new ArrayList<>();
            for (Conditions c : hours) {
                if (c.daylight) daytime.add(c);
            }
            if (daytime.isEmpty()) daytime = hours;
            summary = sentence(mostCommon(summaries(daytime))) + " throughout the day.";
            icon = mostCommon(icons(daytime)).replace("-night", "-day");
        }

        Map<String, Object> point = new LinkedHashMap<>();
        point.put("time", midnight);
        point.put("summary", summary);
        point.put("icon", icon);
        point.put("sunriseTime", noon - Math.round(halfDay));
        point.put("sunsetTime", noon + Math.round(halfDay));
        point.put("moonPhase", round(moonPhase(midnight + 43200), 2));
        point.put("precipIntensity", round(precipitation(precip / n), 4));
        point.put("precipIntensityMax", round(precipitation(wettest.precipIntensity), 4));
        point.put("precipIntensityMaxTime", wettest.time);
        point.put("precipProbability", round(probability, 2));
        if (precipType != null) point.put("precipType", precipType);
        point.put("temperatureHigh", round(temperature(max.temperature), 2));
        point.put("temperatureHighTime", max.time);
        point.put("temperatureLow", round(temperature(min.temperature), 2));
        point.put("temperatureLowTime", min.time);
        point.put("apparentTemperatureHigh", round(temperature(feelMax.apparentTemperature), 2));
        point.put("apparentTemperatureHighTime", feelMax.time);
        point.put("apparentTemperatureLow", round(temperature(feelMin.apparentTemperature), 2));
        point.put("apparentTemperatureLowTime", feelMin.time);
        point.put("dewPoint", round(temperature(dew / n), 2));
        point.put("humidity", round(humidity / n, 2));
        point.put("pressure", round(pressure / n, 1));
        point.put("windSpeed", round(speed(wind / n), 2));
        point.put("windGust", round(speed(gust.windGust), 2));
        point.put("windGustTime", gust.time);
        point.put("windBearing", hours.get(n / 2).windBearing);
        point.put("cloudCover", round(cloud / n, 2));
        point.put("uvIndex", uv.uvIndex);
        point.put("uvIndexTime", uv.time);
        point.put("visibility", round(distance(visibility / n), 2));
        point.put("ozone", round(ozone / n, 1));
        point.put("temperatureMin", round(temperature(min.temperature), 2));
        point.put("temperatureMinTime", min.time);
        point.put("temperatureMax", round(temperature(max.temperature), 2));
        point.put("temperatureMaxTime", max.time);
        point.put("apparentTemperatureMin", round(temperature(feelMin.apparentTemperature), 2));
        point.put("apparentTemperatureMinTime", feelMin.time);
        point.put("apparentTemperatureMax", round(temperature(feelMax.apparentTemperature), 2));
        point.put("apparentTemperatureMaxTime", feelMax.time);
        return point;
    }

    private Map<String, Object> point(Conditions c) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("time", c.time);
        point.put("summary", c.summary);
        point.put("icon", c.icon);
        point.put("precipIntensity", round(precipitation(c.precipIntensity), 4));
        point.put("precipProbability", round(c.precipProbability, 2));
        if (c.precipType != null) point.put("precipType", c.precipType);
        point.put("temperature", round(temperature(c.temperature), 2));
        point.put("apparentTemperature", round(temperature(c.apparentTemperature), 2));
        point.put("dewPoint", round(temperature(c.dewPoint), 2));
        point.put("humidity", round(c.humidity, 2));
        point.put("pressure", round(c.pressure, 1));
        point.put("windSpeed", round(speed(c.windSpeed), 2));
        point.put("windGust", round(speed(c.windGust), 2));
        point.put("windBearing", c.windBearing);
        point.put("cloudCover", round(c.cloudCover, 2));
        point.put("uvIndex", c.uvIndex);
        point.put("visibility", round(distance(c.visibility), 2));
        point.put("ozone", round(c.ozone, 1));
        return point;
    }

    /** Fraction of the lunation: 0 new moon, 0.25 first quarter, 0.5 full moon. */
    private static double moonPhase(long time) {
        double lunations = (time - NEW_MOON) / 86400.0 / LUNATION_DAYS;
        return lunations - Math.floor(lunations);
    }

    private double temperature(double celsius) {
        return units.equals("us") ? celsius * 9 / 5 + 32 : celsius;
    }

    private double speed(double metresPerSecond) {
        switch (units) {
            case "us":
            case "uk2":
                return metresPerSecond * 2.23694;
            case "ca":
                return metresPerSecond * 3.6;
            default:
                return metresPerSecond;
        }
    }

    private double precipitation(double mmPerHour) {
        return units.equals("us") ? mmPerHour / 25.4 : mmPerHour;
    }

    private double distance(double km) {
        return units.equals("us") || units.equals("uk2") ? Math.min(10, km / 1.609344) : km;
    }

    private static List<String> summaries(List<Conditions> hours) {
        List<String> list = new ArrayList<>();
        for (Conditions c : hours) list.add(c.summary);
        return list;
    }

    private static List<String> icons(List<Conditions> hours) {
        List<String> list = new ArrayList<>();
        for (Conditions c : hours) list.add(c.icon);
        return list;
    }

    /** The most frequent value; the earliest one wins a tie. */
    private static String mostCommon(List<String> values) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String best = values.get(0);
        for (String value : values) {
            counts.merge(value, 1, Integer::sum);
            if (counts.get(value) > counts.get(best)) best = value;
        }
        return best;
    }

    private static String iconPhrase(String icon) {
        switch (icon) {
            case "rain":
                return "Rain";
            case "snow":
                return "Snow";
            case "sleet":
                return "Sleet";
            case "wind":
                return "Windy";
            case "fog":
                return "Fog";
            case "cloudy":
                return "Overcast";
            case "partly-cloudy-day":
                return "Partly cloudy";
            default:
                return "Clear";
        }
    }

    /** "Mostly Cloudy" becomes "Mostly cloudy". */
    private static String sentence(String summary) {
        String lower = summary.toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }
}
