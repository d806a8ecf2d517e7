/*
 * Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart, which is not served to
 * this build: the data sets of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;
    private boolean mHighlightEnabled = true;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    /**
     * Only stores the flag; the library passes it on to every data set.
     */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void notifyDataChanged() {
        // The stand-in keeps no values derived from the data sets, so there is nothing to recompute.
    }
}
