package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting, 2.x API), which no registry
 * here serves: only the members this app calls. The app switches the legend off, and the stand-in
 * chart draws none.
 */
public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
