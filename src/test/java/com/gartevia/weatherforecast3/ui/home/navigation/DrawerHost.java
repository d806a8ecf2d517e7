package com.gartevia.weatherforecast3.ui.home.navigation;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.gartevia.weatherforecast3.ui.home.main.MainListener;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Hosts the drawer as the home screen does and records what the drawer tells its host. */
public class DrawerHost extends AppCompatActivity implements MainListener {
    NavigationDrawerFragment drawer;
    int updates;
    Address shownAddress;

    private static ActivityController<DrawerHost> controller;

    static DrawerHost start() {
        controller = Robolectric.buildActivity(DrawerHost.class).setup();
        DrawerHost host = controller.get();
        // What the Now tab posts once the home screen is up: the drawer loads its places.
        EventBus.getDefault().post(new EventRecord(AppEvent.HOME_SCREEN_READY));
        idle();
        return host;
    }

    /** Lets the drawer's presenter leave the event bus. */
    static void stop() {
        controller.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the drawer; the idle lets ButterKnife accept the next tap. */
    void tap(int id) {
        drawer.getView().findViewById(id).performClick();
        idle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawer = new NavigationDrawerFragment();
        drawer.setNavigationCallback(this);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void onUpdateData() {
        updates++;
    }

    @Override
    public void onChangeAddress(Address address, boolean closeNavigation) {
        shownAddress = address;
    }

    @Override
    public void closeNavigation() {
    }
}
