/*
 * A RelativeLayout that paints a translucent band color over its whole area except inside an
 * optional clip path, then draws its children on top. With a path set, the DIFFERENCE clip leaves
 * the path's interior unpainted, so what lies behind this transparent layout shows through there.
 * Without a path the whole rectangle is filled. setClipPath does not invalidate, so a new path
 * appears at the next draw.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import it.lorvebex.smarttaf.StyleableRes;

public class ClippedRelativeLayout extends RelativeLayout {
    Path clipPath;
    Paint paint;

    public ClippedRelativeLayout(Context context) {
        this(context, null);
    }

    public ClippedRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClippedRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableRes.ClippedRelativeLayout);
        // The band color falls back to translucent white when the attribute is missing.
        int fillColor = attributes.getColor(StyleableRes.ClippedRelativeLayout_bandColor, 0x66FFFFFF);
        attributes.recycle();
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipPath != null) {
            // save and restore keep the clip to the band fill, so children are drawn without it.
            canvas.save();
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            canvas.restore();
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        super.draw(canvas);
    }

    public Path getClipPath() {
        return clipPath;
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }
}
