/*
 * An ImageView with the three standard view constructors and no behaviour of its own, so it can be
 * inflated from layout XML or built in code.
 */
package com.gartevia.weatherforecast3.ui.customviews.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background image of the lock screen.
 */
public class KenBurnsView extends ImageView {

    public KenBurnsView(Context context) {
        super(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
