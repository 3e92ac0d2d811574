package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ZzHorizontalProgressBar library (me.zhouzhuo.zzhorizontalprogressbar), which no
 * registry here serves: only the members this app calls. Draws a rounded horizontal bar filled to
 * progress out of 100.
 */
public class ZzHorizontalProgressBar extends View {

    private static final int MAX = 100;

    private int mProgress;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * This stub ignores the library's own XML attributes: its colors are fixed here, and its
     * maximum is always 100.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setColor(Color.parseColor("#D1A14F"));
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mProgress > 0) {
            mRect.right = getWidth() * mProgress / (float) MAX;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
