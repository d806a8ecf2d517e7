/*
 * Exercises the drawer of the home screen: its list of places and the entries that show a place or
 * open other screens, the language dialog that relaunches the app in the chosen language, and the
 * outbound links that start share choosers or store pages. Every test opens the home through the
 * TabHost rule, then works the drawer with TabHost.drawer() and TabHost.tap(). The share test adds
 * a fake activity to the package manager so a share target exists.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.sharing.ShareHelper;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.locations.manager.ManagerLocationsActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 places and entries, J11 language, J25 outbound links of the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NavigationDrawerEntriesTest {
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void placesShowThreeThenMoreAndEntriesOpenTheirScreens() {
        MainActivity home = host.home();
        // Places saved after the current one, which the home shows and the drawer lists first.
        for (String name : new String[]{"Paris", "Lyon", "Nice"}) {
            Address address = new Address();
            address.setAddressName(name);
            WeatherSdk.getInstance().getRepository().saveAddress(address);
        }
        View drawer = TabHost.drawer(home);
        RecyclerView places = drawer.findViewById(R.id.rv_address);
        assertEquals(3, places.getAdapter().getItemCount());
        TabHost.tap(drawer, R.id.lnl_more);
        assertEquals(4, places.getAdapter().getItemCount());
        TabHost.tap(drawer, R.id.lnl_more);
        assertEquals(3, places.getAdapter().getItemCount());

        // A row shows its place; Home goes back to the first, the current place.
        TabHost.row(places, 2).performClick();
        TextView title = home.findViewById(R.id.tvTitle);
        TabHost.await(() -> title.getText().toString().equals("Lyon"));
        // The drawer is opened again before the next entry, since choosing a place leaves it no
        // longer open.
        drawer = TabHost.drawer(home);
        TabHost.tap(drawer, R.id.lnl_home);
        // Home returns to whatever the repository holds as the current place, so the expected name
        // is read from there.
        TabHost.await(() -> title.getText().toString().equals(
                WeatherSdk.getInstance().getRepository().getCurrentAddress().getAddressName()));
        TabHost.tap(drawer, R.id.lnl_location);
        assertEquals(ManagerLocationsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Every place deleted: the home shows that it has none to show.
        for (Address place : WeatherSdk.getInstance().getRepository().getAddressList()) {
            WeatherSdk.getInstance().getRepository().deleteAddress(place);
        }
        TextView noData = home.findViewById(R.id.tv_no_data);
        // The empty state shows up after the deletions have been handled, so it is awaited.
        TabHost.await(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLanguageChoiceRelaunchesTheAppInIt() {
        MainActivity home = host.home();
        // On a Brazilian network the region's own language, keyed "pt-BR", leads the list.
        AppSettings.getInstance().setCountryCodeByIp("br");
        TabHost.tap(TabHost.drawer(home), R.id.lnl_languages_settings);
        // The home may have shown a dialog of its own; the language one is a list.
        TabHost.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures its rows at their natural
        // size.
        list.measure(0, 0);
        // A 1000 by 5000 layout makes the rows real children, so getChildAt() can reach them.
        list.layout(0, 0, 1000, 5000);
        // Clicks every row whose text matches; if none matches, nothing is chosen and the
        // assertions below fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_text);
            if (row.getText().toString().equals("Português (Brasil)")) {
                list.getChildAt(i).performClick();
            }
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three seconds of looper time let a delayed relaunch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("pt-BR", LocaleHelper.getLanguage(home));
        // The relaunch is started from the application, so it is read from the application's
        // shadow, not the activity's.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the old screens are dropped when the app starts
        // again.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // wrapContext applies the stored language to a context; the region part of "pt-BR" gives
        // country "BR".
        assertEquals("BR", LocaleHelper.wrapContext(home).getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    @Test
    public void linksOpenTheirChooserOrStorePage() throws Exception {
        MainActivity home = host.home();
        View drawer = TabHost.drawer(home);
        // The links start their activities from the application context, so they are read from the
        // application's shadow.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TabHost.tap(drawer, R.id.lnl_report_problem);
        Intent feedback = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // The chooser wraps a SEND intent, which is found in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        TabHost.tap(drawer, R.id.lnl_rate);
        // Rating opens the app's own store page by its package name.
        assertEquals("market://details?id=com.obralix.cn.weather.forecast",
                app.getNextStartedActivity().getDataString());
        // A share target for the app's text.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // The share entry finds its target among installed activities, so one that accepts SEND
        // with text/plain is registered first.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(twitter);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        TabHost.tap(drawer, R.id.lnl_share);
        Intent share = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The wrapped intent is aimed at the registered package.
        assertEquals("com.twitter.android", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        TabHost.tap(drawer, R.id.lnl_more_app);
        // This entry starts its activity later, so it is awaited instead of read at once.
        TabHost.await(() -> app.peekNextStartedActivity() != null);
        // The static storeQuery keeps the query the tap used, so it can be compared with the
        // started URL.
        assertEquals("developer?id=ObraLix+Co.,+Ltd", ShareHelper.storeQuery);
        assertEquals("market://developer?id=ObraLix+Co.,+Ltd", app.getNextStartedActivity().getDataString());
    }
}
