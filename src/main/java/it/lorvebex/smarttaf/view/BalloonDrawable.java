/*
 * Draws a rounded speech balloon with a downward arrow and one line of centered text for a single
 * CadastralLocation, placed by a horizontal center and a top edge. Changing the text, centerX or
 * top runs updateLayout, which recomputes the bounds from the intrinsic size (measured text plus
 * padding plus arrow) and rebuilds the path, so draw always uses matching geometry. Balloons order
 * by the location's distance through compareTo. overlaps gives a horizontal collision test between
 * two balloons. Fill and text colors are picked at draw time from the normal or selected pair.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import unnamed.CadastralLocation;

class BalloonDrawable extends Drawable implements Comparable {

    private final float textSize;
    private final Paint fillPaint;
    private final Paint strokePaint;

    /**
     * Center alignment makes the x given to drawText the middle of the text, so draw can pass
     * centerX directly.
     */
    private TextPaint textPaint;
    private String text;
    /**
     * Filled by setText; its width and height drive the intrinsic size and the text baseline.
     */
    private Rect textBounds;
    /**
     * Built in local coordinates with its top-left at (0, 0); draw translates the canvas to the
     * bounds' top-left before drawing it.
     */
    private Path balloonPath;

    /**
     * These three are raw pixels, not scaled by density, unlike the paddings and text size.
     */
    private float cornerRadius;
    private float arrowWidth;
    private float arrowHeight;

    private final CadastralLocation data;
    private boolean selected;

    private final int paddingX;
    private final int paddingY;

    /**
     * Canvas x of the balloon's middle and y of its top edge; both feed updateLayout.
     */
    private int centerX;
    private int top;

    /**
     * These stay 0, fully transparent, until their setters are called; draw copies them into the
     * paints each time.
     */
    private int normalFillColor;
    private int selectedFillColor;
    private int normalTextColor;
    private int selectedTextColor;

    public BalloonDrawable(Context context, CadastralLocation data) {
        this.data = data;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density-scaled paddings: at density 2, paddingX is 10 and paddingY is 20.
        paddingX = (int) (5 * metrics.density);
        paddingY = (int) (10 * metrics.density);
        textSize = 14 * metrics.scaledDensity;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        top = (int) (35 * metrics.density);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // This blue, and the black on textPaint, are replaced in draw by the normal or selected
        // colors.
        fillPaint.setColor(Color.BLUE);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);

        cornerRadius = 10;
        arrowWidth = 30;
        arrowHeight = 20;
        // textPaint, top and the arrow sizes must be set first, because setText measures the
        // string with textPaint and lays the balloon out from that measurement.
        setText("");
    }

    static Path createBalloonPath(float width, float height, float cornerRadius,
                                  float arrowWidth, float arrowHeight) {

        RectF bounds = new RectF(0, 0, width, height);

        Path balloonPath = new Path();
        // Each corner is a quadratic curve with the rectangle corner as control point, trimming
        // cornerRadius/2 off each edge; the body stops arrowHeight above the bottom to leave room
        // for the arrow.
        balloonPath.moveTo(bounds.left, bounds.top + cornerRadius / 2);
        balloonPath.quadTo(bounds.left, bounds.top, bounds.left + cornerRadius / 2, bounds.top);
        balloonPath.lineTo(bounds.right - cornerRadius / 2, bounds.top);
        balloonPath.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + cornerRadius / 2);
        balloonPath.lineTo(bounds.right, bounds.bottom - arrowHeight - cornerRadius / 2);
        balloonPath.quadTo(bounds.right, bounds.bottom - arrowHeight, bounds.right - cornerRadius / 2, bounds.bottom - arrowHeight);
        // The arrow's base is arrowWidth wide and centered, with its tip at the bottom middle: for
        // width 100, height 60 and the 30 by 20 arrow, the body ends at y 40, the base runs from x
        // 35 to 65 and the tip is at (50, 60).
        balloonPath.lineTo(bounds.left + bounds.width() / 2 + arrowWidth / 2, bounds.bottom - arrowHeight);
        balloonPath.lineTo(bounds.left + bounds.width() / 2, bounds.bottom);
        balloonPath.lineTo(bounds.left + bounds.width() / 2 - arrowWidth / 2, bounds.bottom - arrowHeight);
        balloonPath.lineTo(bounds.left + cornerRadius / 2, bounds.bottom - arrowHeight);
        balloonPath.quadTo(bounds.left, bounds.bottom - arrowHeight, bounds.left, bounds.bottom - arrowHeight - cornerRadius / 2);
        balloonPath.close();

        return balloonPath;
    }

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with anything but a BalloonDrawable throws ClassCastException.
        return compareData((BalloonDrawable) another);
    }

    @Override
    public void draw(Canvas canvas) {

        // Colors are chosen on every draw, so setSelected and the color setters show at the next
        // redraw with no rebuild.
        if (isSelected()) {
            fillPaint.setColor(selectedFillColor);
            textPaint.setColor(selectedTextColor);
        } else {
            fillPaint.setColor(normalFillColor);
            textPaint.setColor(normalTextColor);
        }

        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.drawPath(balloonPath, fillPaint);
        // Stroke after fill puts the outline on top of the filled body.
        canvas.drawPath(balloonPath, strokePaint);
        // Restored before the text because the text uses canvas coordinates (centerX, top), not
        // the translated origin.
        canvas.restore();

        // The baseline sits one text height below the top padding, keeping the glyphs in the
        // padded area above the arrow.
        canvas.drawText(text, centerX,
                top + paddingY + textBounds.height(), textPaint);
    }

    public void updateLayout() {

        Rect bounds = new Rect();
        bounds.left = centerX - getIntrinsicWidth() / 2;
        bounds.top = top;
        bounds.right =  centerX + getIntrinsicWidth() / 2;
        bounds.bottom = top + getIntrinsicHeight();
        setBounds(bounds);

        balloonPath = createBalloonPath(
                getIntrinsicWidth(),
                getIntrinsicHeight(),
                cornerRadius,
                arrowWidth,
                arrowHeight);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.left = paddingX;
        padding.top = paddingY;
        padding.right = paddingX;
        // Bottom padding also reserves the arrow, rounded to the nearest int, so the 20 px arrow
        // adds 20 to paddingY.
        padding.bottom = paddingY + (int) (arrowHeight + 0.5);

        return true;
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(ColorFilter cf) { }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        Rect padding = new Rect();
        // At density 2, text 80 px wide gives 80 + 10 + 10 = 100.
        int width = textBounds.width();

        if (getPadding(padding)) {
            width += padding.left + padding.right;
        }

        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        Rect padding = new Rect();
        // At density 2, text 28 px tall gives 28 + 20 + 20 + 20 = 88.
        int height = textBounds.height();

        if (getPadding(padding)) {
            height += padding.top + padding.bottom;
        }

        return height;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
        updateLayout();
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
        updateLayout();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {

        this.text = text;
        this.textBounds = new Rect();
        // Measured before updateLayout, which reads textBounds; a null text throws here on
        // length().
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        updateLayout();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing is invalidated; the new state shows only when the drawable is redrawn.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CadastralLocation getData() {
        return data;
    }

    public boolean overlaps(BalloonDrawable other) {
        Rect thisBounds = getBounds();
        Rect otherBounds = other.getBounds();

        // Both tests use this balloon's own vertical center, so only x positions count. With this
        // spanning x 0 to 100, another starting at 90 overlaps, one from 110 to 210 does not, and
        // one from -10 to 110 does not either, since neither of its edges is inside. The result
        // can differ with the roles swapped.
        return thisBounds.contains(otherBounds.left, thisBounds.centerY()) ||
                thisBounds.contains(otherBounds.right, thisBounds.centerY());
    }

    public int compareData(BalloonDrawable other) {

        // Ascending by distance, so the nearer location sorts first; equal distances compare as 0.
        if (getData().getDistance() <  other.getData().getDistance()) {
            return -1;
        } else if (other.getData().getDistance() < getData().getDistance()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public void setSelectedFillColor(int selectedFillColor) {
        this.selectedFillColor = selectedFillColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }
}
