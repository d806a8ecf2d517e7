package com.gartevia.weatherforecast3.services;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.gartevia.weatherforecast3.ui.widgets.SharedAppWidgetManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetProvider_4x1;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class WidgetDataServiceTest {

    @Test
    public void aRefreshFetchesTheWeatherAndRedrawsTheWidget() throws Exception {
        HttpServer server = start();
        Address address = new Address();
        address.setAddressName("Paris");
        address.setLatitude(48.8566);
        address.setLongitude(2.3522);
        WeatherSdk.getInstance().getRepository().saveAddress(address);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        assertEquals("--", text(id, R.id.tv_widget_temperature));

        // As JobIntentService does: the work runs on a thread of its own, and the service is
        // destroyed once the work returns.
        ServiceController<WidgetDataService> service = Robolectric.buildService(WidgetDataService.class).create();
        // The lambda reads address.getId() when the thread runs, after saveAddress has run; the
        // work intent carries the refresh extra and that id.
        Thread worker = new Thread(() -> service.get().onHandleWork(new Intent().putExtra("WIDGET_REFRESH", "WIDGET_REFRESH").putExtra("ADDRESS_ID", address.getId())));
        worker.start();
        // One second of plain waiting comes first, then up to 100 passes of idle(100) while the
        // worker is still alive.
        worker.join(1000);
        for (int i = 0; i < 100 && worker.isAlive(); i++) {
            idle(100);
        }
        // The service is destroyed once the work has returned or the waits have run out.
        service.destroy();
        // The redraw can land after destroy, so the text is polled for up to 100 more passes until
        // it is no longer "--".
        for (int i = 0; i < 100 && "--".equals(text(id, R.id.tv_widget_temperature)); i++) {
            idle(100);
        }
        assertNotEquals("--", text(id, R.id.tv_widget_temperature));
        server.stop(0);
    }
}
