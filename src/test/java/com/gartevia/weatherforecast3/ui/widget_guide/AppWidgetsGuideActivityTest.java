/*
 * Exercises AppWidgetsGuideActivity's grid of widget cards: a tap on a locked card unlocks it, a
 * tap on an unlocked card opens a four-page guide, and going back removes the guide's page
 * fragments. After every click the main looper is drained so rebinds, the unlock and fragment
 * transactions are done before the checks. The unlock state is read through
 * WidgetUtils.isWidgetUnlocked with the key Normal[4x3], the same key form the widget tests use.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsGuideActivityTest {

    @Test
    public void aLockedWidgetUnlocksAfterTheVideoAndAnUnlockedOneOpensTheGuide() {
        // visible() attaches the window so the RecyclerView lays out and binds its rows;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_app_widgets);
        assertEquals(16, grid.getAdapter().getItemCount());
        // Item 2 is Normal[4x3], locked at first.
        View item = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.fr_lock).getVisibility());
        assertFalse(WidgetUtils.isWidgetUnlocked(activity, "Normal[4x3]"));

        // The first tap on the locked card is expected to store the unlock once the looper is
        // drained.
        item.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WidgetUtils.isWidgetUnlocked(activity, "Normal[4x3]"));
        // The holder is looked up again because the adapter may rebind or replace the row after
        // the unlock, and the old itemView could still show the lock.
        item = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, item.findViewById(R.id.fr_lock).getVisibility());

        // A second tap on the now unlocked card opens the guide, whose pager holds four pages.
        item.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager_widget_guide);
        assertEquals(4, pager.getAdapter().getCount());

        // The guide's pages close with it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Every fragment left in the activity is checked, so the loop also passes when none
        // remain.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof PagerWidgetGuideItem);
        }
    }
}
