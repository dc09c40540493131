/*
 * Draws a circular radar: a filled disc, a sector covering everything outside the camera's
 * horizontal view angle, and, when showPois is on, a triangle for each in-range location placed by
 * bearing and distance relative to screenDirection. onLayout derives the center, radius and paths
 * from the view size, and onDraw needs those paths, so a layout pass must come first. Each drawn
 * label records its padded rectangle in labelBounds, which onTouchEvent hit-tests to select
 * locations through the MapItemSelector delegate. Only setRange invalidates.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import it.lorvebex.smarttaf.StyleableRes;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.MapItemSelector;

public class RadarView extends View {
    private boolean showLabels;
    private boolean showPois;
    private float range = 1000.0F;
    float cameraHorizontalViewAngle;
    /**
     * Outline color for markers and the center dot.
     */
    private int strokeColor = 0xBBFFFFFF;
    private int textColor = 0xBBFFFFFF;
    private int centerColor;
    private int poiColor;
    private int selectedPoiColor;
    private int fillColor;
    /**
     * Outline color of the disc, applied through strokePaint and read from the circleStrokeColor
     * attribute; labels use textColor.
     */
    private int labelColor;
    private int sectorColor;
    private int textSize;
    /**
     * Fractions of the width, the height and the shorter side that give the center and radius; the
     * 0.5 defaults center a disc that touches the shorter edges.
     */
    private float centerXRatio;
    private float centerYRatio;
    private float radiusRatio;
    private int centerX;
    private int centerY;
    private int radius;
    private float screenDirection;
    /**
     * radarPoiSize in dp, scaled to pixels.
     */
    private float markerSize;
    /**
     * radarDeviceLocationSize in dp, scaled to pixels. It is used as the center dot radius, the
     * label lift, the rim inset for markers and the margin of the touch area.
     */
    private float strokeWidth;
    /**
     * Truncated half of strokeWidth, used as the disc outline's width; e.g. density 2 with the
     * default 2.0 gives strokeWidth 4 and half 2.
     */
    private int strokeHalfWidth;
    /**
     * Padded label rectangle to location, for the last onDraw only, since each draw clears it.
     * Keys are Rects, so two labels with equal rectangles keep only the later location.
     */
    private Hashtable labelBounds;
    private Path circlePath;
    private Path circleOutlinePath;
    private Path sectorPath;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint sectorPaint;
    private Paint markerPaint;
    private Paint centerPaint;
    private Paint textPaint;
    private ArrayList items;
    private MapItemSelector locationSelectorDelegate;
    /**
     * Pixels added on every side of a label's touch rectangle.
     */
    static int LABEL_PADDING = 15;
    private String codiceComunePrevalente;
    private String foglioPrevalente;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.centerColor = Color.BLUE;
        this.poiColor = Color.BLUE;
        this.selectedPoiColor = Color.RED;
        this.fillColor = Color.GREEN;
        this.labelColor = Color.WHITE;
        this.sectorColor = Color.GRAY;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.RadarView);
        this.centerYRatio = attributes.getFloat(StyleableRes.RadarView_radarCenterTopWeight, 0.5F);
        this.centerXRatio = attributes.getFloat(StyleableRes.RadarView_radarCenterLeftWeight, 0.5F);
        this.radiusRatio = attributes.getFloat(StyleableRes.RadarView_radarRadiusWeight, 0.5F);
        this.showLabels = attributes.getBoolean(StyleableRes.RadarView_showLabels, true);
        this.poiColor = attributes.getColor(StyleableRes.RadarView_pointColor, this.poiColor);
        this.selectedPoiColor = attributes.getColor(StyleableRes.RadarView_selectedPointColor, this.selectedPoiColor);
        this.fillColor = attributes.getColor(StyleableRes.RadarView_discFillColor, this.fillColor);
        this.sectorColor = attributes.getColor(StyleableRes.RadarView_arcFillColor, this.sectorColor);
        this.labelColor = attributes.getColor(StyleableRes.RadarView_circleStrokeColor, this.labelColor);
        int textSizeSp = attributes.getInt(StyleableRes.RadarView_labelSize, 13);
        this.markerSize = density * attributes.getFloat(StyleableRes.RadarView_radarPoiSize, 1.0F);
        this.strokeWidth = density * attributes.getFloat(StyleableRes.RadarView_radarDeviceLocationSize, 2.0F);
        attributes.recycle();
        // Converts the sp value to pixels; e.g. 13 sp at scaledDensity 2 gives 26 px.
        this.textSize = (int) (displayMetrics.scaledDensity * textSizeSp);
        this.strokeHalfWidth = (int) (this.strokeWidth / 2.0F);
        this.labelBounds = new Hashtable();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillColor);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(this.labelColor);
        this.strokePaint.setStrokeWidth(this.strokeHalfWidth);
        this.sectorPaint = new Paint();
        this.sectorPaint.setAntiAlias(true);
        this.sectorPaint.setStyle(Paint.Style.FILL);
        this.sectorPaint.setColor(this.sectorColor);
        this.markerPaint = new Paint();
        this.markerPaint.setAntiAlias(true);
        this.centerPaint = new Paint();
        this.centerPaint.setAntiAlias(true);
        this.centerPaint.setColor(this.centerColor);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTypeface(Typeface.create(this.textPaint.getTypeface(), Typeface.BOLD));
        // Starts with a 90 degree view, so the sector first covers 270 degrees.
        this.setCameraHorizontalViewAngle(90.0F);
    }

    /**
     * Only stores the angle. The sector path is rebuilt in onLayout, so a change made after layout
     * shows once the view is laid out again.
     */
    public void setCameraHorizontalViewAngle(float angle) {
        this.cameraHorizontalViewAngle = angle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int minSide = this.getWidth() >= this.getHeight() ? this.getHeight() : this.getWidth();
        this.centerX = (int) (this.getWidth() * this.centerXRatio);
        this.centerY = (int) (this.getHeight() * this.centerYRatio);
        this.radius = (int) (minSide * this.radiusRatio);
        this.circlePath = new Path();
        this.circlePath.addCircle(this.centerX, this.centerY, this.radius, Path.Direction.CW);
        this.circleOutlinePath = new Path();
        this.circleOutlinePath.addCircle(this.centerX, this.centerY, this.radius, Path.Direction.CW);
        this.sectorPath = new Path();
        RectF rect = new RectF();
        this.circleOutlinePath.computeBounds(rect, true);
        // Canvas arc angles start at 3 o'clock and grow clockwise, so -90 is straight up. With a
        // 90 degree view the arc starts at -45 and sweeps 270, leaving uncovered the 90 degree
        // wedge centered on up. lineTo and close turn the arc into a pie slice.
        this.sectorPath.addArc(rect, -90.0F + this.cameraHorizontalViewAngle / 2.0F, 360.0F - this.cameraHorizontalViewAngle);
        this.sectorPath.lineTo(this.centerX, this.centerY);
        this.sectorPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc and sector are painted first so that markers, labels and the rim sit over them.
        canvas.drawPath(this.circlePath, this.fillPaint);
        canvas.drawPath(this.sectorPath, this.sectorPaint);
        this.labelBounds.clear();
        // Without POIs only the rim is drawn; labelBounds stays empty, so touches select nothing.
        if (!this.showPois) {
            canvas.drawPath(this.circleOutlinePath, this.strokePaint);
        } else {
            int strokeWidthInt = (int) this.strokeWidth;
            if (this.items != null) {
                Iterator iterator = this.items.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    CadastralLocation location = (CadastralLocation) item;
                    float bearing = location.getBearing();
                    float distance = location.getDistance();
                    // Locations beyond range are skipped. scale maps range to radius, e.g. range
                    // 1000 and radius 150 give 0.15 px per unit.
                    if (!(distance > this.range)) {
                        float direction = this.screenDirection - bearing;
                        float scale = this.radius / this.range;
                        // direction 0 puts the point straight above the center. screenDirection 0
                        // with bearing 90 gives direction -90, so x = centerX + scale * distance
                        // and y = centerY, to the right of center.
                        float x = this.centerX - (float) (scale * distance * Math.sin(direction * Math.PI / 180.0));
                        float y = this.centerY - (float) (scale * distance * Math.cos(direction * Math.PI / 180.0));

                        // Points within strokeWidth of the rim are skipped, so markers stay inside
                        // the outline.
                        if (!(PointF.length(this.centerX - x, this.centerY - y) > this.radius - this.strokeWidth)) {
                            Path markerPath = new Path();
                            // The half-width, the lower offset and the apex height all equal
                            // markerSize * cos 30 degrees; e.g. markerSize 2 gives about 1.73 for
                            // each.
                            float factor = this.markerSize * (float) Math.cos(Math.PI / 6);
                            float height = this.markerSize * (float) Math.cos(Math.PI / 6);
                            markerPath.moveTo(x + factor, y + height);
                            markerPath.lineTo(x, y - factor);
                            markerPath.lineTo(x - factor, y + height);
                            markerPath.close();
                            // Filled in the selection color reported by the delegate, then
                            // outlined in strokeColor with the same paint.
                            this.markerPaint.setColor(this.locationSelectorDelegate.isSelected(location) ? this.selectedPoiColor : this.poiColor);
                            this.markerPaint.setStyle(Paint.Style.FILL);
                            canvas.drawPath(markerPath, this.markerPaint);
                            this.markerPaint.setColor(this.strokeColor);
                            this.markerPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(markerPath, this.markerPaint);
                            if (this.showLabels) {
                                String title;
                                // When getCodiceComune equals codiceComunePrevalente, the label is
                                // getYear if getFoglioPart also equals foglioPrevalente, and
                                // getYearFoglio otherwise. Any other location is labeled with
                                // getCanonicalName. equals is called on the location's values, so
                                // those must not be null.
                                if (location.getCodiceComune().equals(codiceComunePrevalente)) {
                                    if (location.getFoglioPart().equals(this.foglioPrevalente)) {
                                        title = location.getYear();
                                    } else {
                                        title = location.getYearFoglio();
                                    }
                                } else {
                                    title = location.getCanonicalName();
                                }

                                // The text baseline sits 2 * strokeWidth above the point.
                                int baselineOffset = -((int) (this.strokeWidth * 2.0F));
                                Rect textBounds = new Rect();
                                this.textPaint.getTextBounds(title, 0, title.length(), textBounds);
                                int textLeft;
                                int textTop;
                                // With dir below 30 or above 330, near straight up, the label is
                                // centered on the point. For dir between 0 and 180 the point lies
                                // left of center and the label ends at it. Otherwise the label
                                // starts at the point, so labels extend away from the center.
                                float dir = DebugUtils.normalizeDegrees(direction);
                                if (!(dir < 30.0F) && !(dir > 330.0F)) {
                                    if (0.0F < dir && dir < 180.0F) {
                                        textLeft = Math.round(x - textBounds.width());
                                        textTop = baselineOffset + Math.round(y);
                                    } else {
                                        textLeft = Math.round(x);
                                        textTop = baselineOffset + Math.round(y);
                                    }
                                } else {
                                    textLeft = Math.round(x - textBounds.width() / 2);
                                    textTop = baselineOffset + Math.round(y);
                                }

                                canvas.drawText(title, textLeft, textTop, this.textPaint);
                                // The touch rectangle is the text bounds moved to the drawn spot
                                // and padded by LABEL_PADDING. It is then stretched to include a
                                // point strokeWidth left of and below the marker, so tapping near
                                // the marker also counts.
                                textBounds.offset(textLeft, textTop);
                                textBounds.inset(-LABEL_PADDING, -LABEL_PADDING);
                                textBounds.union((int) x - strokeWidthInt, (int) y + strokeWidthInt);
                                this.labelBounds.put(textBounds, location);
                            }
                        }
                    }
                }
            }

            // Center dot of radius strokeWidth, filled and then outlined. The rim is drawn last so
            // that it covers the markers' edges.
            this.centerPaint.setColor(this.centerColor);
            this.centerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.centerX, this.centerY, strokeWidthInt, this.centerPaint);
            this.centerPaint.setColor(this.strokeColor);
            this.centerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(this.centerX, this.centerY, strokeWidthInt, this.centerPaint);
            canvas.drawPath(this.circleOutlinePath, this.strokePaint);
        }
    }

    public float getRange() {
        return this.range;
    }

    public void setRange(float range) {
        this.range = range;
        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        if (!this.showLabels) {
            return returnValue;
        } else {
            Iterator iterator;
            Rect r;
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                iterator = this.labelBounds.keySet().iterator();

                do {
                    if (!iterator.hasNext()) {
                        return returnValue;
                    }

                    r = (Rect) iterator.next();
                } while (!r.contains((int) event.getX(), (int) event.getY()));

                returnValue = true;
                return returnValue;
            } else {
                iterator = this.labelBounds.keySet().iterator();

                while (iterator.hasNext()) {
                    r = (Rect) iterator.next();
                    if (r.contains((int) event.getX(), (int) event.getY())) {
                        CadastralLocation location = (CadastralLocation) this.labelBounds.get(r);
                        this.locationSelectorDelegate.setSelected(location, true);
                        returnValue = true;
                    }
                }

                return returnValue;
            }
        }
    }

    public boolean isShowLabels() {
        return this.showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * This and the other plain setters only store values and do not invalidate; the change shows
     * at the next draw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Returns a copy so callers cannot alter the rim. onLayout must have run first, because the
     * outline is created there.
     */
    public Path getCirclePath() {
        return new Path(this.circleOutlinePath);
    }

    public void setScreenDirection(float direction) {
        this.screenDirection = direction;
    }

    public boolean isShowPois() {
        return this.showPois;
    }

    public void setShowPois(boolean showPois) {
        this.showPois = showPois;
    }

    public MapItemSelector getLocationSelectorDelegate() {
        return this.locationSelectorDelegate;
    }

    public void setLocationSelectorDelegate(MapItemSelector locationSelectorDelegate) {
        this.locationSelectorDelegate = locationSelectorDelegate;
    }

    public String getCodiceComunePrevalente() {
        return codiceComunePrevalente;
    }

    public void setCodiceComunePrevalente(String codiceComunePrevalente) {
        this.codiceComunePrevalente = codiceComunePrevalente;
    }

    public String getFoglioPrevalente() {
        return foglioPrevalente;
    }

    public void setFoglioPrevalente(String foglioPrevalente) {
        this.foglioPrevalente = foglioPrevalente;
    }
}
