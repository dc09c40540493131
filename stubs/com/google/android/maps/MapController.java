package com.google.android.maps;

/**
 * Stand-in for the Maps v1 add-on (a renderer, not rebuilt): moves and zooms its MapView at
 * once, with no animation.
 */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        return mapView.setZoom(zoomLevel);
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    /** Runs the callback once the map is centred there. */
    public void animateTo(GeoPoint point, Runnable whenDone) {
        mapView.setCenter(point);
        mapView.post(whenDone);
    }
}
