/*
 * Checks LocaleHelper's stored language. A region key such as pt-BR becomes a language-and-country
 * locale, applied both to wrapped contexts and to Locale.getDefault. The key auto follows the
 * locale of the system resources. It also checks how WeatherUtils.getDefaultLanguage picks a
 * language key from a country code.
 */
package com.gartevia.weatherforecast3.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.gartevia.weatherforecast3.BaseApplication;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocaleHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale startLocale = Locale.getDefault();

    @After
    public void tearDown() {
        // setLanguage changes the JVM default locale, which would otherwise carry over into later
        // tests in the same process.
        Locale.setDefault(startLocale);
    }

    @Test
    public void aRegionKeyGivesLanguageAndCountryAndAutoFollowsTheSystem() {
        // auto is the value before any language has been set.
        assertEquals("auto", LocaleHelper.getLanguage(context));
        LocaleHelper.setLanguage(context, "pt-BR");
        Locale brazil = new Locale("pt", "BR");
        assertEquals(brazil, LocaleHelper.getLocale(LocaleHelper.wrapContext(context).getResources()));
        assertEquals(brazil, Locale.getDefault());

        LocaleHelper.setLanguage(context, "auto");
        Locale system = LocaleHelper.getLocale(Resources.getSystem());
        assertEquals(system, LocaleHelper.getLocale(LocaleHelper.wrapContext(context).getResources()));
        assertEquals(system, Locale.getDefault());
    }

    @Test
    public void aCountryOffersItsRegionKeyElseItsLanguageElseEnglish() {
        // Lower-case br and upper-case VN both resolve. PT and an empty code both give en.
        assertEquals("pt-BR", WeatherUtils.getDefaultLanguage(context, "br"));
        assertEquals("vi", WeatherUtils.getDefaultLanguage(context, "VN"));
        assertEquals("en", WeatherUtils.getDefaultLanguage(context, "PT"));
        assertEquals("en", WeatherUtils.getDefaultLanguage(context, ""));
    }
}
