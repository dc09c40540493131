/*
 * Runnable created for each balloon opening; through the overlay's activity it loads the selected
 * marker and then refreshes the nearby ones, in that order.
 */
package it.lorvebex.smarttaf.context.list;

class ComuneMarkerRefreshTask implements Runnable {

    final ComuneMarkerOverlay overlay;


    ComuneMarkerRefreshTask(final ComuneMarkerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.activity.loadSelectedComune();
        overlay.activity.refreshNearbyComuni();
    }
}
