/*
 * Supplies a ViewPager with one PagerWidgetGuideItem fragment for each WidgetGuideStep in the list
 * passed to the constructor, so the page count is the list size.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class AppWidgetPagerAdapter extends FragmentStatePagerAdapter {
    private List<WidgetGuideStep> widgetGuides;

    AppWidgetPagerAdapter(FragmentManager fm, List<WidgetGuideStep> widgetGuides) {
        super(fm);
        this.widgetGuides = widgetGuides;
    }

    @Override
    public int getCount() {
        return widgetGuides.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built from the step at the same index, so position 0 shows the first step
        // in the list.
        return PagerWidgetGuideItem.newInstance(widgetGuides.get(position));
    }
}
