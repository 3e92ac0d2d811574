/*
 * Fills the view with a light-grey triangle: apex at the top centre, base along the bottom edge.
 * It is rebuilt from the current size on every draw.
 */
package com.galvirel.jakechen.finance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 小三角指示, 指向当前选中的图标
 * Fills the view with an upward-pointing triangle.
 */
public class TriangleView extends View {

    private Paint mPaint;
    private Path mPath = new Path();

    public TriangleView(Context context) {
        super(context);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors share this setup, so a view inflated from XML gets the same anti-aliased
     * fill paint.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFF2F2F2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The path object is reused, so it is reset and rebuilt each draw. For example, a 40x20
        // view gives the points (20,0), (40,20) and (0,20).
        mPath.reset();
        mPath.moveTo(width / 2f, 0);
        mPath.lineTo(width, height);
        mPath.lineTo(0, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
