/*
 * A Button that measures itself square, using the width it is offered for both sides and ignoring
 * the height spec; e.g. an offered width of 120 px gives 120 x 120.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class SquareButton extends Button {
    public SquareButton(Context context) {
        this(context, null);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        this.setMeasuredDimension(width, width);
    }
}
