/*
 * Packs a plain query string into the single "param" value sent to the backend, unpacks response
 * bodies back into text, and keeps the API key in preferences. Encoding trims, gzips and
 * Base64-encodes the text, inserts five random characters after the tenth Base64 character, wraps
 * the result in five more on each side, removes newlines and URL-encodes it. decodeParam undoes
 * these steps in reverse order. setApiKey stores the key that getApiKey reads for the IP lookup.
 */
package com.obralix.weathersdk.api;

import android.content.Context;
import android.util.Base64;

import com.utility.Logger;
import com.utility.PreferenceHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ParamCodec {

    /**
     * Returns null if writing fails. close() must run before toByteArray so that the gzip trailer
     * is written.
     */
    private static byte[] gzipCompress(String content) {
        ByteArrayOutputStream baos;
        byte[] compressedBytes = null;
        try {
            baos = new ByteArrayOutputStream(content.length());
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(content.getBytes("UTF-8"));
            gos.close();
            compressedBytes = baos.toByteArray();
            baos.close();
        } catch (Exception ignored) {
        }
        return compressedBytes;
    }

    // Reverses encodeParam: strips the 5-char random prefix/suffix and the 5 random chars inserted at index 10
    static String decodeParam(String input) {
        if (input == null || input.isEmpty()) return null;
        try {
            // Drops the five leading and five trailing padding characters. An input shorter than
            // ten characters throws here, and the method returns null.
            String param = input.substring(0, input.length() - 5).substring(5);
            // Removes the five characters at positions 10 to 14, which encodeParam inserted there.
            // At least 15 characters must remain, or the call throws.
            String decoded = param.substring(0, 10) + param.substring(15);
            byte[] compressedBytes = Base64.decode(decoded, android.util.Base64.DEFAULT);
            // If the bytes lack the gzip header, gunzipToString treats them as plain text instead
            // of failing.
            String unzip = gunzipToString(compressedBytes);
            // The text is URL-decoded last. If that fails, urlDecode returns the text unchanged.
            return urlDecode(unzip);
        } catch (Exception ex) {
            Logger.error(ex);
            return null;
        }
    }

    // Gzip + Base64, padded with random characters, then URL-encoded
    public static String encodeParam(String content) {
        // trim() means leading and trailing spaces in the query are never sent.
        byte[] compressedBytes = gzipCompress(content.trim());
        String compressedContent = Base64.
                encodeToString(compressedBytes, android.util.Base64.DEFAULT);

        String randomKey = randomToken(5);
        // The Base64 text must be at least ten characters long. Gzip output is never shorter than
        // 18 bytes, which is 24 Base64 characters, so any input qualifies.
        compressedContent = compressedContent.substring(0, 10)
                + randomKey
                + compressedContent.substring(10);
        compressedContent = randomToken(5) + compressedContent + randomToken(5);
        // Base64.DEFAULT wraps lines every 76 characters. The first break falls after the inserted
        // characters, so removing newlines here leaves the offsets decodeParam relies on
        // unchanged.
        compressedContent = compressedContent.replace("\n", "");

        // URL-encoding escapes Base64's '+', '/' and '=', which is why ApiService marks its query
        // map as already encoded.
        return urlEncode(compressedContent);
    }

    private static String gunzipToString(byte[] compressedBytes) {
        String decompressed = "";
        if (compressedBytes == null || compressedBytes.length == 0) {
            return decompressed;
        }
        try {
            String outStr = "";
            // A one-byte array makes isGzip throw, and the catch below turns that into an empty
            // string.
            if (isGzip(compressedBytes)) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressedBytes));
                BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
                StringBuffer outStrBuffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so multi-line content comes back joined into one
                // line.
                while ((line = bf.readLine()) != null) {
                    outStrBuffer.append(line);
                }
                outStr = outStrBuffer.toString();
            } else {
                outStr = new String(compressedBytes);
            }
            decompressed = outStr;
        } catch (Exception e) {
            // Any failure yields an empty string, never null.
            decompressed = "";
        }
        return decompressed;
    }

    static String getApiKey(Context context) {
        // Returns an empty string until a key has been stored.
        return PreferenceHelper.getString(context, "API_KEY", "");
    }

    private static boolean isGzip(byte[] bs) {
        // Compares the low byte of GZIP_MAGIC first and the high byte second, matching their order
        // in a gzip stream.
        return (bs[0] == (byte) (GZIPInputStream.GZIP_MAGIC))
                && (bs[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    private static String randomToken(int length) {
        // Drawn from 62 letters and digits, so the padding never adds characters that need
        // escaping.
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    static void setApiKey(Context context, String key) {
        PreferenceHelper.putString(context, "API_KEY", key);
    }

    private static String urlDecode(String encodeValue) {
        // Null input, or a decoding failure, returns the value unchanged.
        String decodeValue = encodeValue;
        if (encodeValue != null) {
            try {
                decodeValue = URLDecoder.decode(encodeValue, "utf-8");
            } catch (Exception ex) {
            }
        }
        return decodeValue;
    }

    private static String urlEncode(String value) {
        String encodeValue = value;
        if (value != null) {
            try {
                encodeValue = URLEncoder.encode(value, "utf-8");
            } catch (Exception ignored) {
            }
        }
        return encodeValue;
    }
}
