/*
 * Stand-in for com.github.mikephil.charting.components.Description of MPAndroidChart, which is not
 * served to this build.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
