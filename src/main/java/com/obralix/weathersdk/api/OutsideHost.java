/*
 * Rewrites an outgoing URL so its path and query go to the host named in the outside.host system
 * property. When the property is unset or empty, the URL is returned unchanged.
 */
package com.obralix.weathersdk.api;

/**
 * The setting that points the outside hosts the app calls at another machine: with the system
 * property {@code outside.host} set (for example {@code http://127.0.0.1:8089}), each URL keeps its
 * path and query and goes to that host. Without it the URL stays as the code gives it.
 */
public final class OutsideHost {
    public static final String PROPERTY = "outside.host";

    private OutsideHost() {
    }

    public static String url(String url) {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return host + (path < 0 ? "/" : url.substring(path));
    }
}
