package com.gartevia.weatherforecast3.ui.home;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.presenter.WeatherPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts one home tab in the container the home screen opens its screens in, and makes saved
 * places whose weather the backend stand-in computed.
 */
public class TabHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
    }

    public static TabHost start(Fragment tab) {
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tab).commitNow();
        idle();
        return host;
    }

    /** A saved place with the weather fetched from the stand-in, as the app fetches it. */
    public static Address placeWithWeather(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        WeatherSdk.getInstance().getRepository().saveAddress(address);
        long id = address.getId();
        new WeatherPresenter(RuntimeEnvironment.getApplication(), false, new WeatherCallback() {
            @Override
            public void onWeatherReceived(String response, long targetTime) {
            }

            @Override
            public void onWeatherFailed(String error, long targetTime) {
            }
        }).fetchCurrentWeather(lat, lng, id);
        await(() -> WeatherSdk.getInstance().getRepository().getAddressById(id).getWeatherEntity() != null);
        return WeatherSdk.getInstance().getRepository().getAddressById(id);
    }

    /** Lays a list out on a tall screen so that its rows exist. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Network answers come on other threads: idles the main looper until done, up to 15 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
