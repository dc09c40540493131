/*
 * Posted after a balloon opens; reloads the selected comune marker, then nearby fiduciali, which
 * skip unchanged views.
 */
package it.lorvebex.smarttaf.context.map;

class RefreshMapRunnable implements Runnable {

	final MapMarkersOverlay overlay;

	RefreshMapRunnable(MapMarkersOverlay mapMarkersOverlay) {
		this.overlay = mapMarkersOverlay;
	}

    @Override
    public void run() {
        overlay.activity.refreshSelectedComune();
		overlay.activity.refreshNearbyFiducialiAndDisplay();
    }
}
