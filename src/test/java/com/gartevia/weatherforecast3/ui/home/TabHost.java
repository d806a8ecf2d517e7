/*
 * A JUnit rule that gives each Robolectric test a local HTTP server and a home screen reached as a
 * new user would reach it. before() starts the server on a free port and publishes its address in
 * the "outside.host" system property; after() destroys any home still open, stops the server and
 * clears the property. home() must be called before turn() or leave(), since both use the
 * controller it stores. The static helpers drive the paused main looper by hand: idle() runs only
 * work that is already due, while await() also lets real time pass for answers that arrive on
 * other threads.
 */
package com.gartevia.weatherforecast3.ui.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.settings.SettingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.obralix.cn.weather.forecast.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test's backend stand-in and the home screen a new user opens on it; reaches the home's tabs
 * and drawer as a user does.
 */
public class TabHost extends ExternalResource {
    /**
     * Started in before() and stopped in after(), so it lives for exactly one test.
     */
    private HttpServer backend;
    /**
     * Null until home() runs and again after leave(); after() checks it before destroying.
     */
    private ActivityController<MainActivity> home;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one.
        backend = stubs.backend.BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    /** Lets the home's presenters leave the event bus and stops the stand-in. */
    @Override
    protected void after() {
        // Skipped when the test never opened a home or already left it, so the activity is never
        // destroyed twice.
        if (home != null) home.destroy();
        // A delay of 0 stops the server without waiting for exchanges still in flight.
        backend.stop(0);
        System.clearProperty("outside.host");
    }

    /**
     * Done on the launcher's first-run choices, as a new user, then the home screen they open,
     * once it shows its place. The consent and the home's permission request are left unanswered,
     * which keeps the tracking SDK out of the test.
     */
    public MainActivity home() {
        // setup() takes the settings screen through create, start and resume; the idle then runs
        // what it posted before the Done tap.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.tv_done).performClick();
        // The home is built from the exact intent the settings screen started, so its extras reach
        // the home unchanged; if Done started nothing, that intent would be null.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        // Drops whatever the home started while being created, so a later getNextStartedActivity()
        // sees only activities the test itself triggered.
        shadowOf(home.get()).clearNextStartedActivities();
        TextView title = home.get().findViewById(R.id.tvTitle);
        // The title is filled only once the place has come back from the server, so this waits up
        // to 15 s instead of idling once.
        await(() -> title.length() > 0);
        return home.get();
    }

    /** Turns the device: the home is made again from its saved state. */
    public MainActivity turn() {
        // The controller keeps driving the new instance; callers must use the returned activity,
        // because the old reference is the destroyed one.
        home.recreate();
        idle();
        return home.get();
    }

    /** The user leaves the home: it stops and is destroyed. */
    public void leave() {
        // Pause, then stop, then destroy, in lifecycle order; clearing the field keeps after()
        // from destroying it again, and any later turn() would fail on the null.
        home.pause().stop().destroy();
        home = null;
    }

    /** The user grants the precise location and turns GPS on; gives the app. */
    public static Application gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Enables the GPS provider on the shadow LocationManager only; no fixes are fed in.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    /** Taps the home's tab at the position; gives the page the pager then shows. */
    public static Fragment tab(MainActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(position).view.performClick();
        // Lets the pager act on the tab change before its current item is read.
        idle();
        ViewPager pager = home.findViewById(R.id.pager);
        // Returns the page the adapter gives for the pager's current position, cast to Fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Opens the drawer with the toolbar's menu button; a frame drawn lets it slide in. */
    public static View drawer(MainActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type: every ImageButton child is clicked, so
        // a second one would be tapped as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // One second of looper time runs the posted and timed steps of the opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
        // Fails the test at once if the drawer is not open on the start side.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        return home.findViewById(R.id.navigation_drawer);
    }

    /** Taps a view; the idle lets ButterKnife accept the next tap. */
    public static void tap(View parent, int id) {
        // The id must lie inside the parent, or findViewById gives null and the click fails.
        parent.findViewById(id).performClick();
        idle();
    }

    /** Lays a list out on a tall screen so that its rows exist. */
    public static View row(RecyclerView list, int position) {
        // Both specs are EXACTLY: a width of 1080 and a height of 40000, so even long lists get a
        // view holder bound for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        // Gives null for a position that has no bound row, such as one past the end, and the
        // lookup then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs only tasks that are already due; delayed posts wait for idleFor().
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Network answers come on other threads: idles the main looper until done, up to 15 s. */
    public static void await(BooleanSupplier done) {
        // Up to 150 rounds of 100 ms of real sleep plus 100 ms of looper time, about 15 s; a
        // condition that is already true runs no round.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                // The real sleep lets worker threads answer, and the idleFor below advances the
                // looper clock so their posted results and delayed tasks run.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
