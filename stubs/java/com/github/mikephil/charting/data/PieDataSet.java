package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting, 2.x API), which no registry
 * here serves: only the members this app calls. The slices' values and colours.
 */
public class PieDataSet {

    private List<Entry> mYVals;
    private String mLabel;
    private float mSliceSpace;
    private List<Integer> mColors = new ArrayList<>();
    private float mSelectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    /**
     * @param degrees gap left between neighbouring slices
     */
    public void setSliceSpace(float degrees) {
        mSliceSpace = degrees;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /**
     * The stand-in chart has no selection, so this shift is only kept.
     */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public List<Integer> getColors() {
        return mColors;
    }
}
