/*
 * Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet of MPAndroidChart,
 * which is not served to this build. The app uses it as a type only.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
