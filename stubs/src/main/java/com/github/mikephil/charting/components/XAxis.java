/*
 * Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart, which is not served
 * to this build.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
