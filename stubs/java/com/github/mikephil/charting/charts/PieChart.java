/*
 * Paints the pie on a plain View: onDraw sums the entry values, gives each slice its share of 360
 * degrees scaled by the animation phase, then paints the hole and its ring, and a finger drag only
 * turns the pie.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting, 2.x API), which no registry
 * here serves: only the members this app calls.
 * <p>
 * Draws the slices of its PieData in the data set's colours, clockwise from the rotation angle,
 * with a hole in the middle (radii are percent of the pie radius). It draws no text: the app hides
 * the values, the description and the centre text.
 */
public class PieChart extends View {

    private PieData mData;
    private final Legend mLegend = new Legend();
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    /** Part of each slice drawn, 0..1, raised by animateXY. */
    private float mPhase = 1f;
    private float mTouchAngle;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * MPAndroidChart draws the description text in a corner of the chart; this stub drops it.
     */
    public void setDescription(String desc) {
        // no text is drawn
    }

    public void setDrawCenterText(boolean enabled) {
        // no text is drawn
    }

    /**
     * The library shows slice values as percentages of the total when this is on; the stub ignores
     * the flag.
     */
    public void setUsePercentValues(boolean enabled) {
        // no values are drawn
    }

    /**
     * Grows the slices from nothing to their full size.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // MPAndroidChart animates the X and Y phases each over its own duration; here a single
        // phase runs over the longer of the two.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (int i = 0; i < set.getYVals().size(); i++) {
            total += set.getYVals().get(i).getVal();
        }
        if (total <= 0 || colors.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float hole = mDrawHole ? radius * mHoleRadius / 100f : 0;
        mOuter.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mInner.set(cx - hole, cy - hole, cx + hole, cy + hole);
        mPaint.setStyle(Paint.Style.FILL);

        float angle = mRotationAngle;
        float space = set.getSliceSpace();
        for (int i = 0; i < set.getYVals().size(); i++) {
            float sweep = set.getYVals().get(i).getVal() / total * 360f * mPhase;
            mPaint.setColor(colors.get(i % colors.size()));
            mPath.reset();
            if (sweep >= 360f) {
                // a lone slice is a ring; arcTo cannot draw a full circle
                mPath.addCircle(cx, cy, radius, Path.Direction.CW);
                if (hole > 0) {
                    mPath.addCircle(cx, cy, hole, Path.Direction.CCW);
                }
            } else if (sweep - space > 0) {
                mPath.arcTo(mOuter, angle + space / 2f, sweep - space);
                if (hole > 0) {
                    mPath.arcTo(mInner, angle + sweep - space / 2f, -(sweep - space));
                } else {
                    mPath.lineTo(cx, cy);
                }
                mPath.close();
            }
            canvas.drawPath(mPath, mPaint);
            angle += sweep;
        }

        if (mDrawHole) {
            if (!mHoleTransparent) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, hole, mPaint);
            }
            // the half-transparent ring just outside the hole
            float circle = radius * mTransparentCircleRadius / 100f;
            if (circle > hole) {
                mPaint.setColor(Color.WHITE);
                mPaint.setAlpha(100);
                mPath.reset();
                mPath.addCircle(cx, cy, circle, Path.Direction.CW);
                mPath.addCircle(cx, cy, hole, Path.Direction.CCW);
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    /**
     * Turns the pie with the finger when rotation is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library's chart also highlights a tapped slice; this stub has no selection and only
        // turns the pie while the finger moves.
        if (!mRotationEnabled) {
            return super.onTouchEvent(event);
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchAngle = touchAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mRotationAngle += touchAngle - mTouchAngle;
                mTouchAngle = touchAngle;
                invalidate();
                return true;
        }
        return true;
    }
}
