package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting, 2.x API), which no registry
 * here serves: only the members this app calls. The stand-in chart draws no labels or values, so
 * xVals and drawValues are only kept.
 */
public class PieData {

    private List<String> mXVals;
    private PieDataSet mDataSet;
    private boolean mDrawValues = true;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }
}
