/*
 * Draws a 3x3 dot pad and records a finger pattern. onSizeChanged lays out the nine centres and
 * the radius. onTouchEvent feeds each finger position to selectDot, which appends dots in the
 * order they are reached. onDraw paints lines between joined dots, a line to the finger, and all
 * nine dots. On finger lift the indices are joined into a string, the selection is cleared, and a
 * non-empty string is passed to the listener.
 */
package com.galvirel.jakechen.finance.gestures.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pad of dots, numbered 0 to 8 row by row. The finger joins dots into a pattern; when it is
 * lifted the pattern is handed on as the string of the dot numbers in order, for example "0124".
 */
public class GestureLockView extends View {

    public interface OnPatternListener {
        void onPatternComplete(String pattern);
    }

    /**
     * May stay null; finished patterns are then dropped.
     */
    private OnPatternListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mCenterX = new float[9];
    private float[] mCenterY = new float[9];
    private float mRadius;
    /** Dots joined so far, in order. */
    private List<Integer> mSelected = new ArrayList<>();
    /**
     * Last touch position, kept so onDraw can draw the trailing line from the last dot to the
     * finger.
     */
    private float mFingerX, mFingerY;

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells are square and sized by the shorter side, and the grid is centred: e.g. w=900,
        // h=1200 gives cell 300, left 0, top 150.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            // Index i sits in column i%3 and row i/3: e.g. dot 5 is column 2, row 1, so its centre
            // is (300*2.5, 150+300*1.5) = (750, 600).
            mCenterX[i] = left + cell * (i % 3 + 0.5f);
            mCenterY[i] = top + cell * (i / 3 + 0.5f);
        }
        // With cell 300 the radius is 50, so a dot counts as hit within 100 px of its centre.
        mRadius = cell / 6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mFingerX = event.getX();
        mFingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new pattern and drops any earlier one.
                mSelected.clear();
                selectDot();
                break;
            case MotionEvent.ACTION_MOVE:
                selectDot();
                break;
            case MotionEvent.ACTION_UP:
                selectDot();
                // e.g. dots joined in the order 0, 1, 2, 4 give "0124"; each index is one digit
                // because there are only nine dots.
                StringBuilder pattern = new StringBuilder();
                for (int index : mSelected) {
                    pattern.append(index);
                }
                // Cleared before the callback, so the pad shows empty on the redraw below.
                mSelected.clear();
                if (pattern.length() > 0 && mListener != null) {
                    mListener.onPatternComplete(pattern.toString());
                }
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    /**
     * Adds the dot under the finger (within twice the dot radius) unless it is already joined.
     */
    private void selectDot() {
        for (int i = 0; i < 9; i++) {
            float dx = mFingerX - mCenterX[i];
            float dy = mFingerY - mCenterY[i];
            // Compares squared distances to avoid a square root: within 2r means dx²+dy² <= 4r².
            // Only dots under a sampled finger position are joined, so a dot crossed between two
            // MOVE events is not added.
            if (dx * dx + dy * dy <= 4 * mRadius * mRadius && !mSelected.contains(i)) {
                mSelected.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(0xFFFF8818);
        // Joins each selected dot to the next one, in selection order.
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1);
            int to = mSelected.get(i);
            canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mPaint);
        }
        if (!mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mFingerX, mFingerY, mPaint);
        }
        // Dots are drawn after the lines so they cover the line ends.
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mSelected.contains(i) ? 0xFFFF8818 : Color.LTGRAY);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
        }
    }
}
