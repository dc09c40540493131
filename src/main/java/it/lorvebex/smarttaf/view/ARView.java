/*
 * Overlays a camera view with one balloon per location. setItems builds the balloons into
 * markerMap. setDirection and setCameraHorizontalViewAngle each call relayout, which centers an
 * angle window on the direction, places every in-range balloon across the width by bearing, and
 * stacks overlapping balloons. draw paints the laid-out balloons and, under a nearby selected
 * balloon with a precise GPS fix, a ring. Selection state lives in the MapItemSelector delegate,
 * which layout and touch handling both read, so it must be set before a relayout runs with items
 * and a positive view angle.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import it.lorvebex.smarttaf.StyleableRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.MapItemSelector;

public class ARView extends View {
    /**
     * Angle changes in degrees smaller than this are dropped by updateAngles, so small sensor
     * noise does not shift the balloons; it is also the default for minimumDirectionFraction.
     */
    private static final float ANGLE_TOLERANCE = 0.05F;
    private final float minMarkerWidth;
    private final float markerHeight;
    private final float markerMargin;
    private final float labelMargin;
    private boolean hideOutOfRange;
    final int markerColor;
    final int selectedMarkerColor;
    final int textColor;
    final int textSelectedColor;
    final int textSize;
    /**
     * Fraction of the view height used as markerOffset; e.g. 0.05 of an 800 px tall view gives 40
     * px.
     */
    final float minimumDirectionFraction;
    /**
     * Location to BalloonDrawable, rebuilt on each setItems; lookups go through the location's
     * equals and hashCode.
     */
    private HashMap markerMap;
    float cameraHorizontalViewAngle;
    float direction;
    private float gpsAccuracy;
    private float range;
    /**
     * Window edges in degrees. Any value not above 0, including the initial -1, makes draw,
     * updateMarkers and layoutLabels skip their work.
     */
    float leftAngle;
    float rightAngle;
    /**
     * Last accepted edges, which updateAngles keeps when a new edge moves by less than
     * ANGLE_TOLERANCE.
     */
    private float previousLeftAngle;
    private float previousRightAngle;
    /**
     * Top in pixels for balloons that are not stacked; relayout derives it from the view height.
     */
    int markerOffset;
    /**
     * 4 dp rounded to pixels; the top of the last balloon in each stacked group.
     */
    int markerSpacing;
    /**
     * 175 dp in pixels; draw uses it only as the y position of the ring under a nearby selected
     * balloon.
     */
    private final float circleRadius;
    Paint paint;
    private ArrayList items;
    /**
     * Balloons placed by the last updateMarkers, in items order; only these are drawn and
     * hit-tested. Stays null until setItems.
     */
    private ArrayList markers;
    private MapItemSelector locationSelectorDelegate;
    /**
     * Ring made of three nested ovals with alternating directions. Under Path's default winding
     * fill, the band between the outer and middle ovals and the inner oval are filled, and the gap
     * between them is left empty.
     */
    private Path arcPath;
    private Path arcOutlinePath;
    /**
     * Outer oval width in whole pixels, used to center the ring under a balloon.
     */
    private int arcWidth;

    public ARView(Context context) {
        this(context, null);
    }

    public ARView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default range, compared against CadastralLocation.getDistance in updateMarkers.
        this.range = 1000.0F;
        this.leftAngle = -1.0F;
        this.rightAngle = -1.0F;
        this.previousLeftAngle = -1.0F;
        this.previousRightAngle = -1.0F;
        this.minMarkerWidth = 100.0F;
        this.markerHeight = 35.0F;
        this.markerMargin = 8.0F;
        this.labelMargin = 20.0F;
        this.hideOutOfRange = false;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.ARView);
        // Each color falls back to the same translucent white when its attribute is missing.
        this.markerColor = attributes.getColor(StyleableRes.ARView_buttonBackgroudColor, 0x66FFFFFF);
        this.selectedMarkerColor = attributes.getColor(StyleableRes.ARView_buttonBackgroudSelectedColor,
                0x66FFFFFF);
        this.textColor = attributes.getColor(StyleableRes.ARView_buttonTextColor, 0x66FFFFFF);
        this.textSelectedColor = attributes.getColor(StyleableRes.ARView_buttonTextSelectedColor,
                0x66FFFFFF);
        this.textSize = attributes.getDimensionPixelSize(StyleableRes.ARView_buttonTextSize, 10);
        this.minimumDirectionFraction = attributes.getFloat(
                StyleableRes.ARView_buttonBottomMarginWeight, ANGLE_TOLERANCE);
        attributes.recycle();

        this.markerMap = new HashMap();
        // Rounds 4 dp to the nearest pixel; e.g. density 2.0 gives (int) 8.5 = 8.
        this.markerSpacing = (int) (4.0F * displayMetrics.density + 0.5);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.selectedMarkerColor);
        this.paint.setStyle(Paint.Style.FILL);

        this.circleRadius = (int) (175.0F * displayMetrics.density + 0.5);
        this.arcPath = new Path();
        this.arcOutlinePath = new Path();
        // The outer oval is 100 x 35 dp, scaled to pixels.
        RectF ovalRect = new RectF(0.0F, 0.0F, 100.0F * displayMetrics.density, 35.0F * displayMetrics.density);
        this.arcWidth = (int) (ovalRect.width() + 0.5);
        this.arcPath.addOval(ovalRect, Path.Direction.CCW);
        this.arcOutlinePath.addOval(ovalRect, Path.Direction.CCW);
        // Each inset shrinks every side by a sixth of the current width and a fifth of the current
        // height. At density 1 this gives 66.7 x 21 for the middle oval and 44.4 x 12.6 for the
        // inner one.
        ovalRect.inset(ovalRect.width() / 6.0F, ovalRect.height() / 5.0F);
        this.arcPath.addOval(ovalRect, Path.Direction.CW);
        ovalRect.inset(ovalRect.width() / 6.0F, ovalRect.height() / 5.0F);
        this.arcPath.addOval(ovalRect, Path.Direction.CCW);
    }

    /**
     * Draws nothing before setItems, or while either window edge is not above 0.
     */
    @Override
    public void draw(Canvas canvas) {
        if (this.items != null && !(this.rightAngle <= 0.0F) && !(this.leftAngle <= 0.0F)) {

            //con GPS preciso (sotto gli 8m) evidenziamo i punti selezionati sotto i 20m
            Iterator itor = this.markers.iterator();

            while (itor.hasNext()) {
                BalloonDrawable drawable = (BalloonDrawable) itor.next();
                // With hideOutOfRange set, only selected balloons are drawn.
                if (!this.hideOutOfRange || drawable.isSelected()) {
                    drawable.draw(canvas);

                    if (drawable.isSelected() && this.gpsAccuracy > 0.0D && this.gpsAccuracy < 8.0F &&
                            drawable.getData().getDistance() < 20.0F) {
                        int drawableCenterX = drawable.getCenterX();
                        canvas.save();
                        // Moves the origin so the ring is centered under the balloon with its top
                        // at circleRadius. save and restore undo the move for the next balloon.
                        canvas.translate(drawableCenterX - this.arcWidth / 2, this.circleRadius);
                        canvas.drawPath(this.arcPath, this.paint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * True only when the target's balloon is laid out and lies entirely inside the view
     * horizontally. Null, unknown targets and balloons without bounds give false.
     */
    public boolean isInView(CadastralLocation target) {
        boolean inView = false;
        if (target != null && this.markerMap != null) {
            BalloonDrawable drawable = (BalloonDrawable) this.markerMap.get(target);
            // A balloon that is not laid out now keeps stale bounds, so it counts as out of view.
            if (drawable != null && this.markers.contains(drawable) && drawable.getBounds() != null) {
                Rect bounds = drawable.getBounds();
                inView = bounds.left >= 0 && bounds.right <= this.getWidth();
            } else {
                inView = false;
            }
        }

        return inView;
    }

    /**
     * Maps a bearing in degrees to a position across the window, 0 at leftAngle, by dividing its
     * offset from leftAngle by the view angle. When the window wraps past 360 (left above right),
     * angles at or below rightAngle are measured through 360: with left 340, right 40, view 60 and
     * angle 10, the result is (360 - 340 + 10) / 60 = 0.5. Angles outside the window give values
     * outside 0 to 1, which puts their balloons off screen.
     */
    private float angleToFraction(float angle) {
        float range = 0.0F;
        if (this.leftAngle > this.rightAngle) {
            if (angle >= this.leftAngle) {
                range = angle - this.leftAngle;
            }
            if (angle <= this.rightAngle) {
                range = 360.0F - this.leftAngle + angle;
            } else {
                range = angle - this.leftAngle;
            }
        } else {
            range = angle - this.leftAngle;
        }

        return range / this.cameraHorizontalViewAngle;
    }

    /**
     * Centers a window of cameraHorizontalViewAngle degrees on direction and wraps each edge by
     * 360; e.g. direction 10 with view 60 gives left -20, wrapped to 340, and right 40. Does
     * nothing while the view angle is not above 0, so the edges stay at -1.
     */
    private void updateAngles() {
        if (!(this.cameraHorizontalViewAngle <= 0.0F)) {
            this.leftAngle = this.direction - this.cameraHorizontalViewAngle / 2.0F;
            this.rightAngle = this.direction + this.cameraHorizontalViewAngle / 2.0F;
            if (this.leftAngle < 0.0F) {
                this.leftAngle += 360.0F;
            }

            if (this.rightAngle > 360.0F) {
                this.rightAngle -= 360.0F;
            }

            // The first computed edges become the initial previous values.
            if (this.previousLeftAngle == -1.0F) {
                this.previousLeftAngle = this.leftAngle;
            }

            if (this.previousRightAngle == -1.0F) {
                this.previousRightAngle = this.rightAngle;
            }

            // An edge that moves by less than the tolerance snaps back to its previous value, so
            // 340.03 after 340.0 stays 340.0. Larger moves are accepted and remembered.
            if (Math.abs(this.previousLeftAngle - this.leftAngle) < ANGLE_TOLERANCE) {
                this.leftAngle = this.previousLeftAngle;
            } else {
                this.previousLeftAngle = this.leftAngle;
            }

            if (Math.abs(this.previousRightAngle - this.rightAngle) < ANGLE_TOLERANCE) {
                this.rightAngle = this.previousRightAngle;
            } else {
                this.previousRightAngle = this.rightAngle;
            }

            if (this.leftAngle < 0.0F) {
                this.leftAngle += 360.0F;
            }

            if (this.rightAngle > 360.0F) {
                this.rightAngle -= 360.0F;
            }
        }

    }

    /**
     * Rebuilds markers from items. For each included location, the balloon's center x comes from
     * its bearing, its top is reset to markerOffset, and its selected flag is read from the
     * delegate. The location must be one passed to setItems, so that markerMap holds its balloon.
     * With no items or an invalid window, markers is only emptied.
     */
    private void updateMarkers() {
        if (this.items != null && !(this.rightAngle <= 0.0F) && !(this.leftAngle <= 0.0F)) {
            this.markers.clear();

            for (Object item : items) {
                CadastralLocation location = (CadastralLocation) item;
                // With hideOutOfRange set, every location passes here, and draw then shows only
                // the selected ones.
                if (location != null && (!(location.getDistance() > this.range) || this.hideOutOfRange)) {
                    // The bearing is turned 90 degrees before mapping; the fraction then scales
                    // the width, e.g. 0.5 on a 1080 px view gives 540.
                    int centerX = (int) (this.angleToFraction(DebugUtils.normalizeDegrees(location.getBearing() - 90.0F)) * this.getWidth());
                    BalloonDrawable drawable = (BalloonDrawable) this.markerMap.get(location);
                    drawable.setCenterX(centerX);
                    // Resetting the top removes the stacking applied by the previous layoutLabels
                    // pass.
                    drawable.setTop(this.markerOffset);
                    drawable.setSelected(this.locationSelectorDelegate.isSelected(location));
                    this.markers.add(drawable);
                }
            }
        } else if (this.markers != null) {
            this.markers.clear();
        }

    }

    /**
     * Groups overlapping balloons and stacks each group vertically. It runs only with at least two
     * markers. The row step is the first balloon's height plus markerOffset, so it takes every
     * balloon to be that tall. The TreeSet groups follow BalloonDrawable's natural ordering.
     */
    private void layoutLabels() {
        if (this.items != null && !(this.rightAngle <= 0.0F) && !(this.leftAngle <= 0.0F) && this.markers.size() >= 2) {
            BalloonDrawable balloon = (BalloonDrawable) this.markers.get(0);
            int labelHeight = this.markerOffset + balloon.getBounds().height();
            ArrayList sets = new ArrayList();

            SortedSet set;
            int i;
            int k;
            for (i = 0; i < this.markers.size(); ++i) {
                balloon = (BalloonDrawable) this.markers.get(i);
                Iterator groupIterator = sets.iterator();

                // Finds the first group already holding balloon i, or starts a new one. Every
                // later overlapping balloon is added to that group, so chains merge: if A overlaps
                // B and B overlaps C, all three end up in A's group.
                while (true) {
                    if (groupIterator.hasNext()) {
                        set = (SortedSet) groupIterator.next();
                        if (!set.contains(balloon)) {
                            continue;
                        }
                    } else {
                        set = null;
                    }

                    if (set == null) {
                        set = new TreeSet();
                        set.add(balloon);
                        sets.add(set);
                    }

                    if (i != this.markers.size() - 1) {
                        for (k = i + 1; k < this.markers.size(); ++k) {
                            BalloonDrawable other = (BalloonDrawable) this.markers.get(k);
                            if (other.overlaps(balloon)) {
                                set.add(other);
                            }
                        }
                    }
                    break;
                }
            }

            BalloonDrawable stacked;
            // Within each group, all but the last three members in set order keep markerOffset.
            // The last three get markerSpacing + (n - 1) * labelHeight, with n counting down from
            // 3 to 1. For a group of five with spacing 8 and step 100, the tops are offset,
            // offset, 208, 108, 8. A balloon with no overlaps forms a group of one and lands at
            // markerSpacing.
            for (Object group : sets) {
                set = (SortedSet) group;
                int number = set.size();
                Iterator memberIterator = set.iterator();
                if (number > 3) {
                    while (number > 3) {
                        stacked = (BalloonDrawable) memberIterator.next();
                        --number;
                        stacked.setTop(this.markerOffset);
                    }
                }

                while (memberIterator.hasNext()) {
                    stacked = (BalloonDrawable) memberIterator.next();
                    stacked.setTop(this.markerSpacing + (number - 1) * labelHeight);
                    --number;
                }
            }
        }

    }

    /**
     * The order matters. The window is computed first because placement reads it, and markerOffset
     * is set before updateMarkers copies it into each balloon. Stacking comes last and works on
     * the tops just set. Before the view has a height, markerOffset is 0.
     */
    private void relayout() {
        this.updateAngles();
        this.markerOffset = (int) (this.getHeight() * this.minimumDirectionFraction);
        this.updateMarkers();
        this.layoutLabels();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift, every balloon under the point is selected, so several may be selected at
        // once. Before setItems a lift selects nothing. All events are consumed so that the lift is
        // received.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && items != null) {
            for (Object item : items) {
                CadastralLocation location = (CadastralLocation) item;

                BalloonDrawable drawable = (BalloonDrawable) this.markerMap.get(location);

                // A balloon that is not laid out now keeps stale bounds.
                if (!this.markers.contains(drawable) || (this.hideOutOfRange && !drawable.isSelected())) {
                    continue;
                }

                // Touch coordinates are truncated to whole pixels before the bounds test.
                if (drawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    this.locationSelectorDelegate.setSelected(location, true);
                }
            }
        }
        return true;
    }

    /**
     * Replaces the items and builds one balloon per location, styled with this view's colors and
     * labeled with its canonical name; the list must not be null. A fresh markers list is created
     * here, which draw, touch handling and layout rely on.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        this.markerMap.clear();
        for (Object item : this.items) {
            CadastralLocation location = (CadastralLocation) item;
            BalloonDrawable balloon = new BalloonDrawable(this.getContext(), location);

            balloon.setText(location.getCanonicalName());

            balloon.setNormalFillColor(this.markerColor);
            balloon.setSelectedFillColor(this.selectedMarkerColor);
            balloon.setNormalTextColor(this.textColor);
            balloon.setSelectedTextColor(this.textSelectedColor);

            this.markerMap.put(location, balloon);
        }

        this.markers = new ArrayList();
        this.relayout();

    }

    public float getDirection() {
        return this.direction;
    }

    /**
     * Lays out again at once but does not invalidate; the result shows at the next draw.
     */
    public void setDirection(float angle) {
        this.direction = angle;
        this.relayout();
    }

    public float getCameraHorizontalViewAngle() {
        return this.cameraHorizontalViewAngle;
    }

    public void setCameraHorizontalViewAngle(float cameraHorizontalViewAngle) {
        this.cameraHorizontalViewAngle = cameraHorizontalViewAngle;
        this.relayout();
    }

    public float getRange() {
        return this.range;
    }

    /**
     * Stored only; it takes effect at the next relayout.
     */
    public void setRange(float range) {
        this.range = range;
    }

    public float getGpsAccuracy() {
        return this.gpsAccuracy;
    }

    /**
     * Read by draw to decide whether the ring is shown; it needs to be above 0 and below 8.
     */
    public void setGpsAccuracy(float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public MapItemSelector getLocationSelectorDelegate() {
        return this.locationSelectorDelegate;
    }

    public void setLocationSelectorDelegate(MapItemSelector locationSelectorDelegate) {
        this.locationSelectorDelegate = locationSelectorDelegate;
    }
}
