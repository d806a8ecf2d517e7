/*
 * Passes touch events on to ViewPager only while pagingEnabled is true, so swipes move pages only
 * then; setCurrentItem is not affected. Paging starts enabled.
 */
package com.gartevia.weatherforecast3.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off with setPagingEnabled(false). Pages can still be
 * changed with setCurrentItem, for example from the tabs.
 */
public class NonSwipeViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves touches to the child views, so page content stays touchable
        // while swiping is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager neither swipes nor consumes the touch.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
