/*
 * Stand-in for the outside hosts the app calls over HTTP, for runs with the system property
 * outside.host pointing at this server (see com.obralix.weathersdk.api.OutsideHost: every outside
 * URL keeps its path and query). Routes:
 *   GET /api.php?param=...  the weather backend: the param is the ParamCodec-encoded query
 *                           "version=1&type=N&app_id=..&request=<inner URL>"; the inner URL names
 *                           the service (forecast.io forecast or time machine, Google geocode by
 *                           address or latlng, ipfind key); the answer is encoded back the way
 *                           ParamCodec.decodeParam reads it.
 *   GET /me?auth=KEY        the IP-location service (ipfind), plain JSON.
 *   GET /pep/gcc            the country-code lookup, plain text.
 *   GET /moreapp.php        the more-apps service, {"moreapp": store query}.
 * The weather is computed (ComputedWeather), places come from a table of world cities
 * (CityTable), and the client's own place is the home city given at start (default Paris).
 * Run: java stubs.backend.BackendStandIn [port, 0 = a free one] [home city]
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BackendStandIn {

    /** The IP-location key the backend hands out (type 1) and /me accepts. */
    static final String IPFIND_KEY = "standin-ipfind-key";
    /** The store query the more-apps service answers. */
    static final String MORE_APPS_QUERY = "developer?id=ObraLix+Co.,+Ltd";

    private static final String PAD_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final CityTable.City home;
    private final Random random = new Random();

    private BackendStandIn(CityTable.City home) {
        this.home = home;
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, "Paris");
    }

    /** Starts on 127.0.0.1; the port in use is {@code server.getAddress().getPort()}. */
    public static HttpServer start(int port, String homeCity) throws IOException {
        CityTable.City home = CityTable.byName(homeCity);
        if (home == null) {
            throw new IllegalArgumentException("Unknown home city: " + homeCity);
        }
        BackendStandIn standIn = new BackendStandIn(home);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String homeCity = args.length > 1 ? args[1] : "Paris";
        HttpServer server = start(port, homeCity);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (home city " + homeCity + ")");
        System.out.println("-Doutside.host=http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "text/plain";
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!exchange.getRequestMethod().equals("GET")) {
                status = 405;
                body = "Method not allowed";
            } else if (path.equals("/api.php")) {
                if (query.get("param") == null) {
                    throw new IllegalArgumentException("missing param");
                }
                body = encodeAnswer(backend(decodeParam(query.get("param"))));
            } else if (path.equals("/me")) {
                type = "application/json";
                if (IPFIND_KEY.equals(query.get("auth"))) {
                    String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                    body = Json.write(CityTable.ipLocationAnswer(home, ip));
                } else {
                    status = 401;
                    body = "{\"error\":\"Invalid API key\"}";
                }
            } else if (path.equals("/pep/gcc")) {
                body = home.countryCode;
            } else if (path.equals("/moreapp.php")) {
                type = "application/json";
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("moreapp", MORE_APPS_QUERY);
                body = Json.write(answer);
            } else {
                status = 404;
                body = "Not found";
            }
        } catch (RuntimeException | IOException e) {
            status = 400;
            type = "text/plain";
            body = "Bad request: " + e;
        }
        send(exchange, status, type, body);
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
    }

    /**
     * Answers the decoded backend query by the service its inner URL names:
     * .../forecast/KEY/lat,lng[,time], .../geocode/json?latlng= or ?address=, and ipfind's /me.
     */
    private String backend(String text) {
        int at = text.indexOf("request=");
        if (at < 0) {
            throw new IllegalArgumentException("no request in " + text);
        }
        String inner = text.substring(at + "request=".length());
        int scheme = inner.indexOf("://");
        String rest = scheme < 0 ? inner : inner.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
        int mark = pathAndQuery.indexOf('?');
        String path = mark < 0 ? pathAndQuery : pathAndQuery.substring(0, mark);
        Map<String, String> query = parseQuery(mark < 0 ? null : pathAndQuery.substring(mark + 1));

        if (path.startsWith("/forecast/")) {
            String[] segments = path.split("/");
            if (segments.length < 4) {
                throw new IllegalArgumentException("no coordinates in " + path);
            }
            String[] values = segments[3].split(",");
            ComputedWeather weather = new ComputedWeather(Double.parseDouble(values[0]),
                    Double.parseDouble(values[1]), query.get("units"));
            if (values.length > 2) {
                return Json.write(weather.timeMachine(weather.parseTime(values[2])));
            }
            return Json.write(weather.forecast(System.currentTimeMillis() / 1000));
        }
        if (path.endsWith("/geocode/json")) {
            if (query.containsKey("latlng")) {
                String[] values = query.get("latlng").split(",");
                CityTable.City city = CityTable.nearest(Double.parseDouble(values[0].trim()),
                        Double.parseDouble(values[1].trim()));
                // For latlng this stub answers with the single nearest city from its table,
                // whereas Google's reverse geocoder matches the exact point and can list several
                // results.
                return Json.write(CityTable.geocodeAnswer(List.of(city)));
            }
            if (query.containsKey("address")) {
                return Json.write(CityTable.geocodeAnswer(CityTable.search(query.get("address"))));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("results", List.of());
            answer.put("status", "INVALID_REQUEST");
            return Json.write(answer);
        }
        if (path.equals("/me")) {
            return IPFIND_KEY;
        }
        throw new IllegalArgumentException("unknown service " + path);
    }

    /**
     * Undoes ParamCodec.encodeParam: URL-decode, drop the 5 random characters at each end and the
     * 5 inserted at index 10, Base64-decode, gunzip.
     */
    static String decodeParam(String raw) throws IOException {
        // A literal "+" in the query would have turned into a space; Base64 has no spaces.
        String value = URLDecoder.decode(raw, StandardCharsets.UTF_8).replace(' ', '+');
        if (value.length() < 25) {
            throw new IllegalArgumentException("param too short");
        }
        String padded = value.substring(5, value.length() - 5);
        String base64 = padded.substring(0, 10) + padded.substring(15);
        byte[] compressed = Base64.getMimeDecoder().decode(base64);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The answer the way ParamCodec.decodeParam reads it: URL-encode, gzip, Base64 on one line, 5
     * random characters inserted at index 10 and 5 added at each end.
     */
    String encodeAnswer(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(URLEncoder.encode(text, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        }
        String base64 = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return pad() + base64.substring(0, 10) + pad() + base64.substring(10) + pad();
    }

    private synchronized String pad() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(PAD_CHARS.charAt(random.nextInt(PAD_CHARS.length())));
        }
        return sb.toString();
    }

    /** Query values as sent, decoded except "param", which decodeParam decodes. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(key, key.equals("param") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
