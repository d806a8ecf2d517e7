/*
 * Downloads a URL with a blocking HttpURLConnection GET and returns the body as one string.
 * download opens and closes the connection and its stream, and readStream turns the stream into
 * text.
 */
package com.gartevia.weatherforecast3.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {
    private String readStream(InputStream is) throws IOException {
        // available() only sizes the builder's first buffer. readLine drops line breaks, so a body
        // of "a\nb" comes back as "ab".
        StringBuilder sb = new StringBuilder(is.available());
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns null if opening, connecting or reading throws, because every exception is caught and
     * only printed.
     */
    public String download(String url) {
        String response = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            is = connection.getInputStream();
            response = readStream(is);
            Log.d("response", response);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before disconnect on both the success path and the failure
            // path, which releases the connection either way.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
