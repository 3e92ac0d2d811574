/*
 * Draws a ring in two passes: first a full grey circle, then a coloured arc whose sweep is
 * progress/max of 360°, starting at 12 o'clock. The setters change state and call postInvalidate,
 * so they may be called from any thread.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条, 进度0-100, 从顶部顺时针画
 */
public class RoundProgressBar extends View {

    private Paint mPaint;
    private RectF mOval = new RectF();
    /** 圆环底色 */
    private int roundColor = 0xFFEEEEEE;
    /** 进度颜色 */
    private int cricleProgressColor = 0xFFFE5050;
    /** 圆环宽度 */
    private float roundWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // The ring is 3 dp wide in pixels, for example 6 px at density 2.
        roundWidth = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // The ring is inset by half its width so the stroke stays inside the view; a 100×80 view
        // at density 2 gets centre 40 and radius 37.
        float radius = centre - roundWidth / 2;
        mPaint.setStrokeWidth(roundWidth);

        // 底环
        mPaint.setColor(roundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);

        // 进度
        mPaint.setColor(cricleProgressColor);
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // A start of -90° puts the arc at the top; progress 25 sweeps 360×25/100 = 90°, a quarter
        // clockwise.
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mPaint);
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    /**
     * 设置进度, 超出0-100的值取边界
     */
    public void setProgress(int progress) {
        // Values outside 0 to max are clamped, so -5 draws nothing and 150 draws a full ring.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
