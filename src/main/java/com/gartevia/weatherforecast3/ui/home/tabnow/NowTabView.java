/*
 * Declares what a presenter can ask of the now tab's screen, on top of FragmentView. It covers
 * pushing current, hourly and daily weather, chart data, date, time and time zone; toggling
 * visibility of sections, icons and the progress bar; scrolling to top; and loading, releasing or
 * exposing the radar WebView. The radar loader takes two TabNowPresenter nested client types,
 * which ties this view contract to that presenter class.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import android.webkit.WebView;

import com.gartevia.weatherforecast3.models.BarChartItem;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;

import java.util.List;

public interface NowTabView extends FragmentView {
    void setTime(String time, String amPm);

    void setUV(String uv);

    void setListDaily(List<DataDay> dataDayList);

    void setListHourly(List<DataHour> dataHourList);

    void setWeatherData(Currently currently, DataDay dataDay, int offset);

    /**
     * addressId is a boxed Long, so the contract itself allows null, and each implementation
     * decides how to handle it.
     */
    void openScreenHourlyByTime(Long addressId, DataDay dataDay);

    void setDateTime(Currently currently, int offset, String timeZone);

    void setVisibleLayout(int visible);

    void setRainProbability(String probabilityRain);

    void setSunRiseSet(String sunrise, String sunset);

    void setTimeOffset(int offset);

    void initChartHourly(List<Integer> temperatures);

    void initChartDaily(List<BarChartItem> barChartItems);

    void setVisibleFakeRadar(int visibility);

    void setVisibleProgressBar(int visibility);

    void setImageLockScreen(boolean isLock);

    void setVisibleIconWarning(int visible);

    void setTimeZone(String timeZone);

    void scrollToTop();

    /**
     * The url carries the latitude and longitude. The page's progress and outcome come back through
     * the two presenter clients.
     */
    void loadRadarMap(String url, TabNowPresenter.RadarChromeClient chromeClient,
                      TabNowPresenter.RadarWebViewClient webViewClient);

    void releaseWebView();

    WebView getWebView();
}
