/*
 * A SeekBar laid out and drawn turned a quarter turn so that it runs bottom to top. Measurement
 * and size changes pass width and height to SeekBar swapped, drawing rotates the canvas by -90
 * degrees, and touches set progress directly from the vertical position instead of going through
 * SeekBar's own touch handling.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90.0F);
        // After the -90 degree rotation the content would lie above the view; translating by
        // -height brings it back, and the bar then runs along the view's height.
        c.translate(-this.getHeight(), 0.0F);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        if (this.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // Progress grows upward: y 0 gives max and y equal to the height gives 0; e.g.
                    // max 100, height 400 and y 100 give 100 - 25 = 75.
                    this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
                    // Repeats the swapped size update after each progress change, with an old size
                    // of 0 x 0.
                    this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
            }

            returnValue = true;
        }

        return returnValue;
    }
}
