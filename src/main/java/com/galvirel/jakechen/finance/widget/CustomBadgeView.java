/*
 * Draws a filled anti-aliased red circle centred in the view, sized to its smaller side.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 未读消息小红点
 */
public class CustomBadgeView extends View {

    private Paint mPaint;

    public CustomBadgeView(Context context) {
        super(context);
        init();
    }

    public CustomBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFE5050);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the smaller side, so a 10×8 px view gets a circle of radius 4 centred
        // at (5, 4).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
