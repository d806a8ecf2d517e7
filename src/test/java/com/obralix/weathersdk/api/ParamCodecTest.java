/*
 * Checks ParamCodec: a URL-encoded request encoded with encodeParam differs from the plain request
 * and, once URL-decoded and passed to decodeParam, gives the request back, while an empty or too
 * short input decodes to null.
 */
package com.obralix.weathersdk.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParamCodecTest {

    @Test
    public void encodedParamDecodesToTheRequest() throws Exception {
        String request = "version=1&type=2&app_id=com.obralix.cn.weather.forecast&request=https://api.example/forecast/k/48.85,2.35";
        // URL encoding goes on before encodeParam and comes off before decodeParam, so the round
        // trip is checked in that order.
        String param = ParamCodec.encodeParam(URLEncoder.encode(request, "UTF-8"));

        assertNotEquals(request, param);
        assertEquals(request, ParamCodec.decodeParam(URLDecoder.decode(param, "UTF-8")));
    }

    @Test
    public void emptyOrBrokenAnswersDecodeToNull() {
        assertNull(ParamCodec.decodeParam(""));
        assertNull(ParamCodec.decodeParam("short"));
    }
}
