package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps v1 add-on (a renderer, not rebuilt). It keeps the map's state (centre,
 * zoom, satellite flag) on a Web Mercator plane of 256 * 2^zoom pixels, draws its overlays on a
 * plain background with no tiles, pans with a drag and hands a tap to its overlays. Its built-in
 * zoom controls are a "-" and a "+" button at the bottom right.
 */
public class MapView extends FrameLayout {

    private static final int TILE = 256;
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = MIN_ZOOM;
    private boolean satellite;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    int setZoom(int zoomLevel) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        invalidate();
        return zoom;
    }

    void setCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    /** Microdegrees of latitude between the top and the bottom edge. */
    public int getLatitudeSpan() {
        double top = latitude(y(center) - getHeight() / 2.0);
        double bottom = latitude(y(center) + getHeight() / 2.0);
        return (int) Math.round((top - bottom) * 1E6);
    }

    /** Microdegrees of longitude between the left and the right edge. */
    public int getLongitudeSpan() {
        return (int) Math.round(getWidth() * 360.0 / worldSize() * 1E6);
    }

    /**
     * Passing false here does nothing, not even removing buttons added earlier, and each call with
     * true adds another pair. In Maps v1 the flag switches the built-in zoom controls on or off.
     */
    public void setBuiltInZoomControls(boolean on) {
        if (on) {
            LinearLayout controls = new LinearLayout(getContext());
            controls.addView(zoomButton("-", -1));
            controls.addView(zoomButton("+", 1));
            addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT));
        }
    }

    /** A button that changes the zoom by step levels through the map's controller. */
    private Button zoomButton(String label, final int step) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.setZoom(zoom + step);
            }
        });
        return button;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public boolean isSatellite() {
        return satellite;
    }

    /** Screen position of a point for the current centre and zoom. */
    public Point toPixels(GeoPoint point, Point out) {
        out.x = (int) Math.round(x(point) - x(center) + getWidth() / 2.0);
        out.y = (int) Math.round(y(point) - y(center) + getHeight() / 2.0);
        return out;
    }

    GeoPoint fromPixels(float px, float py) {
        double worldX = x(center) + px - getWidth() / 2.0;
        double worldY = y(center) + py - getHeight() / 2.0;
        return new GeoPoint((int) Math.round(latitude(worldY) * 1E6),
                (int) Math.round((worldX / worldSize() * 360.0 - 180.0) * 1E6));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 10;
                if (dragged) {
                    center = fromPixels(getWidth() / 2f - (event.getX() - lastX),
                            getHeight() / 2f - (event.getY() - lastY));
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    GeoPoint tapped = fromPixels(event.getX(), event.getY());
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(tapped, this)) {
                            break;
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Satellite mode only changes this flat background colour, while Maps v1 shows aerial
        // imagery.
        canvas.drawColor(satellite ? Color.rgb(0x3c, 0x50, 0x3c) : Color.rgb(0xee, 0xea, 0xe0));
        long when = getDrawingTime();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true, when);
            overlay.draw(canvas, this, false, when);
        }
        super.dispatchDraw(canvas);
    }

    private double worldSize() {
        return TILE * Math.pow(2, zoom);
    }

    private double x(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize();
    }

    private double y(GeoPoint point) {
        double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private double latitude(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / worldSize());
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
