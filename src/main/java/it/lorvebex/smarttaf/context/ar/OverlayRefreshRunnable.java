/*
 * Runnable posted by MapItemOverlay that updates the selected place and then refreshes the map's
 * points.
 */
package it.lorvebex.smarttaf.context.ar;

class OverlayRefreshRunnable implements Runnable {

    final MapItemOverlay overlay;

    OverlayRefreshRunnable(MapItemOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // The selected place is updated first so the following refresh already sees the new
        // selection.
        overlay.activity.updateSelectedPlace();
        overlay.activity.refreshPois();
    }
}
