/*
 * Stand-in for com.github.mikephil.charting.components.ComponentBase of MPAndroidChart, which is not
 * served to this build. Only the members the app calls; setters store their values.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
