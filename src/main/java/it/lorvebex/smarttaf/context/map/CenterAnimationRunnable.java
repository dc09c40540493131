/*
 * Runs when the map's animateTo finishes. It resets the zoom to the activity's initial level
 * first, because the fiduciali refresh reads the current zoom and span. It then reloads the nearby
 * and selected-comune markers.
 */
package it.lorvebex.smarttaf.context.map;

import com.google.android.maps.MapController;

class CenterAnimationRunnable implements Runnable {

	private final MapController controller;
	final MapActivity activity;

	CenterAnimationRunnable(MapActivity activity, MapController controller) {

		this.activity = activity;
		this.controller = controller;
	}

	@Override
	public void run() {

		controller.setZoom(activity.initialZoom);
		activity.refreshNearbyFiducialiAndDisplay();
		activity.refreshSelectedComune();
	}
}
