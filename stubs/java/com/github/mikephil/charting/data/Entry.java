package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting, 2.x API), which no registry
 * here serves: only the members this app calls. One value, at the x index of its label.
 */
public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }
}
