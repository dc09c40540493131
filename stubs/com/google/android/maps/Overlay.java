package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Stand-in for the Maps v1 add-on (a renderer, not rebuilt): something drawn over the map that
 * may take taps.
 */
public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
