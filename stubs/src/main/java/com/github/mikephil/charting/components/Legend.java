/*
 * Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart, which is not served
 * to this build.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
