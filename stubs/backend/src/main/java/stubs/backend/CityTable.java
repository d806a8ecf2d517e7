/*
 * Stand-in part: the city table of the backend stand-in (see BackendStandIn). It stands for the
 * geocoding service behind the backend (address search and reverse geocoding, answered in the
 * Google geocode JSON shape) and for the place data of the IP-location service.
 */
package stubs.backend;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CityTable {

    static final class City {
        final String name;
        final String region;
        final String regionCode;
        final String country;
        final String countryCode;
        final double lat;
        final double lng;
        final String timezone;

        City(String name, String region, String regionCode, String country, String countryCode,
             double lat, double lng, String timezone) {
            this.name = name;
            this.region = region;
            this.regionCode = regionCode;
            this.country = country;
            this.countryCode = countryCode;
            this.lat = lat;
            this.lng = lng;
            this.timezone = timezone;
        }
    }

    static final List<City> CITIES = List.of(
            new City("Paris", "Île-de-France", "IDF", "France", "FR", 48.8566, 2.3522, "Europe/Paris"),
            new City("London", "England", "England", "United Kingdom", "GB", 51.5074, -0.1278, "Europe/London"),
            new City("Berlin", "Berlin", "BE", "Germany", "DE", 52.5200, 13.4050, "Europe/Berlin"),
            new City("Madrid", "Community of Madrid", "MD", "Spain", "ES", 40.4168, -3.7038, "Europe/Madrid"),
            new City("Rome", "Lazio", "LAZ", "Italy", "IT", 41.9028, 12.4964, "Europe/Rome"),
            new City("Amsterdam", "North Holland", "NH", "Netherlands", "NL", 52.3676, 4.9041, "Europe/Amsterdam"),
            new City("Stockholm", "Stockholm County", "AB", "Sweden", "SE", 59.3293, 18.0686, "Europe/Stockholm"),
            new City("Reykjavik", "Capital Region", "1", "Iceland", "IS", 64.1466, -21.9426, "Atlantic/Reykjavik"),
            new City("Moscow", "Moscow", "MOW", "Russia", "RU", 55.7558, 37.6173, "Europe/Moscow"),
            new City("Istanbul", "Istanbul", "34", "Turkey", "TR", 41.0082, 28.9784, "Europe/Istanbul"),
            new City("Cairo", "Cairo Governorate", "C", "Egypt", "EG", 30.0444, 31.2357, "Africa/Cairo"),
            new City("Lagos", "Lagos", "LA", "Nigeria", "NG", 6.5244, 3.3792, "Africa/Lagos"),
            new City("Nairobi", "Nairobi County", "30", "Kenya", "KE", -1.2921, 36.8219, "Africa/Nairobi"),
            new City("Johannesburg", "Gauteng", "GT", "South Africa", "ZA", -26.2041, 28.0473, "Africa/Johannesburg"),
            new City("Dubai", "Dubai", "DU", "United Arab Emirates", "AE", 25.2048, 55.2708, "Asia/Dubai"),
            new City("Mumbai", "Maharashtra", "MH", "India", "IN", 19.0760, 72.8777, "Asia/Kolkata"),
            new City("New Delhi", "Delhi", "DL", "India", "IN", 28.6139, 77.2090, "Asia/Kolkata"),
            new City("Bangkok", "Bangkok", "10", "Thailand", "TH", 13.7563, 100.5018, "Asia/Bangkok"),
            new City("Hanoi", "Hanoi", "HN", "Vietnam", "VN", 21.0285, 105.8542, "Asia/Ho_Chi_Minh"),
            new City("Ho Chi Minh City", "Ho Chi Minh City", "SG", "Vietnam", "VN", 10.8231, 106.6297, "Asia/Ho_Chi_Minh"),
            new City("Singapore", "Singapore", "SG", "Singapore", "SG", 1.3521, 103.8198, "Asia/Singapore"),
            new City("Jakarta", "Jakarta", "JK", "Indonesia", "ID", -6.2088, 106.8456, "Asia/Jakarta"),
            new City("Hong Kong", "Hong Kong", "HK", "Hong Kong", "HK", 22.3193, 114.1694, "Asia/Hong_Kong"),
            new City("Beijing", "Beijing", "BJ", "China", "CN", 39.9042, 116.4074, "Asia/Shanghai"),
            new City("Shanghai", "Shanghai", "SH", "China", "CN", 31.2304, 121.4737, "Asia/Shanghai"),
            new City("Seoul", "Seoul", "11", "South Korea", "KR", 37.5665, 126.9780, "Asia/Seoul"),
            new City("Tokyo", "Tokyo", "13", "Japan", "JP", 35.6762, 139.6503, "Asia/Tokyo"),
            new City("Sydney", "New South Wales", "NSW", "Australia", "AU", -33.8688, 151.2093, "Australia/Sydney"),
            new City("Auckland", "Auckland", "AUK", "New Zealand", "NZ", -36.8485, 174.7633, "Pacific/Auckland"),
            new City("Los Angeles", "California", "CA", "United States", "US", 34.0522, -118.2437, "America/Los_Angeles"),
            new City("San Francisco", "California", "CA", "United States", "US", 37.7749, -122.4194, "America/Los_Angeles"),
            new City("Chicago", "Illinois", "IL", "United States", "US", 41.8781, -87.6298, "America/Chicago"),
            new City("New York", "New York", "NY", "United States", "US", 40.7128, -74.0060, "America/New_York"),
            new City("Toronto", "Ontario", "ON", "Canada", "CA", 43.6532, -79.3832, "America/Toronto"),
            new City("Mexico City", "Mexico City", "CDMX", "Mexico", "MX", 19.4326, -99.1332, "America/Mexico_City"),
            new City("São Paulo", "São Paulo", "SP", "Brazil", "BR", -23.5505, -46.6333, "America/Sao_Paulo"),
            new City("Buenos Aires", "Buenos Aires", "CABA", "Argentina", "AR", -34.6037, -58.3816, "America/Argentina/Buenos_Aires")
    );

    private CityTable() {
    }

    /** The city of that exact name (accents and case ignored), or null. */
    static City byName(String name) {
        for (City city : CITIES) {
            if (fold(city.name).equals(fold(name))) return city;
        }
        return null;
    }

    /**
     * This always returns some table city, however far away the point is, unlike Google's reverse
     * geocoding, which describes the place at the point itself.
     */
    static City nearest(double lat, double lng) {
        City best = null;
        double bestKm = Double.MAX_VALUE;
        for (City city : CITIES) {
            double km = distanceKm(lat, lng, city.lat, city.lng);
            if (km < bestKm) {
                bestKm = km;
                best = city;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Cities whose name starts with, then contains, the text before the first comma; any text
     * after a comma must start the region, region code, country or country code.
     */
    static List<City> search(String address) {
        // Only names in CITIES can match in this stub, unlike Google's geocoder, which resolves
        // street addresses and places anywhere. For example, "10 Downing Street, London" finds
        // nothing here, because the text before the comma names no table city, so geocodeAnswer
        // answers ZERO_RESULTS.
        String[] parts = fold(address).split(",");
        String term = parts[0].trim();
        List<City> exact = new ArrayList<>();
        List<City> prefix = new ArrayList<>();
        List<City> contains = new ArrayList<>();
        if (term.isEmpty()) return exact;
        for (City city : CITIES) {
            if (!qualifiersMatch(city, parts)) continue;
            String name = fold(city.name);
            if (name.equals(term)) {
                exact.add(city);
            } else if (name.startsWith(term)) {
                prefix.add(city);
            } else if (term.length() >= 3 && name.contains(term)) {
                contains.add(city);
            }
        }
        exact.addAll(prefix);
        exact.addAll(contains);
        return exact;
    }

    private static boolean qualifiersMatch(City city, String[] parts) {
        for (int i = 1; i < parts.length; i++) {
            String qualifier = parts[i].trim();
            if (qualifier.isEmpty()) continue;
            if (!fold(city.region).startsWith(qualifier) && !fold(city.regionCode).equals(qualifier)
                    && !fold(city.country).startsWith(qualifier) && !fold(city.countryCode).equals(qualifier)) {
                return false;
            }
        }
        return true;
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT);
    }

    /** A Google geocode answer: status OK with the cities, or ZERO_RESULTS. */
    static Map<String, Object> geocodeAnswer(List<City> cities) {
        List<Object> results = new ArrayList<>();
        for (City city : cities) {
            results.add(geocodeResult(city));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        answer.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    private static Map<String, Object> geocodeResult(City city) {
        // Components in Google's order, country last: locality, first-level area, country. A
        // level that repeats the one below it (Berlin, Singapore) is left out.
        List<Object> components = new ArrayList<>();
        // Results here carry at most these three component levels (locality, first-level area,
        // country), fewer than Google usually returns for a city.
        if (!city.name.equals(city.country)) {
            components.add(component(city.name, city.name, "locality"));
        }
        if (!city.region.equals(city.name) && !city.region.equals(city.country)) {
            components.add(component(city.region, city.regionCode, "administrative_area_level_1"));
        }
        components.add(component(city.country, city.countryCode, "country"));

        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", city.lat);
        location.put("lng", city.lng);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("location", location);
        geometry.put("location_type", "APPROXIMATE");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("address_components", components);
        result.put("formatted_address", city.name.equals(city.country) ? city.name : city.name + ", " + city.country);
        result.put("geometry", geometry);
        // The id is built from the folded name and the country code, e.g. "city-new-york-us",
        // unlike Google's place IDs, which are opaque strings.
        result.put("place_id", "city-" + fold(city.name).replace(' ', '-') + "-" + city.countryCode.toLowerCase(Locale.ROOT));
        result.put("types", List.of(city.name.equals(city.country) ? "country" : "locality", "political"));
        return result;
    }

    private static Map<String, Object> component(String longName, String shortName, String type) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("long_name", longName);
        component.put("short_name", shortName);
        component.put("types", List.of(type, "political"));
        return component;
    }

    /** The answer of the IP-location service (ipfind's field names) for a client at this city. */
    static Map<String, Object> ipLocationAnswer(City city, String ip) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ip_address", ip);
        answer.put("country", city.country);
        answer.put("country_code", city.countryCode);
        answer.put("city", city.name);
        answer.put("region", city.region);
        answer.put("region_code", city.regionCode);
        answer.put("timezone", city.timezone);
        answer.put("longitude", city.lng);
        answer.put("latitude", city.lat);
        return answer;
    }
}
