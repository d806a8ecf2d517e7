/*
 * Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart, which is not served
 * to this build.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
