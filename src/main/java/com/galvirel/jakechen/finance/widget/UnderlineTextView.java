/*
 * Underlines its text with a custom line whose visibility depends on one flag. showUnderLine and
 * hideUnderLine flip that flag and swap the text color between two color resources. Each then
 * calls invalidate, so onDraw repaints the view with or without the line.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;

public class UnderlineTextView extends TextView {

    private boolean xiahuax = false;

    private Paint paint;

    private Context context;

    public UnderlineTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UnderlineTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0xffff8818);//线的颜色
        paint.setTextSize(20.0f);
        paint.setStrokeWidth(6.0f);//线条的宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits 8 px inside each side and 2 px above the bottom edge, drawn with the 6 px
        // stroke set in init.
        if (xiahuax) {
            canvas.drawLine(8, getHeight() - 2, getWidth() - 8, getHeight() - 2, paint);//线离字
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void hideUnderLine() {
        xiahuax = false;
        setTextColor(context.getResources().getColor(R.color.color_darkGray));
        invalidate();
    }

    public void showUnderLine() {
        // Repeated show calls skip the color change and redraw, while hideUnderLine has no guard
        // and always resets the color and repaints.
        if (!xiahuax) {
            xiahuax = true;
            setTextColor(context.getResources().getColor(R.color.color_orange));
            invalidate();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
